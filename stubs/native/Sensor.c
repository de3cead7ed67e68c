/*
 * JNI stand-in for libSensor (com.sun.cns.sensor), answering for this Linux machine:
 * - ZoneSensor.nativeZoneId: 0, the global zone (Linux has no zones);
 * - DisklessSensor.isdiskless: 1 when the root file system is mounted over NFS, else 0;
 * - JumpstartSensor.isjumpstart: 0, no network install runs here (it has no Linux counterpart).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

JNIEXPORT jint JNICALL Java_com_sun_cns_sensor_ZoneSensor_nativeZoneId(JNIEnv *env, jobject self)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sun_cns_sensor_DisklessSensor_isdiskless(JNIEnv *env, jobject self)
{
    char dev[256], dir[256], type[64];
    int diskless = 0;
    FILE *f = fopen("/proc/mounts", "r");
    if (f == NULL)
        return 0;
    while (fscanf(f, "%255s %255s %63s %*[^\n]", dev, dir, type) == 3)
        if (strcmp(dir, "/") == 0)
            diskless = strncmp(type, "nfs", 3) == 0;
    fclose(f);
    return diskless;
}

JNIEXPORT jint JNICALL Java_com_sun_cns_sensor_JumpstartSensor_isjumpstart(JNIEnv *env, jobject self)
{
    return 0;
}
