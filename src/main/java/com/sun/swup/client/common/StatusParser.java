package com.sun.swup.client.common;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the tagged status lines that smpatch prints with patchpro.internal.statustags=true, e.g.
 * <pre>
 * STATUS INSTALL END 123456-01 INSTALL.0 "Request to install update {0} was successful." "123456-01"
 * STATUS ANALYZE END ANALYZE.6 "CCR property {0} is not defined." "cns.assetid"
 * </pre>
 * The first quoted string is a message pattern and the others its arguments. A quoted string may
 * run over several lines, and the arguments may start on a line of their own. PROGRESS and BEGIN lines are skipped.
 */
public class StatusParser {

    private static final Pattern QUOTED = Pattern.compile("\"([^\"]*)\"");

    /**
     * One Status per requested update, in the same order, each with the update ID up to its first
     * '-' (smpatch may apply another revision). The last INSTALL or REMOVE END line whose ID starts
     * with that base decides; without one the status stays -1.
     */
    public static Status[] parseMessages(String[] updates, String output) {
        List records = records(output);
        Status[] statuses = new Status[updates.length];
        for (int i = 0; i < updates.length; i++) {
            String base = updates[i];
            if (base.indexOf('-') > 0) {
                base = base.substring(0, base.indexOf('-'));
            }
            statuses[i] = new Status();
            statuses[i].setUpdateID(base);
            for (int r = 0; r < records.size(); r++) {
                String record = (String) records.get(r);
                String rest = null;
                if (record.startsWith("STATUS INSTALL END ")) {
                    rest = record.substring("STATUS INSTALL END ".length());
                } else if (record.startsWith("STATUS REMOVE END ")) {
                    rest = record.substring("STATUS REMOVE END ".length());
                }
                if (rest != null && rest.startsWith(base)) {
                    fill(statuses[i], rest.substring(rest.indexOf(' ') + 1));
                }
            }
        }
        return statuses;
    }

    /**
     * The status of the last ANALYZE END line; -1 when there is none.
     */
    public static Status parseAnalyzeMessages(String output) {
        Status status = new Status();
        List records = records(output);
        for (int r = 0; r < records.size(); r++) {
            String record = (String) records.get(r);
            if (record.startsWith("STATUS ANALYZE END ")) {
                fill(status, record.substring("STATUS ANALYZE END ".length()));
            }
        }
        return status;
    }

    /**
     * Splits the output into STATUS records. A record goes on over the next lines while one of its
     * quotes is still open or the line starts with a quote.
     */
    private static List records(String output) {
        List records = new ArrayList();
        if (output == null) {
            return records;
        }
        String[] lines = output.split("\n");
        StringBuffer record = null;
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (line.endsWith("\r")) {
                line = line.substring(0, line.length() - 1);
            }
            if (record != null && (quotes(record) % 2 == 1 || line.startsWith("\""))) {
                record.append('\n').append(line);
            } else if (line.startsWith("STATUS ")) {
                if (record != null) {
                    records.add(record.toString());
                }
                record = new StringBuffer(line);
            }
        }
        if (record != null) {
            records.add(record.toString());
        }
        return records;
    }

    private static int quotes(StringBuffer text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '"') {
                count++;
            }
        }
        return count;
    }

    /**
     * rest is "CODE "pattern" "arg"...", e.g. INSTALL.251 "... {0} ..." "123456-01".
     */
    private static void fill(Status status, String rest) {
        String code = rest.trim();
        if (code.indexOf(' ') > 0) {
            code = code.substring(0, code.indexOf(' '));
        }
        status.setCompletionCode(code);
        status.setUMStatus(umStatus(code));

        List quoted = new ArrayList();
        Matcher m = QUOTED.matcher(rest);
        while (m.find()) {
            quoted.add(m.group(1));
        }
        String message = "";
        if (quoted.size() > 0) {
            message = (String) quoted.get(0);
            Object[] args = quoted.subList(1, quoted.size()).toArray();
            try {
                message = MessageFormat.format(message, args);
            } catch (IllegalArgumentException e) {
                // not a valid pattern: keep the text as it is
            }
        }
        status.setCompletionMessage(message);
    }

    /**
     * STAGE.0 success, .251 restart required, .252 manual install (download only), .253
     * cancelled, .254 pending restart; any other code failed.
     */
    private static int umStatus(String code) {
        int n;
        try {
            n = Integer.parseInt(code.substring(code.lastIndexOf('.') + 1));
        } catch (NumberFormatException e) {
            return 1;
        }
        switch (n) {
            case 0:   return 0;
            case 251: return 2;
            case 252: return 3;
            case 253: return 5;
            case 254: return 4;
            default:  return 1;
        }
    }
}
