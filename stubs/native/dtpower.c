/*
 * JNI stand-in for libdtpower, the power management library behind
 * com.sun.dt.dtpower.SystemInterrogator. It reads the settings from a power.conf file,
 * ${dtpower.root}/etc/power.conf (system property dtpower.root, default empty):
 *   autopm enable|disable|default|unconfigured
 *   system-threshold THR
 *   device-thresholds PHYSNAME THR | always-on | (THR THR ...) (THR ...)
 *   autoshutdown IDLEMIN HH:MM HH:MM default|shutdown|autowakeup|noshutdown|unconfigured
 *   statefile /PATH/FILE
 * (THR is N followed by s, m or h, or always-on). The machine's devices and its monitor, which
 * the real library asks the /dev/pm device and the X server for, are read from a file of the
 * same style, ${dtpower.root}/dev/pm:
 *   device PHYSNAME TYPE                      (TYPE harddisk for a disk)
 *   dpms enable|disable STANDBY SUSPEND OFF   (seconds, cumulative; no dpms line: no monitor
 *                                              that saves power)
 * setDpmsLevels rewrites the dpms line there.
 */
#include <jni.h>
#include <limits.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define MAXDEV 64
#define MAXCMP 8
#define MAXLVL 8
#define DEFAULT_THRESHOLD 1800 /* 30 minutes, when power.conf names none */

struct dev {
    char name[256];
    char type[64];
    int basis; /* 5: the system threshold, 6: own threshold, 7: component thresholds */
    int thr;
    int ncmp;
    int cnt[MAXCMP];
    int thrs[MAXCMP][MAXLVL];
};

struct conf {
    int readable;
    char autopm[32];
    int sys;
    int idle, start, finish;
    char behavior[32];
    char statefile[1024];
    int dpms, dpms_on, stby, susp, off;
    int ndev;
    struct dev devs[MAXDEV];
};

static void conf_path(JNIEnv *env, char *buf, size_t n, const char *file) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty",
        "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring r = (jstring)(*env)->CallStaticObjectMethod(env, sys, gp,
        (*env)->NewStringUTF(env, "dtpower.root"), (*env)->NewStringUTF(env, ""));
    const char *s = (*env)->GetStringUTFChars(env, r, NULL);
    snprintf(buf, n, "%s%s", s, file);
    (*env)->ReleaseStringUTFChars(env, r, s);
}

/* "30m" -> 1800, "always-on" -> INT_MAX; *end is left after the token */
static int threshold(const char *p, const char **end) {
    if (strncmp(p, "always-on", 9) == 0) {
        *end = p + 9;
        return INT_MAX;
    }
    char *e;
    long v = strtol(p, &e, 10);
    int mult = (*e == 'h') ? 3600 : (*e == 'm') ? 60 : 1;
    if (*e == 'h' || *e == 'm' || *e == 's') e++;
    *end = e;
    return (int)(v * mult);
}

static void parse_device(struct conf *c, char *rest) {
    char name[256];
    struct dev *d = NULL;
    if (sscanf(rest, "%255s", name) != 1) return;
    for (int i = 0; i < c->ndev; i++) {
        if (strcmp(c->devs[i].name, name) == 0) d = &c->devs[i];
    }
    if (d == NULL) return; /* no such device on this machine */
    const char *p = strstr(rest, name) + strlen(name);
    while (*p == ' ' || *p == '\t') p++;
    d->ncmp = 0;
    d->cnt[0] = 0;
    if (*p == '(') {
        d->basis = 7;
        while (*p == '(' && d->ncmp < MAXCMP) {
            p++;
            d->cnt[d->ncmp] = 0;
            while (*p && *p != ')' && d->cnt[d->ncmp] < MAXLVL) {
                d->thrs[d->ncmp][d->cnt[d->ncmp]++] = threshold(p, &p);
                while (*p == ' ' || *p == '\t') p++;
            }
            if (*p == ')') p++;
            while (*p == ' ' || *p == '\t') p++;
            d->ncmp++;
        }
    } else {
        d->basis = 6;
        d->thr = threshold(p, &p);
        d->ncmp = 1;
        d->cnt[0] = 1;
        d->thrs[0][0] = d->thr;
    }
}

