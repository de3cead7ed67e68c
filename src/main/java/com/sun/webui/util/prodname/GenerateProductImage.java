package com.sun.webui.util.prodname;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.AttributedString;

import javax.imageio.ImageIO;

/**
 * Renders product name strings into ARGB images for four sections: primary, secondary, version and
 * login. Each section has its own fonts, colors, height and split. Calls on one instance share and
 * change reference2D, so concurrent calls on the same instance interleave its font and color
 * settings.
 */
public class GenerateProductImage {

    private static final String TM_SEQ = "(tm)";
    private static final String CR_SEQ = "(cr)";
    /**
     * The trade mark sign that "(tm)" is replaced with.
     */
    private static final String tms = String.valueOf('\u2122');

    private Font boldFont;
    private Font demiFont;
    private Font rglrFont;

    private static final String BOLD = "bold";
    private static final String DEMI = "demi";
    private static final String RGLR = "rglr";

    private Font fontPrimary;
    private Font fontPrimaryFirstLine;
    private Font fontPrimarySecondLine;

    private Font fontSecondaryFirstLine;
    private Font fontSecondarySecondLine;

    private Font fontVersionFirstLine;
    private Font fontVersionSecondLine;

    private Font fontSecondary;
    private Font fontVersion;

    private Font fontLogin;
    private Font fontLoginFirstLine;
    private Font fontLoginSecondLine;

    private Font fontJavaTM;

    private String fontLocation = null;
    private String fontVersionLocation = null;
    private static final String FONT_SUPPORT_1 =
        "com/sun/webui/util/prodname/resources/ProductNameSupport.bin";
    private static final String FONT_SUPPORT_2 =
        "com/sun/webui/util/prodname/resources/ProductNameSupport2.bin";
    private static final String FONT_SUPPORT_3 =
        "com/sun/webui/util/prodname/resources/ProductNameSupport3.bin";

    //Default values for fonts and sizes

    //Default font type. Possible types are bold, demi and rglr
    private String primaryFontType = BOLD;
    private float primaryFontSize  = 21;

    private String secondaryFontType = BOLD;
    private float secondaryFontSize  = 21;

    private String versionFontType = DEMI;
    private float versionFontSize  = 21;

    private String loginFontType = DEMI;
    private float loginFontSize  = 21;

    private String javaTMFontType = BOLD;
    private float javaTMFontSize = 21;

    //Line sizes for multiline images
    private float primaryFirstLineSize = 21;
    private float primarySecondLineSize = 18;
    private String primarySecondLineType = BOLD;

    private float secondaryFirstLineSize = 21;
    private float secondarySecondLineSize = 18;
    private String secondarySecondLineType = BOLD;

    private float versionFirstLineSize = 21;
    private float versionSecondLineSize = 18;
    private String versionSecondLineType = BOLD;

    private float loginFirstLineSize = 21;
    private float loginSecondLineSize = 18;
    private String loginSecondLineType = BOLD;

    //How much to shift the lines when it is a 2 line image
    private int primaryLeading = 0;
    private int secondaryLeading = 0;
    /**
     * The version and login first lines are raised by 2 pixels to leave room for the second line.
     */
    private int versionLeading = 2;
    private int loginLeading = 2;

    private Color primaryForegroundColor = new Color(0xff, 0xff, 0xff);
    private Color secondaryForegroundColor = new Color(0xff, 0xff, 0xff);
    private Color versionForegroundColor = new Color(0x3e, 0x64, 0x7e);
    private Color loginForegroundColor = new Color(0x3e, 0x64, 0x7e);

    /**
     * Alpha 0 makes the default primary background fully transparent.
     */
    private Color primaryBackgroundColor = new Color(0x50, 0x62, 0x70, 0);
    /**
     * This shares the primary default when the object is constructed. A later
     * setPrimaryBackgroundColor does not change it.
     */
    private Color secondaryBackgroundColor = primaryBackgroundColor;
    private Color versionBackgroundColor = new Color(0xff, 0xff, 0xff);
    private Color loginBackgroundColor = new Color(0xff, 0xff, 0xff);

