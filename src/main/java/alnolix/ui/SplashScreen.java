/*
 * Shows a picture centred on the screen in an undecorated window, with a centred version label
 * laid over it. The no-argument constructor loads the picture as a classpath resource next to
 * MainFrame; the two-argument one reads it from a file path. makeASplash shows the window, blocks
 * the calling thread for six seconds and hides it again.
 */
package alnolix.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 *  This class can be shown when the game starts. It is displayed during six seconds
 *  and shows the application picture.
 */
public class SplashScreen  extends JWindow{

  private String m_sVersion = new String("");
  private String m_sSpalshPicture = new String("images/SP1.jpg");

  
  public SplashScreen(){
    JFrame jf = new JFrame();

    ImageIcon icon;

    jf.getToolkit();

    Class c = MainFrame.class;

    // Chargement de l'image a partir d'un fichier image

    icon = new ImageIcon(Toolkit.getDefaultToolkit().createImage(c.getResource(m_sSpalshPicture)));
    
    
    
  // The picture's size sets both the window size, through pack, and the centring below.
  JLabel picture = new JLabel(icon);
  getContentPane().add(picture);

  Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
  Dimension taille = picture.getPreferredSize();

  Point location = new Point();

  // Centring example: on a 1920x1080 screen a 400x300 picture gets x = 760 and y = 390.
  location.y = (ecran.height - taille.height) / 2;
  location.x = (ecran.width - taille.width) / 2;

  setLocation(location);

   JLabel titre = new JLabel(m_sVersion);

  // Giving the label the picture's full size centres the version text over the picture in the
  // layered pane.
  titre.setPreferredSize(taille);
  titre.setSize(taille);
  titre.setHorizontalAlignment(SwingConstants.CENTER);

  getLayeredPane().add(titre, JLayeredPane.DEFAULT_LAYER);
  pack();

  }

  public SplashScreen(String sFile, String sVersion) {
    m_sSpalshPicture = sFile;
    m_sVersion = sVersion;
    // Chargement de l'image a partir d'un fichier image

    ImageIcon icon = new ImageIcon(m_sSpalshPicture);

    // The icon above is read from the file path sFile, not from the classpath as in the
    // no-argument constructor.
    JLabel picture = new JLabel(icon);
    getContentPane().add(picture);

    Dimension ecran = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension taille = picture.getPreferredSize();

    Point location = new Point();

    location.y = (ecran.height - taille.height) / 2;
    location.x = (ecran.width - taille.width) / 2;

    setLocation(location);

    JLabel titre = new JLabel(m_sVersion);

    titre.setPreferredSize(taille);
    titre.setSize(taille);
    titre.setHorizontalAlignment(SwingConstants.CENTER);

    getLayeredPane().add(titre, JLayeredPane.DEFAULT_LAYER);
    pack();

  }


  public void makeASplash(){
      this.setVisible(true);
      try{
        // An interrupt ends the wait early and is ignored, so the window is still hidden.
        Thread.sleep(6000);
      }catch(InterruptedException ex){}
      this.setVisible(false);
  }


  /**
   * Both setters only store a value that the constructors have already used, so calling them
   * afterwards does not change what is shown.
   */
  public void setSplashPicture(String sSpalshPicture)  {
      m_sSpalshPicture = sSpalshPicture;
  }

  public void setVersion(String sVersion) {
      m_sVersion = sVersion;
  }
}
// Fin Classe SplashScreen