static void read_conf(JNIEnv *env, struct conf *c) {
    char path[PATH_MAX], line[2048], word[64], arg[1024];
    memset(c, 0, sizeof *c);
    c->sys = DEFAULT_THRESHOLD;
    c->idle = 30;
    c->start = c->finish = 9 * 60;
    strcpy(c->behavior, "default");
    strcpy(c->autopm, "default");
    conf_path(env, path, sizeof path, "/dev/pm");
    FILE *f = fopen(path, "r");
    if (f == NULL) return;
    c->readable = 1;
    while (fgets(line, sizeof line, f) != NULL) {
        if (sscanf(line, "%63s", word) != 1) continue;
        if (strcmp(word, "device") == 0 && c->ndev < MAXDEV) {
            struct dev *d = &c->devs[c->ndev];
            memset(d, 0, sizeof *d);
            if (sscanf(line, "%*s %255s %63s", d->name, d->type) == 2) c->ndev++;
        } else if (strcmp(word, "dpms") == 0) {
            if (sscanf(line, "%*s %1023s %d %d %d", arg, &c->stby, &c->susp, &c->off) == 4) {
                c->dpms = 1;
                c->dpms_on = strcmp(arg, "enable") == 0;
            }
        }
    }
    fclose(f);
    conf_path(env, path, sizeof path, "/etc/power.conf");
    f = fopen(path, "r");
    for (int i = 0; i < c->ndev; i++) {
        c->devs[i].basis = 5;
        c->devs[i].ncmp = 1;
    }
    while (f != NULL && fgets(line, sizeof line, f) != NULL) {
        line[strcspn(line, "\n")] = 0;
        if (line[0] == '#' || sscanf(line, "%63s", word) != 1) continue;
        char *rest = strstr(line, word) + strlen(word);
        const char *end;
        int sh, sm, eh, em;
        if (strcmp(word, "autopm") == 0) {
            sscanf(rest, "%31s", c->autopm);
        } else if (strcmp(word, "system-threshold") == 0) {
            while (*rest == ' ' || *rest == '\t') rest++;
            c->sys = threshold(rest, &end);
        } else if (strcmp(word, "device-thresholds") == 0) {
            parse_device(c, rest);
        } else if (strcmp(word, "autoshutdown") == 0) {
            if (sscanf(rest, "%d %d:%d %d:%d %31s", &c->idle, &sh, &sm, &eh, &em,
                    c->behavior) == 6) {
                c->start = sh * 60 + sm;
                c->finish = eh * 60 + em;
            }
        } else if (strcmp(word, "statefile") == 0) {
            sscanf(rest, "%1023s", c->statefile);
        }
    }
    if (f != NULL) fclose(f);
    for (int i = 0; i < c->ndev; i++) {
        if (c->devs[i].basis == 5) {
            c->devs[i].thr = c->sys;
            c->devs[i].cnt[0] = 1;
            c->devs[i].thrs[0][0] = c->sys;
        }
    }
}

static struct dev *find_dev(JNIEnv *env, struct conf *c, jstring jname) {
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    struct dev *found = NULL;
    read_conf(env, c);
    for (int i = 0; i < c->ndev; i++) {
        if (strcmp(c->devs[i].name, name) == 0) found = &c->devs[i];
    }
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return found;
}

#define SI(name) Java_com_sun_dt_dtpower_SystemInterrogator_##name

