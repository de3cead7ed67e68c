package com.sun.web.console.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * The password store of a console instance (its .pswd file): named values, changed in memory,
 * saved to a new file beside the store and committed by putting that file in its place.
 */
public class ConsoleConfigPasswordManager {

    private final File store;
    private final File saved;
    private final Properties values = new Properties();

    public ConsoleConfigPasswordManager(String path) {
        store = new File(path);
        saved = new File(path + ".new");
    }

    /**
     * Reads the store; a store not yet written is empty.
     */
    public void load() throws IOException {
        values.clear();
        if (store.exists()) {
            try (InputStream in = new FileInputStream(store)) {
                values.load(in);
            }
        }
    }

    public String getValue(String name) {
        return values.getProperty(name);
    }

    public void setValue(String name, String value) {
        values.setProperty(name, value);
    }

    /**
     * Writes the values beside the store; with commit, they replace the store at once.
     */
    public void save(boolean commit) throws IOException {
        saved.delete();
        try (OutputStream out = new FileOutputStream(saved)) {
            saved.setReadable(false, false);
            saved.setReadable(true, true);
            saved.setWritable(false, false);
            saved.setWritable(true, true);
            values.store(out, null);
        }
        if (commit) {
            commit();
        }
    }

    /**
     * Puts the saved values in the store's place.
     */
    public void commit() throws IOException {
        Files.move(saved.toPath(), store.toPath(), StandardCopyOption.REPLACE_EXISTING,
            StandardCopyOption.ATOMIC_MOVE);
    }
}
