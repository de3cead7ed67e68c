/*
 * Shared part of the JNI stand-ins libCLIAdapter and libXAPPAdapter (the launch service's
 * process launchers): starts a program as a user, detached from the server, like the real
 * libraries do with fork/setuid/exec. The system property dt.root, when set, names the folder
 * that stands for / for the desktop programs under /usr/dt (dtterm, dtexec: host programs,
 * stand-ins in stubs/dt).
 */
#define _GNU_SOURCE
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <grp.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

/* The strings of a String[] (plus room for a NULL end and extra entries in front), or NULL. */
static char **launch_strings(JNIEnv *env, jobjectArray array, int front) {
    int n = array == NULL ? 0 : (*env)->GetArrayLength(env, array);
    char **v = calloc(n + front + 1, sizeof(char *));
    for (int i = 0; i < n; i++) {
        jstring s = (jstring) (*env)->GetObjectArrayElement(env, array, i);
        const char *c = s == NULL ? "" : (*env)->GetStringUTFChars(env, s, NULL);
        v[front + i] = strdup(c);
        if (s != NULL)
            (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return v;
}

/* path, or dt.root + path for a program under /usr/dt when dt.root is set. */
static char *launch_path(JNIEnv *env, const char *path) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring root = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
                                                            (*env)->NewStringUTF(env, "dt.root"));
    if (root == NULL || strncmp(path, "/usr/dt/", 8) != 0)
        return strdup(path);
    const char *r = (*env)->GetStringUTFChars(env, root, NULL);
    char *full = malloc(strlen(r) + strlen(path) + 1);
    strcpy(full, r);
    strcat(full, path);
    (*env)->ReleaseStringUTFChars(env, root, r);
    return full;
}

/*
 * Runs argv (argv[0] the program) with the environment envp as user (its supplementary
 * groups), real ids uid/gid and effective ids euid/egid, in a new session with standard input
 * from /dev/null, without waiting for it. 0 when the program was started; -1 when the ids
 * could not be taken or the program not run (errno reported on standard error).
 */
static int launch(const char *user, uid_t uid, gid_t gid, uid_t euid, gid_t egid,
                  char **argv, char **envp) {
    int fds[2];
    if (pipe2(fds, O_CLOEXEC) != 0)
        return -1;
    pid_t pid = fork();
    if (pid < 0) {
        close(fds[0]);
        close(fds[1]);
        return -1;
    }
    if (pid == 0) {
        setsid();
        if (fork() != 0)
            _exit(0);
        int fd = open("/dev/null", O_RDONLY);
        dup2(fd, 0);
        if (fd > 0)
            close(fd);
        if ((getuid() == 0 && initgroups(user, egid) != 0) || setregid(gid, egid) != 0 ||
            setreuid(uid, euid) != 0 || execve(argv[0], argv, envp) != 0) {
            int err = errno;
            if (write(fds[1], &err, sizeof err) < 0)
                _exit(126);
        }
        _exit(127);
    }
    close(fds[1]);
    waitpid(pid, NULL, 0);
    int err = 0;
    ssize_t got = read(fds[0], &err, sizeof err);
    close(fds[0]);
    if (got > 0) {
        fprintf(stderr, "launch %s as %s: %s\n", argv[0], user, strerror(err));
        return -1;
    }
    return 0;
}
