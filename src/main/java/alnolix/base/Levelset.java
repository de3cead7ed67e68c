package alnolix.base;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;

import alnolix.base.xml.XMLReaderWriter;

/**
 * Levelset -- the levels of a game, played in order. A level set file is XML:
 * a levelset element holding level elements, each holding one row element per line of the level.
 */
public class Levelset implements AlnoLixLevelSet {

	public Levelset() {
	}

	/**
	 * Reads the levels of the XML file at url and returns how many the set holds.
	 */
	public int loadLevelSet(URL url) throws Exception {
		Document doc = XMLReaderWriter.parse(url);
		List lLevels = doc.getRootElement().getChildren("level");
		for (Iterator it = lLevels.iterator(); it.hasNext();) {
			StringBuffer sbLevel = new StringBuffer();
			List lRows = ((Element) it.next()).getChildren("row");
			for (Iterator itRow = lRows.iterator(); itRow.hasNext();) {
				sbLevel.append(((Element) itRow.next()).getText()).append('\n');
			}
			addLevel(new ByteArrayInputStream(sbLevel.toString().getBytes("UTF-8")));
		}
		return m_vLevels.size();
	}

	/**
	 * Adds the level read from isLevel; a level that can't be read is refused with its exception.
	 */
	public void addLevel(InputStream isLevel) throws Exception {
		Level level = new Level(isLevel);
		level.loadLevel();
		m_vLevels.add(level);
	}

	/**
	 * The level after the current one; the first call gives the first level, and on the last level
	 * it stays there.
	 */
	public AlnoLixLevel nextLevel() {
		if (hasMoreLevel()) {
			m_iCurrent++;
		}
		return currentLevel();
	}

	/**
	 * The level before the current one; on the first level it stays there.
	 */
	public AlnoLixLevel lastLevel() {
		if (m_iCurrent > 0) {
			m_iCurrent--;
		}
		return currentLevel();
	}

	public boolean hasMoreLevel() {
		return m_iCurrent < m_vLevels.size() - 1;
	}

	private AlnoLixLevel currentLevel() {
		return m_iCurrent < 0 ? null : (AlnoLixLevel) m_vLevels.elementAt(m_iCurrent);
	}

	private Vector m_vLevels = new Vector();
	private int m_iCurrent = -1;
}
