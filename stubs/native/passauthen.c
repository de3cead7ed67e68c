/*
 * JNI stand-in for libpassauthen of
 * com.sun.management.viperimpl.services.authentication.server.AuthenticationLibrary: the
 * server's account lookup and its PAM login.
 * - userinfo: the passwd entry (getpwnam) of a user, with the crypted password taken from the
 *   server's shadow-style file $viper.home/properties/shadow ("user:crypted:..." lines, like
 *   /etc/shadow; "" when the user has no line there).
 * - loginauthen: the PAM login stand-in; 0 when crypt(3) of the password with the user's
 *   crypted password from that file gives the crypted password, else 1.
 * - processowner: the name of the effective user.
 */
#include <jni.h>
#include <dlfcn.h>
#include <pwd.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

/* Copies the crypted password of user from the shadow file into out; 0 when found. */
static int shadow_password(JNIEnv *env, const char *user, char *out, size_t size) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring home = (jstring) (*env)->CallStaticObjectMethod(env, sys, get,
                                                            (*env)->NewStringUTF(env, "viper.home"));
    if (home == NULL)
        return -1;
    const char *h = (*env)->GetStringUTFChars(env, home, NULL);
    char path[4096];
    snprintf(path, sizeof path, "%s/properties/shadow", h);
    (*env)->ReleaseStringUTFChars(env, home, h);

    FILE *f = fopen(path, "r");
    if (f == NULL)
        return -1;
    char line[1024];
    size_t ulen = strlen(user);
    int found = -1;
    while (fgets(line, sizeof line, f) != NULL) {
        if (strncmp(line, user, ulen) == 0 && line[ulen] == ':') {
            char *pw = line + ulen + 1;
            pw[strcspn(pw, ":\r\n")] = '\0';
            snprintf(out, size, "%s", pw);
            found = 0;
            break;
        }
    }
    fclose(f);
    return found;
}

JNIEXPORT jint JNICALL
Java_com_sun_management_viperimpl_services_authentication_server_AuthenticationLibrary_loginauthen(
    JNIEnv *env, jclass c, jstring juser, jstring jpassword) {
    char stored[512];
    const char *user = (*env)->GetStringUTFChars(env, juser, NULL);
    int found = shadow_password(env, user, stored, sizeof stored);
    (*env)->ReleaseStringUTFChars(env, juser, user);
    if (found != 0 || stored[0] == '\0')
        return 1;

    void *lib = dlopen("libcrypt.so.1", RTLD_NOW);
    char *(*crypt_fn)(const char *, const char *) =
        lib == NULL ? NULL : (char *(*)(const char *, const char *)) dlsym(lib, "crypt");
    if (crypt_fn == NULL)
        return 1;
    const char *password = (*env)->GetStringUTFChars(env, jpassword, NULL);
    const char *result = crypt_fn(password, stored);
    int rc = (result != NULL && strcmp(result, stored) == 0) ? 0 : 1;
    (*env)->ReleaseStringUTFChars(env, jpassword, password);
    return rc;
}

JNIEXPORT jstring JNICALL
Java_com_sun_management_viperimpl_services_authentication_server_AuthenticationLibrary_processowner(
    JNIEnv *env, jclass c) {
    struct passwd *pw = getpwuid(geteuid());
    return pw == NULL ? NULL : (*env)->NewStringUTF(env, pw->pw_name);
}

JNIEXPORT jobjectArray JNICALL
Java_com_sun_management_viperimpl_services_authentication_server_AuthenticationLibrary_userinfo(
    JNIEnv *env, jclass c, jstring juser) {
    const char *user = (*env)->GetStringUTFChars(env, juser, NULL);
    struct passwd *pw = getpwnam(user);
    char crypted[512] = "";
    if (pw != NULL && shadow_password(env, user, crypted, sizeof crypted) != 0)
        crypted[0] = '\0';
    (*env)->ReleaseStringUTFChars(env, juser, user);
    if (pw == NULL)
        return NULL;

    char uid[16], gid[16];
    snprintf(uid, sizeof uid, "%d", (int) pw->pw_uid);
    snprintf(gid, sizeof gid, "%d", (int) pw->pw_gid);
    const char *fields[7] = { pw->pw_name, crypted, uid, gid, pw->pw_gecos, pw->pw_dir,
                              pw->pw_shell };
    jobjectArray result = (*env)->NewObjectArray(env, 7,
                                                 (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < 7; i++)
        (*env)->SetObjectArrayElement(env, result, i,
                                      (*env)->NewStringUTF(env, fields[i] ? fields[i] : ""));
    return result;
}
