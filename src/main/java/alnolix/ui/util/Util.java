/*
 * Holds the board and player images as static fields shared across the UI, plus a helper that
 * centres a dialog over a frame. Calls go through the single instance u: loadImages fills the
 * fields from classpath resources under the image path, then cacheImages blocks until those images
 * finish loading. Each draw can then use complete pixels.
 */
package alnolix.ui.util;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;

import alnolix.base.util.PropertyConstants;

public class Util {

    /**
     * These stay null until loadImages runs on the instance.
     */
    public static Image m_imWall = null;
    public static Image m_imPlayerUp = null;
    public static Image m_imPlayerDown = null;
    public static Image m_imPlayerLeft = null;
    public static Image m_imPlayerRight = null;
    public static Image m_imPlace = null;
    public static Image m_imBox = null;
    public static Image m_imBoxPlace = null;
    public static Image m_imPlayerPlaceUp = null;
    public static Image m_imPlayerPlaceDown = null;
    public static Image m_imPlayerPlaceLeft = null;
    public static Image m_imPlayerPlaceRight = null;
    private final String m_path = PropertyConstants.Image_Path;
    
    /**
     * The constructor is private, so this eager instance is the only one and is the way to call
     * loadImages and cacheImages.
     */
    public static Util u = new Util();
    
    private Util(){};
    
    public static Point setWindowPosition(JFrame frame, JDialog dlg) {
			Dimension dlg_dim = dlg.getPreferredSize();
			Dimension frame_dim = frame.getPreferredSize();
			Point point  = frame.getLocation();
			
			// Preferred sizes are used, not current sizes. For example, a frame of 800x600 at
			// (50,40) with a dialog of 200x100 gives offsets 300 and 250, so the result is
			// (350,290). A dialog larger than the frame gets negative offsets.
			int dlg_x = (frame_dim.width - dlg_dim.width) / 2;
			int dlg_y = (frame_dim.height - dlg_dim.height) / 2;
			
			return new Point(dlg_x + point.x, dlg_y + point.y);
    }
    
    public void loadImages()
    {
	Toolkit toolkit = Toolkit.getDefaultToolkit();
	Class cls = this.getClass();
	// Toolkit.getImage only starts loading lazily, so pixels may not be ready until cacheImages
	// has waited.
	m_imBox              = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Box));
	m_imPlace            = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Place));
	m_imPlayerUp         = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Player_Up));
	m_imPlayerDown       = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Player_Down)); 
	m_imPlayerLeft       = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Player_Left)); 
	m_imPlayerRight      = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Player_Right)); 
	m_imWall             = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Wall));
	m_imBoxPlace         = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Box_Place));
	m_imPlayerPlaceUp    = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Player_Place_Up));
	m_imPlayerPlaceDown  = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Player_Place_Down)); 
	m_imPlayerPlaceLeft  = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Player_Place_Left)); 
	m_imPlayerPlaceRight = toolkit.getImage(cls.getResource(m_path + PropertyConstants.Image_Player_Place_Right));            
    }
    
    public boolean cacheImages(Component owner)
    {
	try {
	    MediaTracker mt = new MediaTracker(owner);
	    // Each image gets its own ID, but waitForAll below waits on every ID.
	    mt.addImage(m_imBox,0);
	    mt.addImage(m_imBoxPlace,1);
	    mt.addImage(m_imPlace, 2);
	    mt.addImage(m_imPlayerDown, 3);
	    mt.addImage(m_imPlayerLeft, 4);
	    mt.addImage(m_imPlayerRight, 5);
	    mt.addImage(m_imPlayerUp, 6);
	    mt.addImage(m_imPlayerPlaceDown, 7);
	    mt.addImage(m_imPlayerPlaceLeft, 8);
	    mt.addImage(m_imPlayerPlaceRight, 9);
	    mt.addImage(m_imPlayerPlaceUp, 10);
	    mt.addImage(m_imWall, 11);
	    
	    // Blocks the calling thread until each tracked image is complete, has errored or was
	    // aborted.
	    mt.waitForAll();
            return true;
	} catch (Exception e) {
            // An interrupted wait or other failure prints the trace and reports false.
            e.printStackTrace();
	    return false;
	}
    }
}
