/*
 * Builds the game's main window, whose menu bar and arrow keys drive a GamePanel that fills the
 * content pane. Every menu item reports to actionPerformed, which compares the event source with
 * each item and calls the matching handler. Loading a built-in levelset (through getURL), a
 * levelset file or single level streams (both through m_OpenDialog) builds a Levelset first and
 * only then swaps in a new GamePanel and repacks. setOpenDialog must be called before either
 * file-loading item is used, and keyPressed forwards moves only once a GamePanel exists.
 */
package alnolix.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import alnolix.base.Levelset;
import alnolix.base.util.PropertyConstants;
import alnolix.ui.util.AlnoLixOpenDialog;
import alnolix.ui.util.Util;

/**
 * The frame listens to its own menu items and to key presses made while it has focus.
 */
public class MainFrame extends JFrame implements ActionListener, KeyListener{
   private final String APP_PICTURE_SMALL = "";
   /**
    * Both file-loading handlers dereference this; while it is null they fail with an exception
    * that their catch blocks report as a loading error.
    */
   private AlnoLixOpenDialog  m_OpenDialog = null;
   
   JPanel contentPane;
  JMenuBar MEN_BAR = new JMenuBar();
  JMenu MEN_File = new JMenu();
  JMenu MEN_Help = new JMenu();
  JMenu MEN_File_Game = new JMenu(); 
  
  JMenuItem MEN_File_Game_Easy = new JMenuItem();
  JMenuItem MEN_File_Game_Medium = new JMenuItem();
  JMenuItem MEN_File_Game_Hard = new JMenuItem();
  JMenuItem MEN_File_Exit = new JMenuItem();
  JMenuItem MEN_Help_About = new JMenuItem();
  JMenuItem MEN_File_LoadLevelset = new JMenuItem();
  JMenuItem MEN_File_LoadLevel = new JMenuItem();
  
  BorderLayout borderLayout1 = new BorderLayout();
  JMenuItem MEN_File_Restart = new JMenuItem();
  JMenuItem MEN_File_NextLevel = new JMenuItem(); 
  /**
   * Null until a levelset or level loads; each successful load replaces it with a new GamePanel.
   */
  GamePanel  game;
  JMenuItem MEN_File_LastLevel = new JMenuItem(); 
  JMenuItem MEN_File_Undo = new JMenuItem();
  
