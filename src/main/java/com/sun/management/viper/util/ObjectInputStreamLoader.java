package com.sun.management.viper.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An object stream that resolves the classes it reads through a given class loader, such as the
 * loader of the tool that stored the data.
 */
public class ObjectInputStreamLoader extends ObjectInputStream {

    protected ClassLoader loader = null;

    public ObjectInputStreamLoader(InputStream in, ClassLoader loader) throws IOException {
        super(in);
        this.loader = loader;
    }

    protected Class resolveClass(ObjectStreamClass desc) throws IOException,
            ClassNotFoundException {
        try {
            return Class.forName(desc.getName(), false, loader);
        } catch (ClassNotFoundException e) {
            // Primitive and system classes the loader does not see
            return super.resolveClass(desc);
        }
    }
}
