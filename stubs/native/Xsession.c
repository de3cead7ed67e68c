/*
 * JNI stand-in for libXsession, which sets the WM_COMMAND property of a frame's X window so that
 * the session manager can restart the program. No session manager runs here: the call does
 * nothing.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_sun_dt_Xsession_XsessionWMcommand(JNIEnv *env, jclass cls,
        jobject frame, jstring cmd) {
}