    /**
     * Color for "Java" and the trade mark sign at the start of version and login names.
     */
    private Color stupidJavaGrayColor = new Color(0x70, 0x72, 0x77);
   
    // The Height is the height of the final Image; the width of the
    // image is taken from the rendered text.
    // The Split is a horizontal number of pixels. For two-part names
    // with a Split greater than 0 both parts are drawn on the same
    // line; with a Split of 0 the second part is put on the second
    // line of the image.
    private int primaryWidth = 245;
    /**
     * This sets the output image height; the width comes from the rendered text.
     */
    private int primaryHeight = 23;
    /**
     * This is a pixel threshold. Combined widths above 550 switch the second part to the
     * second-line font while keeping it on the same line.
     */
    private int primarySplit = 550;

    private int secondaryWidth = 245;
    private int secondaryHeight = 23;
    private int secondarySplit = 550;

    // versionSplit and loginSplit are not used; version and login
    // images always put the second part on its own line.
    private int versionWidth = 245;
    /**
     * The height fits two lines, and line 2 is placed from the bottom of it.
     */
    private int versionHeight = 42;
    private int versionSplit = 0;

    private int loginWidth = 245;
    private int loginHeight = 42;
    private int loginSplit = 0;

    private boolean bInit = false;
    /**
     * The 1x1 image exists only to provide a Graphics2D whose hints and font render context every
     * measuring and drawing step shares.
     */
    private BufferedImage referenceBI = new BufferedImage(1, 1, 
                                                BufferedImage.TYPE_INT_ARGB);
    private Graphics2D reference2D = referenceBI.createGraphics();    

    private boolean bDebug = false;

    public GenerateProductImage() {
        bInit = false;
    }

    /*
        Constructor to turn on debugging capabilities.
    */
    public GenerateProductImage(boolean debug_opt) {
        bInit = false;
        bDebug = debug_opt;
    }

    /*
        Call this initialize method prior to generating any
        product name or at start up.
        This allows for a chance to load any fonts and antialiasing
        stuff that this module will be using.
    */
    public void initialize() {
        // Fonts and hints are set up once per instance. Font type, size or location changes made
        // after the first call are not picked up. A failed font load throws and is tried again on the next call.
        if (!bInit) {
            InitializeFonts();
            Initialize2D();
            bInit = true;
        }
    }

    /*
        Command line interface: generates the images for the
        product name args[1] into the path args[0].
    */
    public static void main(String args[]) {
        GenerateProductImage gpi = new GenerateProductImage();
        // Two arguments are required: the output directory first and the product name second.
        // Fewer throws ArrayIndexOutOfBoundsException.
        gpi.GenerateImages(args[0], args[1]);
    }

    /*
        This Example method takes in a path and product name and
        will generate four images for all four sections and save
        them to the path+"//" area on disk with various filenames.
    */
    public void GenerateImages(String path, String productName) {
        initialize();
        // Example: "/tmp/out" gives "/tmp/out//primary.png".
        String path2 = path + "//";

        GeneratePrimaryImageDebug(path2+"primary.png", productName);
        GenerateSecondaryImageDebug(path2+"secondary.png", productName);
        GenerateVersionImageDebug(path2+"version.png", productName);
        GenerateLoginImageDebug(path2+"login.png", productName);

    }

