package com.sun.patchpro.log;

/**
 * The system log on Linux, which takes records through the same /usr/bin/logger command.
 */
public class LinuxSystemLogger extends SunOSSystemLogger {
}
