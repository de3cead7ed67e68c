/*
 * JNI stand-in for libCLIAdapter of com.sun.management.viperimpl.services.launch.CLIAdapter:
 * launchapp runs the command line commands (the terminal program with the command and its
 * parameters) as the user (launch.h).
 */
#include "launch.h"

JNIEXPORT jint JNICALL Java_com_sun_management_viperimpl_services_launch_CLIAdapter_launchapp(
        JNIEnv *env, jobject self, jstring username, jint peuid, jint pegid, jint pe1uid,
        jint pe1gid, jobjectArray commands, jobjectArray envs) {
    const char *user = (*env)->GetStringUTFChars(env, username, NULL);
    char **argv = launch_strings(env, commands, 0);
    char **envp = launch_strings(env, envs, 0);
    char *program = launch_path(env, argv[0]);
    free(argv[0]);
    argv[0] = program;
    int rc = launch(user, pe1uid, pe1gid, peuid, pegid, argv, envp);
    (*env)->ReleaseStringUTFChars(env, username, user);
    return rc;
}
