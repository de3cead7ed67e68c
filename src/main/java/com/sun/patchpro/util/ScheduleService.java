package com.sun.patchpro.util;

import java.io.IOException;

/**
 * Schedules a command with the host's job scheduler. Times are hh:mm. An implementation is
 * loaded by name per operating system: com.sun.patchpro.util.&lt;OS name&gt;ScheduleService.
 */
public interface ScheduleService {
    /** Runs the command at the time, keeping the days of an existing schedule (else daily). */
    void begin(String command, String time) throws IOException;

    void daily(String command, String time) throws IOException;

    /** day: 0-6 (Sunday is 0) or a day name. */
    void weekly(String command, String time, String day) throws IOException;

    /** day: 1-31. */
    void monthly(String command, String time, String day) throws IOException;

    /** Removes every job whose command contains the given text. */
    void clear(String command) throws IOException;
}