    /*
        This method is a single worker method for creating an
        image from one of the sections.
    */
    public BufferedImage GenerateImage(String line1, String line2, Font firstLineFont, Font secondLineFont, Color foreground, Color background, int width, int height, int leading, int split) {
        initialize();
        // Hints are re-applied on every call; setting them again changes nothing else.
        Initialize2D();
        BufferedImage finalBufferedImage = null;
        Graphics2D big;
        String temp = line1;
        if (line2 != null) {
            if (split > 0) {
                temp = line1 + " - " + line2;
            }
        }

        AttributedString line1AttrString = new AttributedString(temp);
        SetAttributedStrings(line1AttrString, firstLineFont, foreground, background);
        SetColorForSpecialStrings(temp, line1AttrString, firstLineFont);
        SetFontAndColors(firstLineFont, foreground, background);

        // The context comes from reference2D after Initialize2D, so text is measured with the same
        // antialiasing hints that are later copied onto the output image.
        FontRenderContext frc = reference2D.getFontRenderContext();
        // TextLayout rejects an empty string, so the first line must have characters. With split
        // 0, a name starting with "(cr)" fails here. With split above 0, the added " - " keeps the
        // text nonempty.
        TextLayout line1Layout = new TextLayout(line1AttrString.getIterator(), frc);
        Rectangle2D line1Bounds = line1Layout.getBounds();
        // The cast truncates the fractional pixel: a width of 120.7 gives 120.
        int imageWidth = (int) line1Bounds.getWidth();
        // With split 0, any nonempty second part takes this branch and goes on its own line. With
        // split above 0, the truncated width of the combined text decides. Up to split, it is
        // drawn below as one run in the first-line font. Wider than split, the second part is
        // drawn beside the first in the second-line font. Example: with primarySplit 550 and a
        // combined width of 600, "foo baz  - " is drawn at 21 and " bar" at 18.
        if ((line2 != null) && (imageWidth > split)) {
            if (split > 0 ) {
                //Line 1 contains the first part plus the " - "
                temp = line1 + " - ";
                line1AttrString = new AttributedString(temp);
                SetAttributedStrings(line1AttrString, firstLineFont, foreground, background);
                SetColorForSpecialStrings(temp, line1AttrString, firstLineFont);
                SetFontAndColors(firstLineFont, foreground, background);

                frc = reference2D.getFontRenderContext();
                line1Layout = new TextLayout(line1AttrString.getIterator(), frc);
                line1Bounds = line1Layout.getBounds();
            }

            //Line2 contains the second part
            int line1ImageWidth = (int) line1Bounds.getWidth();
            AttributedString line2AttrString = null;
            TextLayout line2Layout = null;
            Rectangle2D line2Bounds = null;
            line2AttrString = new AttributedString(line2);
            SetAttributedStrings(line2AttrString, secondLineFont, foreground, background);
            SetFontAndColors(secondLineFont, foreground, background);
            reference2D.getFontRenderContext();
            line2Layout = new TextLayout(line2AttrString.getIterator(), frc);
            line2Bounds = line2Layout.getBounds();
            int line2ImageWidth = (int) line2Bounds.getWidth();

            if (split > 0) {
                //Two part name drawn side by side on one line
                imageWidth = line1ImageWidth + line2ImageWidth;
            } else {
                if (line1ImageWidth > line2ImageWidth) {
                    imageWidth = line1ImageWidth;
                } else {
                    imageWidth = line2ImageWidth;
                }
            }

            finalBufferedImage = new BufferedImage(imageWidth, height, BufferedImage.TYPE_INT_ARGB);
            big = finalBufferedImage.createGraphics();
            // Output images inherit the hints set on reference2D, so antialiasing and quality have
            // to be configured there.
            big.setRenderingHints(reference2D.getRenderingHints());
            big.setColor(background);
            // With the default primary and secondary backgrounds, which have alpha 0, this fill
            // leaves the image transparent.
            big.fillRect(0, 0, imageWidth, height);
            big.setColor(foreground);

            // This is line 1's baseline: visual height minus descent, raised by leading. Example:
            // bounds height 17, descent 4.5 and leading 2 give 10.5.
            float ypos = (float)line1Bounds.getHeight() - line1Layout.getDescent() - (float)leading;
            if (bDebug) {
                System.out.println("Two part name image...");
                System.out.println("Part 1 x: 0");
                System.out.println("Part 1 y: " + ypos);
                System.out.println("ht: " + line1Bounds.getHeight() + "  dc: " + line1Layout.getDescent()+"  ld: "+line1Layout.getLeading());
            }
            line1Layout.draw(big, 0f, ypos);

            if (split > 0) {
                if (bDebug) {
                    System.out.println("Part 2 x: " + line1ImageWidth);
                    System.out.println("Part 2 y: " + ypos);
                    System.out.println("ht: " + line2Bounds.getHeight() + "  dc: " + line2Layout.getDescent()+"  ld: "+line2Layout.getLeading());
                }
                // Part 2 starts at line 1's truncated width, so the runs abut with no added gap;
                // the " - " supplies the spacing.
                line2Layout.draw(big, (float)line1ImageWidth, ypos);
            } else {
                // Line 2 is anchored to the bottom of the image, one pixel above the edge,
                // independent of line 1. Example: height 42 and descent 4 put the baseline at 37.
                ypos = height - line2Layout.getDescent() - 1f;
                if (bDebug) {
                    System.out.println("Part 2 x: " + line1ImageWidth);
                    System.out.println("Part 2 y: " + ypos);
                    System.out.println("ht: " + line2Bounds.getHeight() + "  dc: " + line2Layout.getDescent()+"  ld: "+line2Layout.getLeading());
                }
                line2Layout.draw(big, 0f, ypos);
            }

            return finalBufferedImage;
        }

        // This is reached only for a single run. The image is not filled here, so only the
        // BACKGROUND attribute paints behind the glyphs and other pixels stay transparent. A text
        // with no visible width gives 0, which BufferedImage rejects.
        finalBufferedImage = new BufferedImage(imageWidth, height, BufferedImage.TYPE_INT_ARGB);
        big = finalBufferedImage.createGraphics();
        big.setRenderingHints(reference2D.getRenderingHints());
        float ypos =(float)line1Bounds.getHeight() - line1Layout.getDescent();
        if (bDebug) {
            System.out.println("One part name image...");
            System.out.println("xpos: 0");
            System.out.println("ypos: " + ypos);
            System.out.println("ht: " + line1Bounds.getHeight() + "  dc: " + line1Layout.getDescent());
        }
        line1Layout.draw(big, 0f, ypos);

        return finalBufferedImage;        
    }

