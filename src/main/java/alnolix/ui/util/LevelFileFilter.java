package alnolix.ui.util;

import java.io.File;
import java.util.Vector;

import javax.swing.filechooser.FileFilter;

/**
 * LevelFileFilter -- shows folders and the files with one of the added extensions
 *
 */
public class LevelFileFilter extends FileFilter
{
    private String m_sDescription;
    private Vector m_vExtensions = new Vector();

    public LevelFileFilter(String sDescription)
    {
	m_sDescription = sDescription;
    }

    public void addExtension(String sExtension)
    {
	m_vExtensions.add(sExtension.toLowerCase());
    }

    public boolean accept(File f)
    {
	if (f.isDirectory()) {
	    return true;
	}
	String sName = f.getName();
	int iDot = sName.lastIndexOf('.');
	return iDot >= 0 && m_vExtensions.contains(sName.substring(iDot + 1).toLowerCase());
    }

    public String getDescription()
    {
	return m_sDescription;
    }
}
