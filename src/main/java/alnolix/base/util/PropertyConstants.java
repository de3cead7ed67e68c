/*
 * Holds the game's settings as public static strings that start empty and are filled by
 * loadProperties from a properties resource on the classpath. The constructor is private, so the
 * static instance m_prop is the object through which loadProperties is called. Other code then
 * reads the static fields directly, so loadProperties has to run first or the fields are still
 * empty strings.
 */
package alnolix.base.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class PropertyConstants
{
        public static String Image_Path = "";
        public static String Level_Path = "";
        public static String Image_Wall = "";
        public static String Image_Player_Up = "";
        public static String Image_Player_Down = "";
        public static String Image_Player_Left = "";
        public static String Image_Player_Right = "";
        public static String Image_Place = "";
        public static String Image_Box = "";
        public static String Image_Player_Place_Up = "";
        public static String Image_Player_Place_Down = "";
        public static String Image_Player_Place_Left = "";
        public static String Image_Player_Place_Right = "";
        public static String Image_Box_Place = "";
    	public static String Levelset_Easy= "";
    	public static String Levelset_Medium= "";
    	public static String Levelset_Hard= "";

        /**
         * The leading slash makes Class.getResource resolve the name from the classpath root
         * rather than from this class's package.
         */
        private String m_PropFile = "/alnolix.properties";

  private PropertyConstants()
  {
  }

  public boolean loadProperties()
  {
          Properties prop = new Properties();
          try
          {
            URL url = getClass().getResource(m_PropFile);
            // A missing resource returns false before any field is touched, so every setting keeps
            // its previous value.
            if (url == null)
            {
              return false;
            }
            // try-with-resources closes the stream even when load throws.
            try (InputStream in = url.openStream())
            {
              prop.load(in);
            }
          }
          catch(Exception ex)
          {
            // Read or parse errors are printed and reported as false, again leaving all fields
            // unchanged.
            ex.printStackTrace();
            return false;
          }

          // Properties.getProperty returns null for an absent key, so a key missing from the file
          // replaces the empty default with null.
          Image_Path = prop.getProperty("IMAGES");
          Level_Path = prop.getProperty("LEVEL");

          Image_Box = prop.getProperty("IMAGE_BOX");
          Image_Box_Place = prop.getProperty("IMAGE_BOX_PLACE");
          Image_Place = prop.getProperty("IMAGE_PLACE");
          Image_Player_Up = prop.getProperty("IMAGE_PLAYER_UP");
          Image_Player_Down = prop.getProperty("IMAGE_PLAYER_DOWN");
          Image_Player_Left = prop.getProperty("IMAGE_PLAYER_LEFT");
          Image_Player_Right = prop.getProperty("IMAGE_PLAYER_RIGHT");
          Image_Player_Place_Up = prop.getProperty("IMAGE_PLAYER_PLACE_UP");
          Image_Player_Place_Down = prop.getProperty("IMAGE_PLAYER_PLACE_DOWN");
          Image_Player_Place_Left = prop.getProperty("IMAGE_PLAYER_PLACE_LEFT");
          Image_Player_Place_Right = prop.getProperty("IMAGE_PLAYER_PLACE_RIGHT");
          Image_Wall = prop.getProperty("IMAGE_WALL");
          Levelset_Easy = prop.getProperty("LEVELSET_EASY");
          Levelset_Medium = prop.getProperty("LEVELSET_MEDIUM");
          Levelset_Hard = prop.getProperty("LEVELSET_HARD");

        return true;
  }

  /**
   * Created once when the class is initialised; since the constructor is private, this is the
   * instance through which loadProperties is called.
   */
  public static PropertyConstants m_prop = new PropertyConstants();
}
