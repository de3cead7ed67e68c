package com.sun.web.console.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The registration notifications of a console instance: the resources registered for its
 * applications (libraries, login modules, web applications), one file &lt;app&gt;/&lt;id&gt;.reg
 * each in the instance's prereg folder, which the console takes up when it starts.
 */
public class ConsoleConfigRegnot {

    private static final String[][] REQUIRED = {
        {"jar", "location"},
        {"loginmodule", "class", "service", "behavior"},
        {"webapp", "context", "location"}};

    private final File dir;

    public ConsoleConfigRegnot(String regpath) {
        dir = new File(regpath);
    }

    /**
     * Returns the id of a resource given by name: a jar's file name without ".jar" (a folder
     * of jars, "dir/*.jar", gives the folder's name), a class's name without its package.
     */
    public static String getId(String type, String name) {
        String id = name;
        if (type.equals("jar")) {
            if (id.endsWith("*.jar")) {
                id = id.substring(0, id.length() - 5);
            }
            id = new File(id).getName();
            if (id.endsWith(".jar")) {
                id = id.substring(0, id.length() - 4);
            }
        } else if (type.equals("loginmodule")) {
            id = id.substring(id.lastIndexOf('.') + 1);
        }
        return id;
    }

    /**
     * Checks that a notification has its type's properties.
     */
    public void validate(Properties props) throws IOException {
        String type = props.getProperty("type");
        String[] keys = null;
        for (int i = 0; i < REQUIRED.length; i++) {
            if (REQUIRED[i][0].equals(type)) {
                keys = REQUIRED[i];
            }
        }
        if (keys == null) {
            throw new IOException("unknown registration type: " + type);
        }
        String[] common = {"appname", "id"};
        for (int i = 0; i < common.length; i++) {
            checkSet(props, common[i]);
        }
        for (int i = 1; i < keys.length; i++) {
            checkSet(props, keys[i]);
        }
    }

    private static void checkSet(Properties props, String key) throws IOException {
        String value = props.getProperty(key);
        if (value == null || value.length() == 0) {
            throw new IOException("the registration has no " + key);
        }
    }

    public void write(Properties props) throws IOException {
        File f = file(props.getProperty("appname"), props.getProperty("id"));
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f)) {
            props.store(out, "Registration notification");
        }
    }

    public boolean exists(String appname, String id) {
        return file(appname, id).isFile();
    }

    public Properties read(String appname, String id) throws IOException {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file(appname, id))) {
            props.load(in);
        }
        return props;
    }

    public void remove(String appname, String id) throws IOException {
        File f = file(appname, id);
        if (!f.delete()) {
            throw new IOException("cannot delete " + f);
        }
        f.getParentFile().delete();  // only if no other resource of the application is left
    }

    /**
     * Returns every notification, as blocks named &lt;type&gt;-&lt;app&gt;-&lt;id&gt;.
     */
    public SectionedProperties loadAll() throws IOException {
        SectionedProperties sp = new SectionedProperties();
        File[] apps = dir.listFiles();
        for (int i = 0; (apps != null) && (i < apps.length); i++) {
            File[] regs = apps[i].listFiles();
            for (int j = 0; (regs != null) && (j < regs.length); j++) {
                String name = regs[j].getName();
                if (name.endsWith(".reg")) {
                    Properties props = read(apps[i].getName(),
                        name.substring(0, name.length() - 4));
                    sp.setBlock(props.getProperty("type") + "-" + apps[i].getName() + "-"
                        + props.getProperty("id"), props);
                }
            }
        }
        return sp;
    }

    private File file(String appname, String id) {
        return new File(new File(dir, appname), id + ".reg");
    }
}
