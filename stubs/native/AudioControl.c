/*
 * JNI stand-in for libAudioControl (com.sun.audiocontrol.SDtAudioControl.AudioControl), the
 * mixer's access to the audio device. There is no audio device here: the device is kept in
 * memory, so the window's settings are stored and read back. It has output ports Speaker,
 * Headphone and Line Out, input ports Microphone and Line In (one on at a time), mixer mode, no
 * application playing or recording (no channels), and reports the device closed, in 8-bit u-law
 * at 8 kHz mono. jniLoop waits for the device's signals and, once the window's pending events
 * are handled, calls back: a port change calls play_ports_cb or record_ports_cb; mimicSIGPOLL,
 * and any change while signals are enabled once the status window has asked, call
 * update_status_cb. -debug traces each change on standard error.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>

#define CB_PLAY_PORTS   1
#define CB_RECORD_PORTS 2
#define CB_STATUS       4

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t signalled = PTHREAD_COND_INITIALIZER;
static int pending = 0;
static int sigpoll = 1;
static int status_shown = 0;
static int debug = 0;

static int play_vol = 75, play_bal = 32, rec_gain = 50, rec_bal = 32, mon_gain = 0;
static int play_muted = 0, mixer_mode = 1;
static int play_active = 0x01, rec_active = 0x01;
static const char *play_names[] = { "Speaker", "Headphone", "Line Out" };
static const char *rec_names[] = { "Microphone", "Line In" };
#define PLAY_AVAIL 0x07
#define REC_AVAIL  0x03

/* Raises the device signal for the given callbacks. */
static void raise_signal(int what, const char *change, int value)
{
    if (debug)
        fprintf(stderr, "audio device: %s %d\n", change, value);
    pthread_mutex_lock(&lock);
    if (sigpoll && status_shown)
        what |= CB_STATUS;
    pending |= what;
    if (pending)
        pthread_cond_signal(&signalled);
    pthread_mutex_unlock(&lock);
}

#define FN(name) Java_com_sun_audiocontrol_SDtAudioControl_AudioControl_##name

JNIEXPORT jboolean JNICALL FN(jniInit)(JNIEnv *env, jclass cls, jstring device, jboolean debugmode)
{
    const char *name = (*env)->GetStringUTFChars(env, device, NULL);
    debug = debugmode;
    if (debug)
        fprintf(stderr, "audio device: %s kept in memory\n", name);
    (*env)->ReleaseStringUTFChars(env, device, name);
    return JNI_TRUE;
}

static void call(JNIEnv *env, jclass cls, const char *name, const char *sig, int arg)
{
    jmethodID m = (*env)->GetStaticMethodID(env, cls, name, sig);
    if (m != NULL) {
        if (sig[1] == 'I')
            (*env)->CallStaticVoidMethod(env, cls, m, arg);
        else
            (*env)->CallStaticVoidMethod(env, cls, m);
    }
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionDescribe(env);
        (*env)->ExceptionClear(env);
    }
}

JNIEXPORT void JNICALL FN(jniLoop)(JNIEnv *env, jclass cls)
{
    /* java.awt.EventQueue.invokeAndWait(new Thread()): an empty Runnable */
    jclass queue = (*env)->FindClass(env, "java/awt/EventQueue");
    jmethodID wait = (*env)->GetStaticMethodID(env, queue, "invokeAndWait", "(Ljava/lang/Runnable;)V");
    jclass thread = (*env)->FindClass(env, "java/lang/Thread");
    jmethodID init = (*env)->GetMethodID(env, thread, "<init>", "()V");
    for (;;) {
        int what;
        pthread_mutex_lock(&lock);
        while (pending == 0)
            pthread_cond_wait(&signalled, &lock);
        what = pending;
        pending = 0;
        pthread_mutex_unlock(&lock);
        /* like a signal, handled once the window's pending events are done */
        jobject empty = (*env)->NewObject(env, thread, init);
        (*env)->CallStaticVoidMethod(env, queue, wait, empty);
        if ((*env)->ExceptionCheck(env))
            (*env)->ExceptionClear(env);
        (*env)->DeleteLocalRef(env, empty);
        if (what & CB_PLAY_PORTS)
            call(env, cls, "play_ports_cb", "(I)V", play_active);
        if (what & CB_RECORD_PORTS)
            call(env, cls, "record_ports_cb", "(I)V", rec_active);
        if (what & CB_STATUS)
            call(env, cls, "update_status_cb", "()V", 0);
    }
}

JNIEXPORT jfloatArray JNICALL FN(getStatusInfo)(JNIEnv *env, jclass cls, jint chan, jobject status)
{
    /* valid; play: open paused active underflow waiting, eof, samples, granularity, precision,
       encoding, rate, channels; record: open paused active overflow waiting, samples, delay,
       precision, encoding, rate, channels */
    jfloat info[24] = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 8, 1, 8000, 1,
                        0, 0, 0, 0, 0, 0, 0, 8, 1, 8000, 1 };
    jfloatArray a = (*env)->NewFloatArray(env, 24);
    if (chan != -1) {
        /* no application channels */
        jclass sb = (*env)->GetObjectClass(env, status);
        jmethodID append = (*env)->GetMethodID(env, sb, "append",
                                               "(Ljava/lang/String;)Ljava/lang/StringBuffer;");
        (*env)->CallObjectMethod(env, status, append, (*env)->NewStringUTF(env, ": no such channel"));
        info[0] = -1;
    }
    (*env)->SetFloatArrayRegion(env, a, 0, 24, info);
    return a;
}

