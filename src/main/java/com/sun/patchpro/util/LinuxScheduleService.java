package com.sun.patchpro.util;

import com.sun.patchpro.model.PatchProProperties;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Schedules the patch service on Linux by editing the crontab file that the property
 * patchpro.schedule.crontab names (e.g. /var/spool/cron/crontabs/root). The job is one line,
 * "minute hour day-of-month * day-of-week command"; scheduling replaces any line running the same
 * command from any directory.
 */
public class LinuxScheduleService implements ScheduleService {
    private static final String[] DAYS = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

    private File crontab;

    public LinuxScheduleService() {
        crontab = new File(PatchProProperties.getInstance().getProperty("patchpro.schedule.crontab"));
    }

    public void begin(String command, String time) throws IOException {
        String days = "* * *";
        String bare = command.substring(command.substring(0, (command + " ").indexOf(' ')).lastIndexOf('/') + 1);
        for (Iterator i = readLines().iterator(); i.hasNext();) {
            String line = (String) i.next();
            String[] f = line.trim().split("\\s+", 6);
            if (isJob(line, bare))
                days = f[2] + " " + f[3] + " " + f[4];
        }
        schedule(command, time, days);
    }

    public void daily(String command, String time) throws IOException {
        schedule(command, time, "* * *");
    }

    public void weekly(String command, String time, String day) throws IOException {
        schedule(command, time, "* * " + dayOfWeek(day));
    }

    public void monthly(String command, String time, String day) throws IOException {
        int d;
        try {
            d = Integer.parseInt(day);
        } catch (NumberFormatException e) {
            d = 0;
        }
        if (d < 1 || d > 31)
            throw new IllegalArgumentException("Invalid day of month: " + day);
        schedule(command, time, d + " * *");
    }

    public void clear(String command) throws IOException {
        List lines = readLines();
        for (Iterator i = lines.iterator(); i.hasNext();)
            if (isJob((String) i.next(), command))
                i.remove();
        writeLines(lines);
    }

    private void schedule(String command, String time, String days) throws IOException {
        String[] hm = time.split(":");
        int h = -1, m = -1;
        try {
            if (hm.length == 2) {
                h = Integer.parseInt(hm[0]);
                m = Integer.parseInt(hm[1]);
            }
        } catch (NumberFormatException e) {
        }
        if (h < 0 || h > 23 || m < 0 || m > 59)
            throw new IllegalArgumentException("Invalid time (hh:mm): " + time);
        // the service's job, wherever its command was installed, is replaced
        String bare = command.substring(command.substring(0, (command + " ").indexOf(' ')).lastIndexOf('/') + 1);
        List lines = readLines();
        for (Iterator i = lines.iterator(); i.hasNext();)
            if (isJob((String) i.next(), bare))
                i.remove();
        lines.add(m + " " + h + " " + days + " " + command);
        writeLines(lines);
    }

    private static String dayOfWeek(String day) {
        for (int i = 0; i < DAYS.length; i++)
            if (day.equals(String.valueOf(i)) || day.toLowerCase().startsWith(DAYS[i]))
                return String.valueOf(i);
        throw new IllegalArgumentException("Invalid day of week: " + day);
    }

    private static boolean isJob(String line, String command) {
        String[] f = line.trim().split("\\s+", 6);
        return !line.trim().startsWith("#") && f.length == 6 && f[5].indexOf(command) >= 0;
    }

    private List readLines() throws IOException {
        List lines = new ArrayList();
        if (crontab.exists()) {
            BufferedReader in = new BufferedReader(new FileReader(crontab));
            try {
                for (String l; (l = in.readLine()) != null;)
                    lines.add(l);
            } finally {
                in.close();
            }
        }
        return lines;
    }

    private void writeLines(List lines) throws IOException {
        FileWriter out = new FileWriter(crontab);
        try {
            for (Iterator i = lines.iterator(); i.hasNext();)
                out.write(i.next() + "\n");
        } finally {
            out.close();
        }
    }
}