    /*
        Creates the primary product name banner from the passed in product
        name string. 
        Product name can be one or two part which is separated by the (cr)
        string.  For example:
        GenerateProductImage.GeneratePrimaryImage("foo baz (cr) bar");
        This method will return the BufferedImage which can be saved  
        to a file or loaded into a texture.
    */
    public BufferedImage GeneratePrimaryImage(String productName) {
        BufferedImage bi = null;
        initialize();

        if (bDebug) {
            System.out.println("Generating primary product name...");
        }

        // "(tm)" is replaced before splitting, so the replacement can land in either part. It
        // counts as one occurrence across the whole name.
        String lines[] = splitName(fixName(productName));
        if (lines.length > 1) {
            bi = GenerateImage(lines[0], lines[1],
                    fontPrimaryFirstLine, fontPrimarySecondLine,
                    primaryForegroundColor, primaryBackgroundColor,
                    primaryWidth, primaryHeight, primaryLeading, primarySplit);
        } else {
            bi = GenerateImage(lines[0], null,
                    fontPrimary, null,
                    primaryForegroundColor, primaryBackgroundColor,
                    primaryWidth, primaryHeight, primaryLeading, 0);
        }

        return bi;
    }

    /*
        Creates the primary product name banner the same as 
        GeneratePrimaryImage(String) with the exception that it will
        save the image to disk as a file.
    */
    public void GeneratePrimaryImageDebug(String path, String productName) {
        initialize();
        SaveImage(path, GeneratePrimaryImage(productName));
    }

    /*
        Creates the secondary product name banner from the passed in product
        name string.
        Product name can be one or two part which is separated by the (cr)
        string.  For example:
        GenerateProductImage.GenerateSecondaryImage("foo baz (cr) bar");
        This method will return the BufferedImage which can be saved
        to a file or loaded into a texture.
    */
    public BufferedImage GenerateSecondaryImage(String productName) {
        BufferedImage bi = null;
        initialize();

        if (bDebug) {
            System.out.println("Generating secondary product name...");
        }

        String lines[] = splitName(fixName(productName));
        if (lines.length > 1) {
            bi = GenerateImage(lines[0], lines[1],
                    fontSecondaryFirstLine, fontSecondarySecondLine,
                    secondaryForegroundColor, secondaryBackgroundColor,
                    secondaryWidth, secondaryHeight, secondaryLeading, secondarySplit);
        } else {
            bi = GenerateImage(lines[0], null,
                    fontSecondary, null,    
                    secondaryForegroundColor, secondaryBackgroundColor,
                    secondaryWidth, secondaryHeight, secondaryLeading, 0);
        }

        return bi;
    }