  //Construct the frame
  public MainFrame() {
    // pack runs after jbInit so the frame takes its size from the 800x600 content pane and the
    // menu bar; an exception in jbInit skips pack and is only printed.
    try {
      jbInit();
      pack(); 
    }
    catch(Exception e) {e.printStackTrace();}
  }
  //Component initialization
  private void jbInit() throws Exception  {
 	// Runs before any menu is built, so a failure here leaves the frame with no menus.
 	Util.u.loadImages();  
	addKeyListener(this);
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(borderLayout1);
    
    contentPane.setPreferredSize(new Dimension(800, 600));
    this.setTitle("AlnoLix");
    MEN_File.setText("File");
    MEN_File.setMnemonic('F');
    MEN_File_Exit.setText("Exit");
    MEN_File_Exit.setMnemonic('E');
    MEN_Help.setText("Help");
    MEN_Help.setMnemonic('H');
    MEN_Help_About.setText("About");
    MEN_Help_About.setMnemonic('A');
    MEN_Help_About.addActionListener(this);
    MEN_File_Exit.addActionListener(this);
    MEN_File_Game_Easy.addActionListener(this);
    MEN_File_Game_Medium.addActionListener(this);
    MEN_File_Game_Hard.addActionListener(this);
    MEN_File_Restart.addActionListener(this);
    
    
    MEN_File_LoadLevelset.addActionListener(this);
    
    MEN_File_LoadLevelset.setText("Load Levelset");
    MEN_File_LoadLevel.addActionListener(this);
    MEN_File_LoadLevel.setText("Load Level");
    MEN_File_Restart.setMnemonic('R');
    // Stays disabled until setMENRestartEnable(true) is called; its accelerator fires only while
    // enabled.
    MEN_File_Restart.setEnabled(false);
    MEN_File_Game.setText("New Game");
    MEN_File_Game.setMnemonic('N');
    MEN_File_Game_Easy.setText("Dimitri-Yorick (easy)");
    MEN_File_Game_Medium.setText("Cantrip");
    // Disabled here, so the Hard branch of actionPerformed cannot be reached from the menu.
    MEN_File_Game_Hard.setEnabled(false);
    MEN_File_Game_Hard.setText("Sasquatch");
    MEN_File_Restart.setText("Restart Level");
    // A modifier of 0 makes the plain R key trigger the item, with no Ctrl or Alt; N, P and U
    // below work the same way.
    MEN_File_Restart.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0, false));
    MEN_File_Restart.setMnemonic('R');
    MEN_File_NextLevel.setText("Next Level");
    MEN_File_NextLevel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, 0, false));
    MEN_File_NextLevel.addActionListener(this);
    MEN_File_NextLevel.setEnabled(false);
    MEN_File_LastLevel.setText("Last Level");
    MEN_File_LastLevel.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, 0, false));
    MEN_File_LastLevel.addActionListener(this);
    MEN_File_LastLevel.setEnabled(false);
    MEN_File_Undo.setText("Undo");
    MEN_File_Undo.setEnabled(false);
    MEN_File_Undo.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_U, 0, false));
    MEN_File_Undo.addActionListener(this);
    
    
   
    MEN_Help.add(MEN_Help_About);
    MEN_BAR.add(MEN_File);
    MEN_BAR.add(MEN_Help);
    MEN_File.add(MEN_File_Game);
    
    MEN_File.addSeparator();
    MEN_File.add(MEN_File_LoadLevelset);
    MEN_File.add(MEN_File_LoadLevel);
    	    
    MEN_File.addSeparator();
    MEN_File.add(MEN_File_LastLevel);
    MEN_File.add(MEN_File_NextLevel);
    MEN_File.add(MEN_File_Restart);
    MEN_File.add(MEN_File_Undo);
      
    MEN_File_Game.add(MEN_File_Game_Easy);
    MEN_File_Game.add(MEN_File_Game_Medium);
    MEN_File_Game.add(MEN_File_Game_Hard);
    MEN_File.addSeparator();
    
    MEN_File.add(MEN_File_Exit);
    this.setJMenuBar(MEN_BAR);  
    
  }
  public void MEN_File_Exit() {
    System.exit(0); 
  }
  //Overridden so we can exit when window is closed
  protected void processWindowEvent(WindowEvent e) {
    // The superclass handles the event first; any closing request then ends the whole process,
    // whatever the default close operation is.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
    	MEN_File_Exit();
    }
  }

  void MEN_Help_About() {
    AboutBox ab = new AboutBox();
    // The position is computed from this frame and the about box before the box is shown.
    ab.setLocation(Util.setWindowPosition(this,ab));
    ab.show();
  }
  
  /**
   * Replaces the current panel. If loading fails, an error message is shown and the current panel
   * is kept. A null url from getURL is ignored, since getURL has already reported it.
   */
  void loadLevelset(URL url){
    if (url == null) return;
    Levelset ls = new Levelset();
    try{
        
    	// Loading finishes before the content pane is touched, which is what keeps the current
    	// panel when this throws.
    	ls.loadLevelSet(url);
    }catch(Exception ex){
      JOptionPane.showMessageDialog(null, "Error loading LevelSet",
    		  "Error", JOptionPane.ERROR_MESSAGE);
      ex.printStackTrace();
      return;
    }
    // Old content is removed before the new panel is added, so only one GamePanel is ever in the
    // pane; pack then resizes the frame to the new panel.
    getContentPane().removeAll();
    game = new GamePanel(this,ls);    
    getContentPane().add(game);
    
    pack();
    
  }
  
/**
 * Retrieve file resource. If the resource is not found, display a "Resource not found" message
 * @param path path and name of the file.
 * @return URL of the ressource
 */
URL getURL(String path){
	// A path without a leading slash is resolved against this class's package, one with a slash
	// against the classpath root.
	URL url = getClass().getResource(path);
	if (url == null){
		JOptionPane.showMessageDialog(null, "LevelSet resource not found",
				"Error", JOptionPane.ERROR_MESSAGE);
		return null;
	}
	return url;
}

public void setOpenDialog(AlnoLixOpenDialog dialog){
	this.m_OpenDialog = dialog;
}
  

/**
 * Disable the load levelset menu entry.
 */
