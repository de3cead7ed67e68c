/*
 * Declares two file dialogs shown over a parent: one returns a single levelset URL, the other
 * opened level streams.
 */
package alnolix.ui.util;

import java.awt.Component;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public interface AlnoLixOpenDialog
{    
    public URL LoadLevelsetDialog(Component parent) throws MalformedURLException;
    public InputStream[] LoadLevelDialog(Component parent) throws Exception;
}
