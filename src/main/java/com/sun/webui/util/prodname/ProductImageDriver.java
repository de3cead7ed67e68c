package com.sun.webui.util.prodname;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Properties;

/**
 * Writes the product name images of a type (primary, secondary, version, login or all) into a
 * folder, as &lt;type&gt;.png. The resource file holds the image settings: each line names a
 * setter of GenerateProductImage without its "set" (PrimaryHeight=23,
 * PrimaryForegroundColor=#ffffff, FontLocation=/path/font.ttf, ...); the tool's own resource
 * file serves when none is given.
 */
public class ProductImageDriver {

    private static final String RESOURCES =
        "com/sun/webui/util/prodname/resources/ProductImage.properties";

    private static final String[] TYPES = {
        CliProductImage.PRIMARY, CliProductImage.SECONDARY, CliProductImage.VERSION,
        CliProductImage.LOGIN};

    private final Properties settings = new Properties();
    private final boolean debug;

    public ProductImageDriver(String resFile, boolean debug) throws ProductImageException {
        this.debug = debug;
        try (InputStream in = (resFile == null)
                ? getClass().getClassLoader().getResourceAsStream(RESOURCES)
                : new FileInputStream(resFile)) {
            settings.load(in);
        } catch (Exception ex) {
            throw new ProductImageException("drv_err_01", (resFile == null) ? RESOURCES : resFile);
        }
    }

    public void generateImages(String type, String name, String outDir)
            throws ProductImageException {
        boolean all = type.equals(CliProductImage.ALL);
        boolean known = all;
        for (int i = 0; i < TYPES.length; i++) {
            known |= type.equals(TYPES[i]);
        }
        if (!known) {
            throw new ProductImageException("drv_err_02", type);
        }
        File dir = new File(outDir);
        dir.mkdirs();
        if (!dir.isDirectory()) {
            throw new ProductImageException("drv_err_03", outDir);
        }

        GenerateProductImage gpi = new GenerateProductImage(debug);
        Iterator it = settings.stringPropertyNames().iterator();
        while (it.hasNext()) {
            set(gpi, (String) it.next());
        }
        String path = dir.getPath() + File.separator;
        if (all || type.equals(CliProductImage.PRIMARY)) {
            gpi.GeneratePrimaryImageDebug(path + CliProductImage.PRIMARY + ".png", name);
        }
        if (all || type.equals(CliProductImage.SECONDARY)) {
            gpi.GenerateSecondaryImageDebug(path + CliProductImage.SECONDARY + ".png", name);
        }
        if (all || type.equals(CliProductImage.VERSION)) {
            gpi.GenerateVersionImageDebug(path + CliProductImage.VERSION + ".png", name);
        }
        if (all || type.equals(CliProductImage.LOGIN)) {
            gpi.GenerateLoginImageDebug(path + CliProductImage.LOGIN + ".png", name);
        }
    }

    // Applies one setting through the generator's setter of that name.
    private void set(GenerateProductImage gpi, String key) throws ProductImageException {
        String value = settings.getProperty(key).trim();
        Method[] methods = GenerateProductImage.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            Class[] params = methods[i].getParameterTypes();
            if (methods[i].getName().equals("set" + key) && params.length == 1) {
                try {
                    Object arg = value;
                    if (params[0] == int.class) {
                        arg = Integer.valueOf(value);
                    } else if (params[0] == float.class) {
                        arg = Float.valueOf(value);
                    } else if (params[0] == Color.class) {
                        arg = Color.decode(value);
                    }
                    methods[i].invoke(gpi, arg);
                    return;
                } catch (Exception ex) {
                    break;
                }
            }
        }
        throw new ProductImageException("drv_err_04", key + "=" + value);
    }
}