public void disableLoadLevelset(){
  MEN_File_LoadLevelset.setEnabled(false);
}
   
/**
 * Open a file containing a levelset, open a levelset dialog if necessary
 */
void MEN_File_LoadLevelset(){
	try{
		
		// A null result loads nothing and leaves the current game as it is.
		URL url = m_OpenDialog.LoadLevelsetDialog(this);
		if (url != null){
			loadLevelset(url);
		}
	}catch (Exception e){
		JOptionPane.showMessageDialog( null, "Error loading LevelSet",
				"Error", JOptionPane.ERROR_MESSAGE);
		e.printStackTrace();
	}
}
   

/**
 * Open file(s) containing level(s) and start a game with them
 */
  void MEN_File_LoadLevel(){
    InputStream[] stream = null;
    try{
      Levelset ls = new Levelset();
      
      // Levels are added in array order, so the first stream becomes the first level; a null array
      // changes nothing.
      stream = m_OpenDialog.LoadLevelDialog(this);
     
      if (stream != null){
        for (int i = 0; i < stream.length; i++){          
              ls.addLevel(stream[i]);
        }//for
        getContentPane().removeAll();
        game = new GamePanel(this,ls);    
        getContentPane().add(game);
        pack();        
      }//if
    }catch (Exception e){
    	JOptionPane.showMessageDialog(null, "Error loading Level",
				"Error", JOptionPane.ERROR_MESSAGE);
    	e.printStackTrace();
        // On failure each stream is closed in its own try, so one failing close does not stop the
        // others.
        if (stream != null){
          for (int i = 0; i < stream.length; i++){
            try { stream[i].close(); } catch (Exception ce) { }
          }
        }
    }
  }
  
  //se menu restart doit etre actif ou non
  public void setMENRestartEnable(boolean enabled){
    MEN_File_Restart.setEnabled(enabled);
  }
  
    //Dispatch menu actions
    public void actionPerformed(ActionEvent ev){
      // The checks are separate ifs, but each event has one source, so at most one handler runs.
      if (ev.getSource() == MEN_File_Exit)      MEN_File_Exit();
      if (ev.getSource() == MEN_Help_About)     MEN_Help_About();
      if (ev.getSource() == MEN_File_Game_Easy)     loadLevelset(getURL(PropertyConstants.Level_Path+PropertyConstants.Levelset_Easy));
      if (ev.getSource() == MEN_File_Game_Medium)   loadLevelset(getURL(PropertyConstants.Level_Path+PropertyConstants.Levelset_Medium));
      if (ev.getSource() == MEN_File_Game_Hard)   loadLevelset(getURL(PropertyConstants.Level_Path+PropertyConstants.Levelset_Hard));
      // These four items forward to the current GamePanel, and all of them start disabled.
      if (ev.getSource() == MEN_File_Restart)     game.restartLevel();
      if (ev.getSource() == MEN_File_NextLevel)     game.nextLevel();
      if (ev.getSource() == MEN_File_LastLevel)     game.lastLevel();
      if (ev.getSource() == MEN_File_Undo)   game.undo();
      if (ev.getSource() == MEN_File_LoadLevelset){
    	  MEN_File_LoadLevelset();
      }
      if (ev.getSource() == MEN_File_LoadLevel) MEN_File_LoadLevel();

    }
	/**
	 * Only the four arrow keys are mapped, each to a GamePanel direction; every other key is
	 * ignored.
	 */
	public void keyPressed(KeyEvent ev)  {
        // No level is loaded yet: there is nothing to move.
        if (game == null) return;
        if (ev.getKeyCode() == KeyEvent.VK_UP)     { game.move(GamePanel.DIR_UP);
        }      
        if (ev.getKeyCode() == KeyEvent.VK_DOWN)   {game.move(GamePanel.DIR_DOWN); 
        }      
        if (ev.getKeyCode() == KeyEvent.VK_LEFT)   {game.move(GamePanel.DIR_LEFT);
        }      
        if (ev.getKeyCode() == KeyEvent.VK_RIGHT)  {game.move(GamePanel.DIR_RIGHT);
        }   
   }
	 //obligatoire pour keyListener
		 public void keyReleased(KeyEvent ev) {
		  }
	 //obligatoire pour keyListener
		 public void keyTyped(KeyEvent ev) {
		 }

    
  
  
}
