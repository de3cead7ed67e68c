/*
 * Stand-in for the SNMP toolkit's row file reader. A row is a line "<row name>=<values>"; other
 * lines, blank lines and comments (starting with '#' or '!') are skipped. The values are split at
 * the separator, trimmed and stripped of surrounding double quotes, and handed to the consumer
 * one by one. A consumer error stops the read when exceptions are enabled, else the row is
 * skipped.
 */
package com.sun.management.internal.snmp;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SnmpPersistRowFile {

    private static Logger logger = Logger.getLogger("com.sun.management.internal.snmp");

    private String file;
    private String rowName;
    private String separator;
    private SnmpPersistRowFileConsumer consumer;
    private boolean exceptions;

    public SnmpPersistRowFile(String file, String rowName, String separator,
                              SnmpPersistRowFileConsumer consumer) {
        this.file = file;
        this.rowName = rowName;
        this.separator = separator;
        this.consumer = consumer;
    }

    public void enableException(boolean enable) {
        exceptions = enable;
    }

    /**
     * @throws java.io.FileNotFoundException no such file
     * @throws Exception the consumer's, when exceptions are enabled
     */
    public void read() throws Exception {
        BufferedReader in = new BufferedReader(new FileReader(file));
        try {
            String line;
            for (int n = 1; (line = in.readLine()) != null; n++) {
                String row = line.trim();
                if (!row.startsWith(rowName + "="))
                    continue;
                try {
                    Object ctx = consumer.rowBegin(row, n);
                    String[] tokens = row.substring(rowName.length() + 1).split(
                        java.util.regex.Pattern.quote(separator), -1);
                    for (int i = 0; i < tokens.length; i++) {
                        String t = tokens[i].trim();
                        if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\""))
                            t = t.substring(1, t.length() - 1);
                        consumer.treatToken(row, n, t.length() == 0 ? null : t, i, ctx, t.length() == 0);
                    }
                    consumer.rowEnd(ctx, row, n);
                } catch (Exception e) {
                    if (exceptions)
                        throw e;
                    logger.log(Level.FINE, file + ":" + n + ": row skipped", e);
                }
            }
        } finally {
            in.close();
        }
    }
}
