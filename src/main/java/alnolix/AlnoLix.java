package alnolix;

import alnolix.base.util.PropertyConstants;
import alnolix.ui.MainFrame;
import alnolix.ui.SplashScreen;
import alnolix.ui.util.DefaultOpenDialog;

/**
 * AlnoLix -- starts the game: the settings, the splash, then the main window
 *
 */
public class AlnoLix
{
  public static void main(String[] args)
  {
    // The settings come first: Util copies the image path when it loads.
    PropertyConstants.m_prop.loadProperties();
    new SplashScreen().makeASplash();
    MainFrame frame = new MainFrame();
    frame.setOpenDialog(new DefaultOpenDialog());
    frame.setVisible(true);
  }
}
