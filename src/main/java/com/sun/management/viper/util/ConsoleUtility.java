package com.sun.management.viper.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * This class provides helper methods for command line and GUI
 * consoles.
 *
 */
public class ConsoleUtility {
  protected static ImageFilter grayFilter = new VGrayFilter();
  protected static ImageIcon warningIcon = null;
  /**
   * Set on the first load call; java2 caches which loader later calls use.
   */
  protected static boolean checkedJVM = false;
  protected static boolean java2 = false;
  /**
   * Keys that getKeyStroke can resolve. The list is searched from the end, so a later entry wins
   * when two keys share the same key text.
   */
  protected static final int[] aiAWTVirtualKeys = { KeyEvent.VK_BACK_SPACE,
    KeyEvent.VK_TAB, KeyEvent.VK_CANCEL, KeyEvent.VK_CLEAR, KeyEvent.VK_SHIFT,
    KeyEvent.VK_CONTROL, KeyEvent.VK_ALT, KeyEvent.VK_PAUSE,
    KeyEvent.VK_CAPS_LOCK, KeyEvent.VK_ESCAPE, KeyEvent.VK_SPACE,
    KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN, KeyEvent.VK_END, KeyEvent.VK_HOME,
    KeyEvent.VK_LEFT, KeyEvent.VK_UP, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN,
    KeyEvent.VK_COMMA, KeyEvent.VK_PERIOD, KeyEvent.VK_SLASH,
    KeyEvent.VK_SEMICOLON, KeyEvent.VK_EQUALS, KeyEvent.VK_OPEN_BRACKET,
    KeyEvent.VK_BACK_SLASH, KeyEvent.VK_CLOSE_BRACKET,
    KeyEvent.VK_NUMPAD0, KeyEvent.VK_NUMPAD1,
  KeyEvent.VK_NUMPAD2, KeyEvent.VK_NUMPAD3, KeyEvent.VK_NUMPAD4,
  KeyEvent.VK_NUMPAD5, KeyEvent.VK_NUMPAD6, KeyEvent.VK_NUMPAD7,
  KeyEvent.VK_NUMPAD8, KeyEvent.VK_NUMPAD9,
  KeyEvent.VK_MULTIPLY, KeyEvent.VK_ADD,
  KeyEvent.VK_SEPARATER, KeyEvent.VK_SUBTRACT, KeyEvent.VK_DECIMAL,
  KeyEvent.VK_DIVIDE, KeyEvent.VK_DELETE,
  KeyEvent.VK_NUM_LOCK, KeyEvent.VK_SCROLL_LOCK,
  KeyEvent.VK_PRINTSCREEN, KeyEvent.VK_INSERT,
  KeyEvent.VK_HELP, KeyEvent.VK_META,
  KeyEvent.VK_BACK_QUOTE, KeyEvent.VK_QUOTE, KeyEvent.VK_FINAL,
  KeyEvent.VK_CONVERT, KeyEvent.VK_NONCONVERT, KeyEvent.VK_ACCEPT,
  KeyEvent.VK_MODECHANGE, KeyEvent.VK_KANA, KeyEvent.VK_KANJI, KeyEvent.VK_0,
    KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_3, KeyEvent.VK_4, KeyEvent.VK_5,
    KeyEvent.VK_6, KeyEvent.VK_7, KeyEvent.VK_8, KeyEvent.VK_9, KeyEvent.VK_A,
    KeyEvent.VK_B, KeyEvent.VK_C, KeyEvent.VK_D, KeyEvent.VK_E, KeyEvent.VK_F,
    KeyEvent.VK_G, KeyEvent.VK_H, KeyEvent.VK_I, KeyEvent.VK_J, KeyEvent.VK_K,
    KeyEvent.VK_L, KeyEvent.VK_M, KeyEvent.VK_N, KeyEvent.VK_O, KeyEvent.VK_P,
    KeyEvent.VK_Q, KeyEvent.VK_R, KeyEvent.VK_S, KeyEvent.VK_T, KeyEvent.VK_U,
    KeyEvent.VK_V, KeyEvent.VK_W, KeyEvent.VK_X, KeyEvent.VK_Y, KeyEvent.VK_Z,
    KeyEvent.VK_F1, KeyEvent.VK_F2, KeyEvent.VK_F3, KeyEvent.VK_F4,
    KeyEvent.VK_F5, KeyEvent.VK_F6, KeyEvent.VK_F7, KeyEvent.VK_F8,
    KeyEvent.VK_F9, KeyEvent.VK_F10, KeyEvent.VK_F11, KeyEvent.VK_F12
  };
  public static final String ALT_MOD = "ALT";
  public static final String SHIFT_MOD = "SHIFT";
  public static final String CTRL_MOD = "CONTROL";
  public static final String META_MOD = "META";
  /**
   * Returns null for a null icon or when filtering throws.
   */
  public static ImageIcon getDisabledIcon(ImageIcon ii) {
    ImageIcon iiRet = null;
    if(ii != null) {
      try {
        iiRet = new ImageIcon(Toolkit.getDefaultToolkit().createImage(
          new FilteredImageSource(ii.getImage().getSource(), grayFilter)));
      } catch(Exception ex) { }
    }
    return iiRet;
  }
  /**
   * Get ancestral frame of Component.
   *
   * @return Frame the frame or null if it cant be determined
   */
  public static Frame getFrame(Component c) {
    Component comp = c;
    try {
      // Walks up the parent chain; the result is null when no ancestor is a Frame.
      while(comp != null && !(comp instanceof Frame))
        comp = comp.getParent();
      return (Frame)comp;
    } catch(Exception ex) {
      return null;
    }
  }
  /**
   * Create a keystroke from the given key and modifiers.
   *
   * Takes a String of modifiers [they are: CTRL_MOD, SHIFT_MOD,
   * ALT_MOD and META_MOD constants] and a key, separated by a '+'; the
   * string must be trimmed and space free.
   *
   * Example of a keyStroke: META+CONTROL+J
   *
   * @param key The keystroke String
   * @return The created KeyStroke, null if invalid.
   */
  public static KeyStroke getKeyStroke(String key) {
    int i;
    if(key == null)
      return null;
    String upperCaseKey = key.toUpperCase();
    int modifier = 0;
    int x = 0;
    // Modifiers must lead the string. Each one skips its name plus one separator character,
    // whatever that character is. "META+CONTROL+J" moves x to 5, then 13, leaving "J".
    while (true) {
      if (upperCaseKey.startsWith("ALT", x)) {
        x = x + "ALT".length() + 1;
        modifier |= KeyEvent.ALT_MASK;
      } else if (upperCaseKey.startsWith("SHIFT", x)) {
        x = x + "SHIFT".length() + 1;
        modifier |= KeyEvent.SHIFT_MASK;
      } else if (upperCaseKey.startsWith("CONTROL", x)) {
        x = x + "CONTROL".length() + 1;
        modifier |= KeyEvent.CTRL_MASK;
      } else if (upperCaseKey.startsWith("META", x)) {
        x = x + "META".length() + 1;
        modifier |= KeyEvent.META_MASK;
      } else {
   break;
      }
    }
    if (x > 0)
      upperCaseKey = upperCaseKey.substring(x);
    // The key name is compared, ignoring case, with the text KeyEvent.getKeyText returns. Accepted
    // names therefore depend on what the running AWT reports.
    for(i = aiAWTVirtualKeys.length; i-- > 0;)
      if(upperCaseKey.equalsIgnoreCase(KeyEvent.getKeyText(aiAWTVirtualKeys[i])))
        return KeyStroke.getKeyStroke(aiAWTVirtualKeys[i], modifier);
    return null;
  }
  /**
   * Load an ImageIcon.
   *
   * @param fileName The complex name of the file to be loaded
   * (ie: /toolbars/dt/Datatool.gif)
   * @param c The Class that loading your resource.
   * @return The loaded ImageIcon, null if it fails.
   */
  public static ImageIcon loadImageIcon(String fileName, Class c) {
    ImageIcon imageIcon = null;
    // The version is checked once: any java.version containing "1.2" selects the Java2 loaders for
    // this and the other load methods.
    if(checkedJVM == false) {
      try {
        if(System.getProperty("java.version").indexOf("1.2") != -1)
          java2 = true;
        else
          java2 = false;
      } catch(Exception ex) {
        ex.printStackTrace();
        java2 = false;
      }
      checkedJVM = true;
    }
    try {
      if(java2) {
        imageIcon = Java2ImageLoader.loadImageIcon(fileName, c);
      } else {
        // The resource is read one byte at a time into memory. If it is not found, fileName is
        // passed to Toolkit.getImage as a file path instead.
        InputStream is = c.getResourceAsStream(fileName);
        if(is != null) {
          try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int b = 0;
            while((b = is.read()) >= 0)
              baos.write(b);
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            imageIcon = new ImageIcon(toolkit.createImage(baos.toByteArray()));
          } finally {
            is.close();
          }
        } else {
          Toolkit toolkit = Toolkit.getDefaultToolkit();
          imageIcon = new ImageIcon(toolkit.getImage(fileName));
        }
      }
    } catch(Exception ex) {
      System.err.println(ex);
    }
    return imageIcon;
  }
  /**
   * Load an binary file as a byte[].
   *
   * @param fileName The complex name of the file to be loaded
   * @param c The Class that loading your resource.
   * @return The loaded file, null if it fails.
   */
  public static byte[] loadRawFile(String fileName, Class c) {
    byte[] toReturn = null;
    if(checkedJVM == false) {
      try {
        if(System.getProperty("java.version").indexOf("1.2") != -1)
          java2 = true;
        else
          java2 = false;
      } catch(Exception ex) {
        ex.printStackTrace();
        java2 = false;
      }
      checkedJVM = true;
    }
    try {
      if(java2) {
        toReturn = Java2FileLoader.loadFile(fileName, c);
      } else {
        // Unlike loadImageIcon, a missing resource has no file fallback and yields null.
        InputStream is = c.getResourceAsStream(fileName);
        if(is != null) {
          try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int b = 0;
            while((b = is.read()) >= 0)
              baos.write(b);
            toReturn = baos.toByteArray();
          } finally {
            is.close();
          }
        }
      }
    } catch(Exception ex) {
      System.err.println(ex);
    }
    return toReturn;
  }
  /**
   * Load a text file via the class loader.
   *
   * @param fileName The complex name of the file to be loaded
   * @param c The Class that loading your resource.
   * @param charSetName The name of the character set to use.
   * @return The loaded file, null if it fails.
   */
  public static String loadTextFile(String fileName, Class c,
      String charSetName) {
    String toReturn = null;
    if(checkedJVM == false) {
      try {
        if(System.getProperty("java.version").indexOf("1.2") != -1)
          java2 = true;
        else
          java2 = false;
      } catch(Exception ex) {
        ex.printStackTrace();
        java2 = false;
      }
      checkedJVM = true;
    }
    try {
      byte[] bytes = loadRawFile(fileName, c);
      if(bytes != null) {
        // A null charset uses the platform default; an unsupported name throws, which is caught
        // and gives null.
        if(charSetName != null)
          toReturn = new String(bytes, charSetName);
        else
          toReturn = new String(bytes);
      }
    } catch(Exception ex) {
      System.err.println(ex);
    }
    return toReturn;
  }
}