    /*
        Creates the secondary product name banner the same as
        GenerateSecondaryImage(String) with the exception that it will
        save the image to disk as a file.
    */
    public void GenerateSecondaryImageDebug(String path, String productName) {
        initialize();
        SaveImage(path, GenerateSecondaryImage(productName));
    }

    /*
        Creates the version product name banner from the passed in product
        name string.
        Product name can be one or two part which is separated by the (cr)
        string.  For example:
        GenerateProductImage.GenerateVersionImage("foo baz (cr) bar");
        This method will return the BufferedImage which can be saved
        to a file or loaded into a texture.
    */
    public BufferedImage GenerateVersionImage(String productName) {
        BufferedImage bi = null;
        initialize();

        if (bDebug) {
            System.out.println("Generating version product name...");
        }

        String lines[] = splitName(fixName(productName));
        if (lines.length > 1) {
            // Version images pass split 0, so a second part always goes on its own line.
            bi = GenerateImage(lines[0], lines[1],
                    fontVersionFirstLine, fontVersionSecondLine,
                    versionForegroundColor, versionBackgroundColor,
                    versionWidth, versionHeight, versionLeading, 0);
        } else {
            bi = GenerateImage(lines[0], null,
                    fontVersion, null,
                    versionForegroundColor, versionBackgroundColor,
                    versionWidth, versionHeight, versionLeading, 0);
        }

        return bi;
    }

    /*
        Creates the version product name banner the same as
        GenerateVersionImage(String) with the exception that it will
        save the image to disk as a file.
    */
    public void GenerateVersionImageDebug(String path, String productName) {
        SaveImage(path, GenerateVersionImage(productName));
    }

    /*
        Creates the login product name banner from the passed in product
        name string.
        Product name can be one or two part which is separated by the (cr)
        string.  For example:
        GenerateProductImage.GenerateLoginImage("foo baz (cr) bar");
        This method will return the BufferedImage which can be saved
        to a file or loaded into a texture.
    */
    public BufferedImage GenerateLoginImage(String productName) {
        BufferedImage bi = null;
        initialize();

        if (bDebug) {
            System.out.println("Generating login product name...");
        }

        String lines[] = splitName(fixName(productName));
        if (lines.length > 1) {
            // Login images pass split 0, so a second part always goes on its own line.
            bi = GenerateImage(lines[0], lines[1],
                    fontLoginFirstLine, fontLoginSecondLine,
                    loginForegroundColor, loginBackgroundColor,
                    loginWidth, loginHeight, loginLeading, 0);
        } else {
            bi = GenerateImage(lines[0], null,
                    fontLogin, null,
                    loginForegroundColor, loginBackgroundColor,
                    loginWidth, loginHeight, loginLeading, 0);
        }

        return bi;
    }

    /*
        Creates the login product name banner the same as
        GenerateLoginImage(String) with the exception that it will
        save the image to disk as a file.
    */
    public void GenerateLoginImageDebug(String path, String productName) {
        SaveImage(path, GenerateLoginImage(productName));
    }

    /**
     * Failures are only printed. Callers get neither an exception nor a result telling them the
     * file was not written.
     */
    private void SaveImage(String path, BufferedImage bi) {
        try {
            File file = new File(path);
            new FileOutputStream(file).close();
            ImageIO.write(bi, "PNG", file);
        } catch (Exception ex) {
            System.out.println("Error writing image");
        }
    }

