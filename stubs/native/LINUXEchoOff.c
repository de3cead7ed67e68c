/*
 * JNI stand-in for the echo-off library of com.sun.management.viperimpl.util.DefaultSecureReader
 * on Linux (loaded as "<OS NAME>EchoOff"): turns the terminal's echo off and on again on
 * standard input while a password is read. Nothing happens when standard input is no terminal.
 */
#include <jni.h>
#include <termios.h>
#include <unistd.h>

static void set_echo(int on) {
    struct termios t;
    if (tcgetattr(STDIN_FILENO, &t) < 0)
        return;
    if (on)
        t.c_lflag |= ECHO;
    else
        t.c_lflag &= ~ECHO;
    tcsetattr(STDIN_FILENO, TCSAFLUSH, &t);
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_DefaultSecureReader_doEchoOff(JNIEnv *env, jclass c) {
    set_echo(0);
}

JNIEXPORT void JNICALL
Java_com_sun_management_viperimpl_util_DefaultSecureReader_doEchoOn(JNIEnv *env, jclass c) {
    set_echo(1);
}
