/*
 * Stand-in for the launcher's Mac OS X native library (libmacjavaws), which can't be had off
 * that system; plain: it makes the bundle's folder only, and has no download folder or icon
 * converter (the Java code falls back on the user's home and no document icons).
 */
#include <jni.h>
#include <errno.h>
#include <sys/stat.h>

JNIEXPORT jint JNICALL
Java_com_sun_javaws_MacOSLocalInstallHandler_CreateJNLPApplicationPackage(
    JNIEnv *env, jclass cls, jstring href, jstring cachedJNLPFile, jstring savedJNLPFile,
    jstring version, jboolean useOnLineShortcut, jstring iconFile, jstring mimeList,
    jstring extList, jobjectArray mimeDescList, jobjectArray iconList, jobjectArray propNameList,
    jobjectArray propValuesList, jstring vmArgs, jlong minHeap, jlong maxHeap, jobjectArray archs)
{
    const char *path = (*env)->GetStringUTFChars(env, savedJNLPFile, NULL);
    int res = (mkdir(path, 0755) == 0) ? 0 : errno;
    (*env)->ReleaseStringUTFChars(env, savedJNLPFile, path);
    return res;
}

JNIEXPORT jstring JNICALL
Java_com_sun_javaws_MacOSLocalInstallHandler_ConvertImageToICNSFile(
    JNIEnv *env, jclass cls, jstring imgLocation, jstring newIcnsName)
{
    return NULL;
}

JNIEXPORT jstring JNICALL
Java_com_sun_javaws_MacOSLocalInstallHandler_GetDownloadLocationDirectory(
    JNIEnv *env, jclass cls, jboolean isDesktop)
{
    return NULL;
}