    private void InitializeFonts() {
        InputStream fontStream = null;
        InputStream fontStream2 = null;
        InputStream fontStream3 = null;
        try {
 
            // With no font location, the three fonts come from class-path resources.
            if (fontLocation == null) {
                ClassLoader cl = getClass().getClassLoader();
                fontStream = cl.getResourceAsStream(FONT_SUPPORT_1);
                fontStream2 = cl.getResourceAsStream(FONT_SUPPORT_2);
                fontStream3 = cl.getResourceAsStream(FONT_SUPPORT_3);    
            } else {
                File file1 = new File(fontLocation);
                fontStream = new FileInputStream(file1);
                File file2 = new File(fontVersionLocation);
                fontStream2 = new FileInputStream(file2);
                File file3 = new File(fontVersionLocation);
                fontStream3 = new FileInputStream(file3);
            }

            if (fontStream == null) System.out.println("Font resource is null");
            if (fontStream2 == null) System.out.println("Font2 resource is null");
            if (fontStream3 == null) System.out.println("Font3 resource is null");

            // The three streams map in order to bold, demi and rglr, and every derived font below
            // depends on them. Any exception is caught below and reported to the caller of
            // initialize().
            boldFont = Font.createFont(Font.TRUETYPE_FONT, fontStream);
            demiFont  = Font.createFont(Font.TRUETYPE_FONT, fontStream2);
            rglrFont  = Font.createFont(Font.TRUETYPE_FONT, fontStream3);

            fontPrimary = setFont(primaryFontType, primaryFontSize);
            fontPrimaryFirstLine = setFont(primaryFontType, primaryFirstLineSize);
            fontPrimarySecondLine = setFont(primarySecondLineType, primarySecondLineSize);
            
            fontSecondary = setFont(secondaryFontType, secondaryFontSize);
            fontSecondaryFirstLine = setFont(secondaryFontType, secondaryFirstLineSize);
            fontSecondarySecondLine = setFont(secondarySecondLineType, secondarySecondLineSize);

            fontVersion = setFont(versionFontType, versionFontSize);
            fontVersionFirstLine = setFont(versionFontType, versionFirstLineSize);
            fontVersionSecondLine = setFont(versionSecondLineType, versionSecondLineSize);

            fontLogin = setFont(loginFontType, loginFontSize);
            fontLoginFirstLine = setFont(loginFontType, loginFirstLineSize);
            fontLoginSecondLine = setFont(loginSecondLineType, loginSecondLineSize);

            fontJavaTM = setFont(javaTMFontType, javaTMFontSize);

            fontStream.close();
            fontStream2.close();
            fontStream3.close();
        } catch (Exception e) {
            System.out.println("Problem initializing Fonts");
            e.printStackTrace();
            throw new IllegalStateException("Problem initializing Fonts", e);
        } finally {
            closeStream(fontStream);
            closeStream(fontStream2);
            closeStream(fontStream3);
        }
    }

