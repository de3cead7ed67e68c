/*
 * JNI stand-in for libcacao_rbac (com.sun.cacao.rbac.impl.RbacAuthorization), the lookup of
 * a user's RBAC authorizations. Linux keeps no authorization database: here the superuser
 * (uid 0) holds every authorization and any other user none.
 */
#include <jni.h>
#include <pwd.h>
#include <stddef.h>

JNIEXPORT jboolean JNICALL Java_com_sun_cacao_rbac_impl_RbacAuthorization_checkAuthorization(
    JNIEnv *env, jclass cls, jstring user, jstring authorization)
{
    const char *name;
    struct passwd *pw;
    jboolean held;
    if (user == NULL)
        return JNI_FALSE;
    name = (*env)->GetStringUTFChars(env, user, NULL);
    pw = getpwnam(name);
    held = (pw != NULL && pw->pw_uid == 0) ? JNI_TRUE : JNI_FALSE;
    (*env)->ReleaseStringUTFChars(env, user, name);
    return held;
}
