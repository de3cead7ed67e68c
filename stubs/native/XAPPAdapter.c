/*
 * JNI stand-in for libXAPPAdapter of com.sun.management.viperimpl.services.launch.XAPPAdapter:
 * launchapp runs the X application commands with its parameters as the user (launch.h).
 */
#include "launch.h"

JNIEXPORT jint JNICALL Java_com_sun_management_viperimpl_services_launch_XAPPAdapter_launchapp(
        JNIEnv *env, jobject self, jstring username, jint peuid, jint pegid, jint pe1uid,
        jint pe1gid, jstring commands, jobjectArray envs, jobjectArray params) {
    const char *user = (*env)->GetStringUTFChars(env, username, NULL);
    const char *command = (*env)->GetStringUTFChars(env, commands, NULL);
    char **argv = launch_strings(env, params, 1);
    char **envp = launch_strings(env, envs, 0);
    argv[0] = launch_path(env, command);
    int rc = launch(user, pe1uid, pe1gid, peuid, pegid, argv, envp);
    (*env)->ReleaseStringUTFChars(env, commands, command);
    (*env)->ReleaseStringUTFChars(env, username, user);
    return rc;
}