JNIEXPORT jobjectArray JNICALL SI(getAllDeviceNames)(JNIEnv *env, jclass cls) {
    struct conf c;
    read_conf(env, &c);
    if (!c.readable) {
        jclass ex = (*env)->FindClass(env, "com/sun/dt/dtpower/DtpowerException");
        (*env)->ThrowNew(env, ex, "Could not open power management device (/dev/pm).");
        return NULL;
    }
    jclass dn = (*env)->FindClass(env, "com/sun/dt/dtpower/SystemInterrogator$DeviceName");
    jmethodID ctor = (*env)->GetMethodID(env, dn, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    jobjectArray arr = (*env)->NewObjectArray(env, c.ndev, dn, NULL);
    for (int i = 0; i < c.ndev; i++) {
        jobject o = (*env)->NewObject(env, dn, ctor, (*env)->NewStringUTF(env, c.devs[i].name),
            NULL, (*env)->NewStringUTF(env, c.devs[i].type));
        (*env)->SetObjectArrayElement(env, arr, i, o);
    }
    return arr;
}

/* The file names no components or power levels: the Java side then numbers them. */
JNIEXPORT jstring JNICALL SI(getComponentName)(JNIEnv *env, jclass cls, jstring dev, jint n) {
    return NULL;
}

JNIEXPORT jstring JNICALL SI(getPowerName)(JNIEnv *env, jclass cls, jstring dev, jint n,
        jint lvl) {
    return NULL;
}

JNIEXPORT jint JNICALL SI(getNrComponents)(JNIEnv *env, jclass cls, jstring dev) {
    struct conf c;
    struct dev *d = find_dev(env, &c, dev);
    return d ? d->ncmp : 0;
}

/* per component: the number of thresholds, then the thresholds */
JNIEXPORT jintArray JNICALL SI(getComponentThresholds)(JNIEnv *env, jclass cls, jstring dev) {
    struct conf c;
    jint buf[MAXCMP * (MAXLVL + 1)];
    int n = 0;
    struct dev *d = find_dev(env, &c, dev);
    for (int i = 0; d && i < d->ncmp; i++) {
        buf[n++] = d->cnt[i];
        for (int j = 0; j < d->cnt[i]; j++) buf[n++] = d->thrs[i][j];
    }
    jintArray arr = (*env)->NewIntArray(env, n);
    (*env)->SetIntArrayRegion(env, arr, 0, n, buf);
    return arr;
}

JNIEXPORT jint JNICALL SI(getNrPowerLevels)(JNIEnv *env, jclass cls, jstring dev, jint n) {
    struct conf c;
    struct dev *d = find_dev(env, &c, dev);
    return (d && n < d->ncmp) ? d->cnt[n] + 1 : 0;
}

/* No device is powered down here: each component runs at its top (full power) level. */
JNIEXPORT jint JNICALL SI(getCurrentPower)(JNIEnv *env, jclass cls, jstring dev, jint n) {
    struct conf c;
    struct dev *d = find_dev(env, &c, dev);
    return (d && n < d->ncmp) ? d->cnt[n] : -1;
}

JNIEXPORT jint JNICALL SI(getDeviceThreshold)(JNIEnv *env, jclass cls, jstring dev) {
    struct conf c;
    struct dev *d = find_dev(env, &c, dev);
    return d ? d->thr : c.sys;
}

/* 5: follows the system threshold, 6: own threshold, 7: component thresholds */
JNIEXPORT jint JNICALL SI(getDeviceThresholdBasis)(JNIEnv *env, jclass cls, jstring dev) {
    struct conf c;
    struct dev *d = find_dev(env, &c, dev);
    return d ? d->basis : 5;
}

JNIEXPORT jint JNICALL SI(n_1getSystemThreshold)(JNIEnv *env, jclass cls) {
    struct conf c;
    read_conf(env, &c);
    return c.sys;
}

JNIEXPORT jint JNICALL SI(n_1getSystemThresholdDefault)(JNIEnv *env, jclass cls) {
    return DEFAULT_THRESHOLD;
}

JNIEXPORT jint JNICALL SI(getPMState)(JNIEnv *env, jclass cls) {
    struct conf c;
    read_conf(env, &c);
    return strcmp(c.autopm, "enable") == 0 ? 1 : 0;
}

JNIEXPORT jobject JNICALL SI(getCprInfo)(JNIEnv *env, jclass cls) {
    struct conf c;
    read_conf(env, &c);
    char dir[1024] = "", *file = c.statefile, *slash = strrchr(c.statefile, '/');
    if (slash != NULL) {
        snprintf(dir, sizeof dir, "%.*s", (int)(slash - c.statefile), c.statefile);
        if (dir[0] == 0) strcpy(dir, "/");
        file = slash + 1;
    }
    jclass ci = (*env)->FindClass(env, "com/sun/dt/dtpower/SystemInterrogator$CprInfo");
    jmethodID ctor = (*env)->GetMethodID(env, ci, "<init>",
        "(Ljava/lang/String;Ljava/lang/String;ZZZZZZIII)V");
    int wake = strcmp(c.behavior, "autowakeup") == 0;
    return (*env)->NewObject(env, ci, ctor, (*env)->NewStringUTF(env, dir),
        (*env)->NewStringUTF(env, file),
        JNI_TRUE,                                       /* shutdownCapable */
        (jboolean)(strcmp(c.behavior, "default") == 0), /* shutdownDefault */
        (jboolean)(wake || strcmp(c.behavior, "shutdown") == 0),
        JNI_TRUE,                                       /* wakeupCapable */
        (jboolean)wake,
        (jboolean)(strcmp(c.autopm, "default") == 0),
        c.idle, c.start, c.finish);
}

/* Changes are allowed when the power.conf file can be written. */
JNIEXPORT jobject JNICALL SI(getPermissions)(JNIEnv *env, jclass cls) {
    char path[PATH_MAX];
    conf_path(env, path, sizeof path, "/etc/power.conf");
    jboolean ok = access(path, W_OK) == 0;
    jclass pc = (*env)->FindClass(env, "com/sun/dt/dtpower/SystemInterrogator$Permissions");
    jmethodID ctor = (*env)->GetMethodID(env, pc, "<init>", "(ZZ)V");
    return (*env)->NewObject(env, pc, ctor, ok, ok);
}

JNIEXPORT jobject JNICALL SI(getDpmsInfo)(JNIEnv *env, jclass cls) {
    struct conf c;
    read_conf(env, &c);
    jclass di = (*env)->FindClass(env, "com/sun/dt/dtpower/SystemInterrogator$DpmsInfo");
    jmethodID ctor = (*env)->GetMethodID(env, di, "<init>", "(ZZIIIZZ)V");
    return (*env)->NewObject(env, di, ctor, (jboolean)c.dpms, (jboolean)c.dpms_on,
        c.stby, c.susp, c.off, JNI_FALSE, JNI_FALSE);
}

/* Keeps every other line of the file and writes the new dpms line at its end. */
JNIEXPORT void JNICALL SI(setDpmsLevels)(JNIEnv *env, jclass cls, jboolean enabled,
        jint stby, jint susp, jint off) {
    char path[PATH_MAX], tmp[PATH_MAX + 8], line[2048], word[64];
    conf_path(env, path, sizeof path, "/dev/pm");
    snprintf(tmp, sizeof tmp, "%s.new", path);
    FILE *in = fopen(path, "r"), *out = fopen(tmp, "w");
    if (out == NULL) {
        fprintf(stderr, "Could not set DPMS timeouts.\n");
        if (in) fclose(in);
        return;
    }
    while (in != NULL && fgets(line, sizeof line, in) != NULL) {
        if (sscanf(line, "%63s", word) == 1 && strcmp(word, "dpms") == 0) continue;
        fputs(line, out);
    }
    fprintf(out, "dpms\t\t%s\t%d %d %d\n", enabled ? "enable" : "disable", stby, susp, off);
    if (in) fclose(in);
    fclose(out);
    rename(tmp, path);
}
