package com.sun.patchpro.analysis;

import com.sun.patchpro.log.PatchProLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureClassLoader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public class DetectorClassLoader extends SecureClassLoader {
    private File classSource = new File("/var/sadm/spool/patchpro/cache/pprodetectors.jar");
    private boolean isJarFile;
    private JarFile jarFile = null;
    private Hashtable jarFileEntriesHash = null;
    private PatchProLog log;

    /**
     * Creates a new <code>DetectorClassLoader</code> instance using the given
     * file as the source. The file may be just a directory, or a
     * jar file, in which case there must be a ".jar" in it somewhere.
     */
    public DetectorClassLoader(File file) {
        super();
        log = PatchProLog.getInstance();
        classSource = file;
        setSourceType(classSource);
    }

    /**
     * Creates a new <code>DetectorClassLoader</code> instance using the given
     * file as the source. The file may be just a directory, or a
     * jar file, in which case there must be a ".jar" in it somewhere.
     *
     * @param file a <code>File</code> value
     * @param classLoader a <code>ClassLoader</code> value
     */
    public DetectorClassLoader(File file, ClassLoader classLoader) {
        super(classLoader);
        log = PatchProLog.getInstance();
        classSource = file;
        setSourceType(classSource);
    }

    /**
     * Creates a new <code>DetectorClassLoader</code> instance using the
     * default source <code>File</code>.
     */
    public DetectorClassLoader () {
        super();
        log = PatchProLog.getInstance();
        setSourceType(classSource);
    }

    /**
     * Use the <code>File</code> object to determine if the source is a jar
     * file or a filesystem tree.
     *
     * @param file a <code>File</code> value
     */
    private void setSourceType(File file) {
        String fileName = file.getName();
        if (fileName.indexOf(".jar") >= 0) {
            isJarFile = true;
        } else {
            isJarFile = false;
        }
    }

    /**
     * Converts a classname to a legal filesytem path name.
     *
     * @param className a <code>String</code> value
     * @param prefix a <code>String</code> value. May be null.
     * @return a <code>String</code> value
     */
    private String mkPathFromClass(String className, String prefix) {
        char curChar;
        StringBuffer path = new StringBuffer();

        if (prefix != null) {
            path.append(prefix + System.getProperty("file.separator"));
        }
        for (int i = 0 ; i < className.length(); i++) {
            if ((curChar = className.charAt(i)) == '.') {
                path.append(System.getProperty("file.separator"));
            } else {
                path.append(curChar);
            }
        }
        return path.toString();
    }

    /**
     * Get the bytecodes in the class 'name' from the jar source file
     * or from the source directory.
     *
     * @param name a <code>String</code> value
     * @return a <code>byte[]</code> value, or null if the jar has no such entry
     * @exception ClassNotFoundException if an error occurs
     */
    byte[] getBytecodes(String name) throws ClassNotFoundException {
        byte[] byteArray = null;
        NameData nameData = new NameData(name);

        if (isJarFile) {
            try {
                if (jarFile == null) {
                    Object obj = null;
                    Object value = null;
                    jarFile = new JarFile(classSource);
                    Enumeration jarEnum = jarFile.entries();
                    jarFileEntriesHash = new Hashtable();
                    while (jarEnum.hasMoreElements()) {
                        ZipEntry zipEntry = (ZipEntry)jarEnum.nextElement();
                        String entryName = zipEntry.getName();
                        jarFileEntriesHash.put(entryName, zipEntry);
                    }
                }
                ZipEntry zipEntry = (ZipEntry)jarFileEntriesHash.get(nameData.pathName);
                if (zipEntry != null) {
                    DataInputStream dataStream = new DataInputStream(jarFile.getInputStream(zipEntry));
                    try {
                        byteArray = new byte[(int)zipEntry.getSize()];
                        dataStream.readFully(byteArray);
                    } finally {
                        dataStream.close();
                    }
                }
                return byteArray;
            }
            catch (Exception e) {
                if (jarFile != null) {
                    try {
                        jarFile.close();
                    } catch (IOException ioe) {
                    }
                }
                jarFile = null;
                log.printStackTrace(this, PatchProLog.CRITICAL, e);
                throw new ClassNotFoundException(nameData.className);
            }
        } else {
            // It's a directory of files.
            File classFile = new File(classSource, nameData.pathName);
            System.out.println("class file name: " + classFile);
            DataInputStream dataStream;
            try {
                dataStream = new DataInputStream(new FileInputStream(classFile));
                try {
                    byteArray = new byte[(int)classFile.length()];
                    dataStream.readFully(byteArray);
                } finally {
                    dataStream.close();
                }
                return byteArray;
            }
            catch (Exception e) {
                log.printStackTrace(this, PatchProLog.CRITICAL, e);
                throw new ClassNotFoundException(name);
            }
        }
    }

    /**
     * Finds the desired class, loading its bytecodes into 'defs'.
     *
     * @param name a <code>String</code> value
     * @return a <code>Class</code> value
     * @exception ClassNotFoundException if an error occurs
     */
    protected synchronized Class findClass(String name) throws ClassNotFoundException {
        byte[] defs = getBytecodes(name);
        if (defs == null) {
            throw new ClassNotFoundException(name);
        }
        if (name.indexOf('.') != -1) {
            String pkgName = name.substring(0, name.lastIndexOf('.'));
            if (getPackage(pkgName) == null) {
                definePackage(pkgName, null, null, null, null, null, null, null);
            }
        }
        // we know defs is not null -- otherwise we would have thrown
        // ClassNotFoundException.
        return defineClass(name, defs, 0, defs.length);
    }

    /**
     * From ClassLoader.
     * Looks the resource up only in this loader's source.
     *
     * @param name a <code>String</code> value
     * @return a <code>URL</code> value
     */
    public URL getResource(String name) {
        return findResource(name);
    }

    /**
     * From SecureClassLoader. Handles both file and jar file resources.
     *
     * @param name a <code>String</code> value
     * @return a <code>URL</code> value
     */
    protected URL findResource(String name) {
        URL url = null;
        NameData nameData = new NameData(name);

        try {
            if (isJarFile) {
                url = new URL("jar:" + classSource.toURI().toURL() + "!/" + name);
            } else {
                String absName = new File(classSource, name).getAbsolutePath().replace(File.separatorChar, '/');
                if (absName.charAt(0) != '/') {
                    absName = '/' + absName;
                }
                System.out.println("resource name: " + absName);
                url = new URL("file:" + absName);
            }
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Get the resources for a name. So far, we can only have one resource
     * per name without significant rework of this class, so we use this
     * as a container rather than just a method to call findResource().
     *
     * @param name a <code>String</code> value
     * @return a <code>Enumeration</code> value
     */
    protected Enumeration findResources(String name) throws IOException {
        return new SingleEnum(findResource(name));
    }

    /**
     * An enumeration over at most one element.
     */
    private static class SingleEnum implements Enumeration {
        Object element;

        SingleEnum(Object element) {
            this.element = element;
        }
        public boolean hasMoreElements() {
            return (element != null);
        }
        public Object nextElement() {
            if (this.element == null) {
                throw new NoSuchElementException();
            } else {
                Object rv = this.element;
                this.element = null;
                return rv;
            }
        }
    }

    /**
     * This class is used to hold the various parts of a class name
     * for easy access without work.
     */
    private class NameData {
        public String className;
        public String baseClass;
        public String pkgName;
        public String fileName;
        public String pathName;

        public NameData(String name) {
            className = name;

            int index = name.indexOf(".");
            if ((index >= 0)) {

                baseClass = name.substring(name.lastIndexOf(".") + 1);
                pkgName = name.substring(0, name.lastIndexOf("."));
                fileName = baseClass + ".class";
                pathName = mkPathFromClass(pkgName, null) + File.separator + fileName;
            } else {
                baseClass = name;
                fileName = baseClass + ".class";
                pathName = fileName;
            }
        }
    }
}