    private void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                // nothing more to release
            }
        }
    }

    private void Initialize2D() {
        reference2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        reference2D.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        reference2D.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }

    /**
     * fontType must not be null. Any value other than bold, demi or rglr falls back to the bold
     * font. The base fonts must already be loaded.
     */
    private Font setFont(String fontType, float fontSize) {
        Font f = null;
        if (fontType.equals(BOLD)) {
            f = boldFont.deriveFont(fontSize);
        } else if (fontType.equals(DEMI)) {
            f = demiFont.deriveFont(fontSize);
        } else if (fontType.equals(RGLR)) {
            f = rglrFont.deriveFont(fontSize);
        } else {
            f = boldFont.deriveFont(fontSize);
        }
        return f;
    }

    private void SetFontAndColors(Font font, Color foregroundColor, Color backgroundColor) {
        reference2D.setFont(font);
        reference2D.setColor(foregroundColor);
        reference2D.setBackground(backgroundColor);
    }

    private void SetAttributedStrings(AttributedString s, Font font, Color foregroundColor, Color backgroundColor) {
        s.addAttribute(TextAttribute.FOREGROUND, foregroundColor);
        s.addAttribute(TextAttribute.BACKGROUND, backgroundColor);
        s.addAttribute(TextAttribute.FONT, font);
    }

    private void SetColorForSpecialStrings(String theString, AttributedString as, Font f) {
        // This compares font identity, not equality, so only the exact instances built for version
        // and login qualify. Primary and secondary images never get this styling.
        if ((f == fontVersion) || (f == fontLogin)  || 
            (f == fontVersionFirstLine) || (f == fontLoginFirstLine)) {
            // Characters 0 to 5 cover "Java" plus the trade mark sign. These calls come after
            // SetAttributedStrings, so they replace its foreground and font on that range.
            if (theString.startsWith("Java"+tms)) {
                // Set "Java" (and the TM) to alternate font and color 
                as.addAttribute(TextAttribute.FOREGROUND, stupidJavaGrayColor, 0, 5);
                as.addAttribute(TextAttribute.FONT, fontJavaTM, 0, 5);
            }
        }
    }

    private String fixName(String name) {
        String val = name;
        // Only the first "(tm)" becomes the trade mark sign, so "Foo(tm) Bar(tm)" gives "Foo" +
        // sign + " Bar(tm)". A null name throws NullPointerException.
        int i = name.indexOf(TM_SEQ);
        if (i >= 0) {
            val = name.substring(0,i) + tms;
            int j = i + TM_SEQ.length();
            if (j < name.length()) {
                val += name.substring(j);
            }
        }
        return val;
    }

    private String[] splitName(String name) {
        // The result always has two elements. The second stays null when there is no "(cr)" or
        // nothing follows it. Only the first "(cr)" splits, and spaces around it are kept: "foo
        // baz (cr) bar" gives "foo baz " and " bar".
        String[] val = new String[] { name, null };
        int i = name.indexOf(CR_SEQ);
        if (i >= 0) {
            val[0] = name.substring(0,i);
            int j = i + CR_SEQ.length();
            if (j < name.length()) {
                val[1] = name.substring(j);
            }
        }
        return val;
    }

    /**
     * Fonts are derived when initialize() first runs, so font size and type setters have effect
     * only before that.
     */
    public void setPrimaryFontSize(float primaryFontSize) {
        this.primaryFontSize = primaryFontSize;
    }

    public void setPrimaryFontType(String fontType) {
        this.primaryFontType = fontType;
    }

    /**
     * @param height the height to set
     */
    public void setPrimaryHeight(int height) {
        this.primaryHeight = height;
    }

    /**
     * @param primaryWidth the primaryWidth to set
     */
    public void setPrimaryWidth(int primaryWidth) {
        this.primaryWidth = primaryWidth;
    }

    /**
     * @param primaryBackgroundColor the primaryBackgroundColor to set
     */
    public void setPrimaryBackgroundColor(Color primaryBackgroundColor) {
        this.primaryBackgroundColor = primaryBackgroundColor;
    }

    /**
     * @param primaryForegroundColor the primaryForegroundColor to set
     */
    public void setPrimaryForegroundColor(Color primaryForegroundColor) {
        this.primaryForegroundColor = primaryForegroundColor;
    }

    /**
     * @param primarySecondLineSize the primarySecondLineSize to set
     */
    public void setPrimarySecondLineSize(float primarySecondLineSize) {
        this.primarySecondLineSize = primarySecondLineSize;
    }

    /**
     * @param fontType the primarySecondLineType to set
     */
    public void setPrimarySecondLineType(String fontType) {
        this.primarySecondLineType = fontType;
    }

    /**
     * @param primarySplit the primarySplit to set
     */
    public void setPrimarySplitSize(int primarySplit) {
        this.primarySplit = primarySplit;
    }

    /**
     * Takes effect only if called before initialize().
     */
    public void setSecondaryFontSize(float secondaryFontSize) {
        this.secondaryFontSize = secondaryFontSize;
    }

    public void setSecondaryFontType(String fontType) {
        this.secondaryFontType = fontType;
    }

    /**
     * @param height the height to set
     */
    public void setSecondaryHeight(int height) {
        this.secondaryHeight = height;
    }

    /**
     * @param secondaryWidth the secondaryWidth to set
     */
    public void setSecondaryWidth(int secondaryWidth) {
        this.secondaryWidth = secondaryWidth;
    }

    /**
     * @param secondaryBackgroundColor the secondaryBackgroundColor to set
     */
    public void setSecondaryBackgroundColor(Color secondaryBackgroundColor) {
        this.secondaryBackgroundColor = secondaryBackgroundColor;
    }

    /**
     * @param secondaryForegroundColor the secondaryForegroundColor to set
     */
    public void setSecondaryForegroundColor(Color secondaryForegroundColor) {
        this.secondaryForegroundColor = secondaryForegroundColor;
    }

    /**
     * @param secondarySecondLineSize the secondarySecondLineSize to set
     */
    public void setSecondarySecondLineSize(float secondarySecondLineSize) {
        this.secondarySecondLineSize = secondarySecondLineSize;
    }

    /**
     * @param fontType the secondarySecondLineType to set
     */
    public void setSecondarySecondLineType(String fontType) {
        this.secondarySecondLineType = fontType;
    }

    /**
     * @param secondarySplit the secondarySplit to set
     */
    public void setSecondarySplitSize(int secondarySplit) {
        this.secondarySplit = secondarySplit;
    }

    /**
     * Takes effect only if called before initialize().
     */
    public void setVersionFontSize(float versionFontSize) {
        this.versionFontSize = versionFontSize;
    }

    public void setVersionFontType(String fontType) {
        this.versionFontType = fontType;
    }

    /**
     * @param height the versionHeight to set
     */
    public void setVersionHeight(int height) {
        this.versionHeight = height;
    }

    /**
     * @param versionWidth the versionWidth to set
     */
    public void setVersionWidth(int versionWidth) {
        this.versionWidth = versionWidth;
    }

    /**
     * @param versionBackgroundColor the versionBackgroundColor to set
     */
    public void setVersionBackgroundColor(Color versionBackgroundColor) {
        this.versionBackgroundColor = versionBackgroundColor;
    }

    /**
     * @param versionForegroundColor the versionForegroundColor to set
     */
    public void setVersionForegroundColor(Color versionForegroundColor) {
        this.versionForegroundColor = versionForegroundColor;
    }

    /**
     * @param versionSecondLineSize the versionSecondLineSize to set
     */
    public void setVersionSecondLineSize(float versionSecondLineSize) {
        this.versionSecondLineSize = versionSecondLineSize;
    }

    /**
     * @param fontType the versionSecondLineType to set
     */
    public void setVersionSecondLineType(String fontType) {
        this.versionSecondLineType = fontType;
    }


    /**
     * Takes effect only if called before initialize().
     */
    public void setLoginFontSize(float loginFontSize) {
        this.loginFontSize = loginFontSize;
    }

    public void setLoginFontType(String fontType) {
        this.loginFontType = fontType;
    }

    /**
     * @param height the loginHeight to set
     */
    public void setLoginHeight(int height) {
        this.loginHeight = height;
    }

    /**
     * @param loginWidth the loginWidth to set
     */
    public void setLoginWidth(int loginWidth) {
        this.loginWidth = loginWidth;
    }

    /**
     * @param loginBackgroundColor the loginBackgroundColor to set
     */
    public void setLoginBackgroundColor(Color loginBackgroundColor) {
        this.loginBackgroundColor = loginBackgroundColor;
    }

    /**
     * @param loginForegroundColor the loginForegroundColor to set
     */
    public void setLoginForegroundColor(Color loginForegroundColor) {
        this.loginForegroundColor = loginForegroundColor;
    }

    /**
     * @param loginSecondLineSize the loginSecondLineSize to set
     */
    public void setLoginSecondLineSize(float loginSecondLineSize) {
        this.loginSecondLineSize = loginSecondLineSize;
    }

    /**
     * @param fontType the loginSecondLineType to set
     */
    public void setLoginSecondLineType(String fontType) {
        this.loginSecondLineType = fontType;
    }

    public String getFontLocation() {
        return fontLocation;
    }

    /**
     * This is read only when fonts are loaded, so it must be set before initialize().
     */
    public void setFontLocation(String fontLocation) {
        this.fontLocation = fontLocation;
        this.fontVersionLocation = fontLocation;
    }
}
