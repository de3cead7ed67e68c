/*
 * Stand-in for the outside simple database library: splits a stream of delimited records into
 * fields. Each line is a record; fields are separated by the delimiter string, empty fields
 * included. nextToken returns TT_FIELD with the field in sval, TT_EOL at the end of a line when
 * end of line is significant, and TT_EOF at the end of the stream.
 */
package com.sun.database.simpleadapter.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.LinkedList;
import java.util.regex.Pattern;

public class PracticalTokenizer {
    public static final int TT_EOF = -2;
    public static final int TT_EOL = -3;
    public static final int TT_FIELD = -4;

    public int ttype;
    public String sval;

    private final String delimiter;
    private final BufferedReader in;
    private final LinkedList pending = new LinkedList();
    private boolean eolIsSignificant = false;
    private boolean lineEnded = true;

    public PracticalTokenizer(String delimiter, Reader in) {
        this.delimiter = delimiter;
        this.in = new BufferedReader(in);
    }

    public void eolIsSignificant(boolean flag) {
        eolIsSignificant = flag;
    }

    public int nextToken() throws IOException {
        while (pending.isEmpty()) {
            if (!lineEnded) {
                lineEnded = true;
                if (eolIsSignificant) {
                    sval = null;
                    return ttype = TT_EOL;
                }
            }
            String line = in.readLine();
            if (line == null) {
                sval = null;
                return ttype = TT_EOF;
            }
            for (String field : line.split(Pattern.quote(delimiter), -1))
                pending.add(field);
            lineEnded = false;
        }
        sval = (String) pending.removeFirst();
        return ttype = TT_FIELD;
    }
}
