/*
 * Loads levels from a URL, then hands them out one by one.
 */
package alnolix.base;

import java.net.URL;

public interface AlnoLixLevelSet {
	public int loadLevelSet(URL url) throws Exception;
	public AlnoLixLevel nextLevel();
	public boolean hasMoreLevel();
}