JNIEXPORT void JNICALL FN(setPlayVol)(JNIEnv *env, jclass cls, jint v) { play_vol = v; raise_signal(0, "play volume", v); }
JNIEXPORT jint JNICALL FN(getPlayVol)(JNIEnv *env, jclass cls) { return play_vol; }
JNIEXPORT void JNICALL FN(setPlayBal)(JNIEnv *env, jclass cls, jint v) { play_bal = v; raise_signal(0, "play balance", v); }
JNIEXPORT jint JNICALL FN(getPlayBal)(JNIEnv *env, jclass cls) { return play_bal; }
JNIEXPORT void JNICALL FN(setRecGain)(JNIEnv *env, jclass cls, jint v) { rec_gain = v; raise_signal(0, "record gain", v); }
JNIEXPORT jint JNICALL FN(getRecGain)(JNIEnv *env, jclass cls) { return rec_gain; }
JNIEXPORT void JNICALL FN(setRecBal)(JNIEnv *env, jclass cls, jint v) { rec_bal = v; raise_signal(0, "record balance", v); }
JNIEXPORT jint JNICALL FN(getRecBal)(JNIEnv *env, jclass cls) { return rec_bal; }
JNIEXPORT void JNICALL FN(setMonGain)(JNIEnv *env, jclass cls, jint v) { mon_gain = v; raise_signal(0, "monitor gain", v); }
JNIEXPORT jint JNICALL FN(getMonGain)(JNIEnv *env, jclass cls) { return mon_gain; }
JNIEXPORT void JNICALL FN(setPlayMuted)(JNIEnv *env, jclass cls, jboolean b) { play_muted = b; raise_signal(0, "play muted", b); }
JNIEXPORT jboolean JNICALL FN(getPlayMuted)(JNIEnv *env, jclass cls, jobject status) { return play_muted; }

/* No application channels: there is nothing to set, and no value (-1) to read. */
JNIEXPORT void JNICALL FN(setChannelValue)(JNIEnv *env, jclass cls, jint chan, jint v, jint mode) { }
JNIEXPORT jint JNICALL FN(getChannelValue)(JNIEnv *env, jclass cls, jint chan, jint mode) { return -1; }
JNIEXPORT void JNICALL FN(setChannelMuted)(JNIEnv *env, jclass cls, jint chan, jboolean b) { }
JNIEXPORT jboolean JNICALL FN(getChannelMuted)(JNIEnv *env, jclass cls, jint chan, jobject status) { return JNI_FALSE; }

JNIEXPORT jobjectArray JNICALL FN(getChanList)(JNIEnv *env, jclass cls, jint mode, jobject status)
{
    return (*env)->NewObjectArray(env, 0, (*env)->FindClass(env, "java/lang/String"), NULL);
}

JNIEXPORT jobjectArray JNICALL FN(getPortNames)(JNIEnv *env, jclass cls, jint mode)
{
    const char **names = (mode == 1) ? play_names : rec_names;
    int n = (mode == 1) ? 3 : 2, i;
    jobjectArray a = (*env)->NewObjectArray(env, n, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (i = 0; i < n; i++)
        (*env)->SetObjectArrayElement(env, a, i, (*env)->NewStringUTF(env, names[i]));
    return a;
}

JNIEXPORT jint JNICALL FN(getAvailPorts)(JNIEnv *env, jclass cls, jint mode) { return mode == 1 ? PLAY_AVAIL : REC_AVAIL; }
JNIEXPORT jint JNICALL FN(getModPorts)(JNIEnv *env, jclass cls, jint mode) { return mode == 1 ? PLAY_AVAIL : REC_AVAIL; }
JNIEXPORT jint JNICALL FN(getActivePorts)(JNIEnv *env, jclass cls, jint mode) { return mode == 1 ? play_active : rec_active; }

JNIEXPORT void JNICALL FN(setActivePorts)(JNIEnv *env, jclass cls, jint mode, jint port, jboolean state)
{
    int bit = 1 << port;
    if (mode == 1 && (bit & PLAY_AVAIL)) {
        play_active = state ? (play_active | bit) : (play_active & ~bit);
        raise_signal(CB_PLAY_PORTS, "play ports", play_active);
    } else if (mode == 2 && (bit & REC_AVAIL)) {
        rec_active = state ? bit : (rec_active & ~bit);
        raise_signal(CB_RECORD_PORTS, "record ports", rec_active);
    }
}

JNIEXPORT jstring JNICALL FN(setMixerMode)(JNIEnv *env, jclass cls, jboolean mode)
{
    mixer_mode = mode;
    raise_signal(0, "mixer mode", mode);
    return (*env)->NewStringUTF(env, "SUCCESS");
}

JNIEXPORT jboolean JNICALL FN(getMixerMode)(JNIEnv *env, jclass cls) { return mixer_mode; }
JNIEXPORT jboolean JNICALL FN(supportsPlay)(JNIEnv *env, jclass cls) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(supportsRecord)(JNIEnv *env, jclass cls) { return JNI_TRUE; }

JNIEXPORT void JNICALL FN(enableSIGPOLL)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    sigpoll = 1;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(disableSIGPOLL)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    sigpoll = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL FN(mimicSIGPOLL)(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    status_shown = 1;
    pending |= CB_STATUS;
    pthread_cond_signal(&signalled);
    pthread_mutex_unlock(&lock);
}
