/*
 * Implements the dialog interface with Swing file choosers that open in the working directory and
 * accept only files. The levelset dialog allows one xml-filtered choice and returns its URL. The
 * level dialog allows several lev-filtered choices and opens a stream for each, which the caller
 * must then close.
 */
package alnolix.ui.util;

import java.awt.Component;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JFileChooser;

public class DefaultOpenDialog implements AlnoLixOpenDialog
{
    
    public URL LoadLevelsetDialog(Component parent) throws MalformedURLException
    { 
	JFileChooser fc = new JFileChooser();
	LevelFileFilter ff = new LevelFileFilter("LevelSet Files");
	ff.addExtension("xml");
	fc.setFileFilter(ff);
	File f = new File(".");
	fc.setCurrentDirectory(f);
	fc.setDialogTitle("Load Levelset");
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.setMultiSelectionEnabled(false);
	int res = fc.showOpenDialog(parent); 
	if (res == JFileChooser.APPROVE_OPTION)
	    {
		return fc.getSelectedFile().toURL();
	    }
	else {
	    // Null means no file was approved, whether the user cancelled, closed the dialog or it
	    // failed.
	    return null;
	}
    }  
    
    public InputStream[] LoadLevelDialog(Component parent)  throws Exception 
    { 
	JFileChooser fc = new JFileChooser();
	LevelFileFilter ff = new LevelFileFilter("Level Files");
	ff.addExtension("lev");
	fc.setFileFilter(ff);
	File f = new File(".");
	fc.setCurrentDirectory(f);
	fc.setDialogTitle("Load Level");
	fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
	fc.setMultiSelectionEnabled(true);
	int res = fc.showOpenDialog(parent); 
	if (res == JFileChooser.APPROVE_OPTION)
	    {
		File[] path = fc.getSelectedFiles();
		InputStream[] streams = new InputStream[path.length];
		try {
		    for (int i=0; i< path.length; i++) {
			streams[i] = path[i].toURL().openStream();
		    }
		} catch (Exception e) {
		    // If any file fails to open, the streams already opened are closed and the exception
		    // is rethrown, so no partial array is returned. Slots not yet reached are still null.
		    for (int j=0; j< streams.length; j++) {
			if (streams[j] != null) {
			    try { streams[j].close(); } catch (Exception ce) { }
			}
		    }
		    throw e;
		}
		return streams;
	    }
	else {
	    return null;
	}
    }

}
