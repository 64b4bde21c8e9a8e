/*
 * Stand-in for libdefault, the native game engine behind the game host (com.zalsario.zsystem.jni)
 * and PsmApp. It holds every native those classes declare: it keeps a handle per activity,
 * records each lifecycle, surface, input and device call it gets as one line of text in
 * "engine.log" in the activity's internal folder (the folder JNI_InitializeActivity is given;
 * calls that carry no handle go to the latest activity's log), and answers the engine's
 * callbacks. On start it reads the launch arguments back through getArgc/getArgv, as the
 * engine does. The expiry check (JNI_CheckExpiration*) stands in for a licence check: it always
 * refuses.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ACTIVITIES 256

typedef struct {
    int used;
    char log[1024];
    jbyteArray state; /* global ref to the state restored at onCreate, handed back on save */
} Activity;

static Activity activities[MAX_ACTIVITIES + 1]; /* handle 0 means none */
static int latest = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void record(int handle, const char *fmt, ...)
{
    pthread_mutex_lock(&lock);
    if (handle <= 0 || handle > MAX_ACTIVITIES || !activities[handle].used) handle = latest;
    if (handle > 0) {
        FILE *f = fopen(activities[handle].log, "a");
        if (f != NULL) {
            va_list ap;
            va_start(ap, fmt);
            vfprintf(f, fmt, ap);
            va_end(ap);
            fputc('\n', f);
            fclose(f);
        }
    }
    pthread_mutex_unlock(&lock);
}

/* Copies a Java string into buf ("null" for null). */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size)
{
    if (s == NULL) {
        snprintf(buf, size, "null");
    } else {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        snprintf(buf, size, "%s", c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
    return buf;
}

#define ACT(name) Java_com_zalsario_zsystem_jni_ZPlatformActivity_JNI_1##name

JNIEXPORT jint JNICALL ACT(InitializeActivity)(JNIEnv *env, jobject self, jstring internalPath,
        jstring externalPath, jstring package, jobject assets, jint sdk)
{
    char internal[900], external[900], pkg[256];
    int handle = 0;
    text(env, internalPath, internal, sizeof internal);
    pthread_mutex_lock(&lock);
    for (int i = 1; i <= MAX_ACTIVITIES; i++) {
        if (!activities[i].used) {
            handle = i;
            activities[i].used = 1;
            activities[i].state = NULL;
            snprintf(activities[i].log, sizeof activities[i].log, "%sengine.log", internal);
            latest = i;
            break;
        }
    }
    pthread_mutex_unlock(&lock);
    if (handle != 0) {
        record(handle, "InitializeActivity %s %s %s %d", internal,
               text(env, externalPath, external, sizeof external), text(env, package, pkg, sizeof pkg), sdk);
    }
    return handle;
}

JNIEXPORT void JNICALL ACT(TerminateActivity)(JNIEnv *env, jobject self, jint h)
{
    record(h, "TerminateActivity");
    pthread_mutex_lock(&lock);
    if (h > 0 && h <= MAX_ACTIVITIES && activities[h].used) {
        if (activities[h].state != NULL) (*env)->DeleteGlobalRef(env, activities[h].state);
        activities[h].used = 0;
        if (latest == h) latest = 0;
    }
    pthread_mutex_unlock(&lock);
}

/* The engine starts: it reads its arguments from the host (ZSystemActivity's getArgc/getArgv). */
JNIEXPORT void JNICALL ACT(TriggerStart)(JNIEnv *env, jobject self, jint h)
{
    char line[4096] = "", arg[512];
    int argc = -1;
    jclass cls = (*env)->GetObjectClass(env, self);
    jmethodID getArgc = (*env)->GetMethodID(env, cls, "getArgc", "()I");
    jmethodID getArgv = getArgc ? (*env)->GetMethodID(env, cls, "getArgv", "()[Ljava/lang/String;") : NULL;
    if (getArgv == NULL) {
        (*env)->ExceptionClear(env);
    } else {
        argc = (*env)->CallIntMethod(env, self, getArgc);
        jobjectArray argv = (*env)->CallObjectMethod(env, self, getArgv);
        for (int i = 0; argv != NULL && i < argc && i < (*env)->GetArrayLength(env, argv); i++) {
            jstring s = (*env)->GetObjectArrayElement(env, argv, i);
            strncat(line, " ", sizeof line - strlen(line) - 1);
            strncat(line, text(env, s, arg, sizeof arg), sizeof line - strlen(line) - 1);
        }
    }
    record(h, "TriggerStart argc=%d argv=%s", argc, line);
}

JNIEXPORT void JNICALL ACT(onCreate)(JNIEnv *env, jobject self, jint h, jbyteArray data, jint length)
{
    record(h, "onCreate %d", length);
    if (data != NULL && h > 0 && h <= MAX_ACTIVITIES) activities[h].state = (*env)->NewGlobalRef(env, data);
}

JNIEXPORT jbyteArray JNICALL ACT(onSaveInstanceState)(JNIEnv *env, jobject self, jint h)
{
    record(h, "onSaveInstanceState");
    if (h <= 0 || h > MAX_ACTIVITIES || activities[h].state == NULL) return NULL;
    return (*env)->NewLocalRef(env, activities[h].state);
}

#define LIFECYCLE(name) \
    JNIEXPORT void JNICALL ACT(name)(JNIEnv *env, jobject self, jint h) { record(h, #name); }
LIFECYCLE(onConfigurationChanged)
LIFECYCLE(onLowMemory)
LIFECYCLE(onStart)
LIFECYCLE(onResume)
LIFECYCLE(onPause)
LIFECYCLE(onStop)
LIFECYCLE(onDestroy)
LIFECYCLE(onSurfaceDestroyed)

JNIEXPORT void JNICALL ACT(onLayoutChanged)(JNIEnv *env, jobject self, jint h, jint x, jint y, jint w, jint hh)
{
    record(h, "onLayoutChanged %d %d %d %d", x, y, w, hh);
}

JNIEXPORT void JNICALL ACT(onWindowFocusChanged)(JNIEnv *env, jobject self, jint h, jboolean focused)
{
    record(h, "onWindowFocusChanged %d", focused);
}

JNIEXPORT void JNICALL ACT(onSurfaceCreated)(JNIEnv *env, jobject self, jint h, jobject holder, jint format, jint w, jint hh)
{
    record(h, "onSurfaceCreated %d %d %d", format, w, hh);
}

JNIEXPORT void JNICALL ACT(onSurfaceChanged)(JNIEnv *env, jobject self, jint h, jobject holder, jint format, jint w, jint hh)
{
    record(h, "onSurfaceChanged %d %d %d", format, w, hh);
}

JNIEXPORT void JNICALL ACT(onSurfaceRedrawNeeded)(JNIEnv *env, jobject self, jint h, jobject holder)
{
    record(h, "onSurfaceRedrawNeeded");
}

JNIEXPORT jboolean JNICALL ACT(setTouchpadListener)(JNIEnv *env, jobject self, jint h, jobject listener)
{
    record(h, "setTouchpadListener");
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL ACT(processTouchpadAsPointer)(JNIEnv *env, jobject self, jint h, jobject root, jboolean process)
{
    record(h, "processTouchpadAsPointer %d", process);
    return JNI_TRUE;
}

/* PsmApp */

JNIEXPORT void JNICALL Java_com_ralverio_psmdevassistant_PsmApp_JNI_1InitActivity(JNIEnv *env, jobject self, jstring dataPath)
{
    char path[900];
    record(0, "InitActivity %s", text(env, dataPath, path, sizeof path));
}

/* The licence's expiry check: always refuses. */
JNIEXPORT jint JNICALL Java_com_ralverio_psmdevassistant_PsmApp_JNI_1CheckExpirationInit(JNIEnv *env, jobject self, jint count)
{
    record(0, "CheckExpirationInit %d refused", count);
    return -1;
}

JNIEXPORT jint JNICALL Java_com_ralverio_psmdevassistant_PsmApp_JNI_1CheckExpirationSet(JNIEnv *env, jobject self, jint index, jstring value)
{
    record(0, "CheckExpirationSet %d refused", index);
    return -1;
}

JNIEXPORT jint JNICALL Java_com_ralverio_psmdevassistant_PsmApp_JNI_1CheckExpiration(JNIEnv *env, jobject self)
{
    record(0, "CheckExpiration refused");
    return -1;
}

/* Input (ZPlatformActivityInput, ZActivityInput) */

#define INPUT(name) Java_com_zalsario_zsystem_jni_ZPlatformActivityInput_##name

JNIEXPORT void JNICALL INPUT(onTouchDown)(JNIEnv *env, jobject self, jint dev, jint id, jint x, jint y, jfloat size)
{
    record(0, "onTouchDown %d %d %d %d", dev, id, x, y);
}

JNIEXPORT void JNICALL INPUT(onTouchMove)(JNIEnv *env, jobject self, jint dev, jint id, jint x, jint y, jfloat size)
{
    record(0, "onTouchMove %d %d %d %d", dev, id, x, y);
}

JNIEXPORT void JNICALL INPUT(onTouchUp)(JNIEnv *env, jobject self, jint dev, jint id, jint x, jint y, jfloat size, jint canceled)
{
    record(0, "onTouchUp %d %d %d %d %d", dev, id, x, y, canceled);
}

JNIEXPORT void JNICALL INPUT(onMouseMove)(JNIEnv *env, jobject self, jint dev, jint x, jint y)
{
    record(0, "onMouseMove %d %d %d", dev, x, y);
}

JNIEXPORT void JNICALL INPUT(onMouseWheel)(JNIEnv *env, jobject self, jint dev, jint delta)
{
    record(0, "onMouseWheel %d %d", dev, delta);
}

JNIEXPORT void JNICALL INPUT(onMouseDown)(JNIEnv *env, jobject self, jint dev, jint button, jint x, jint y)
{
    record(0, "onMouseDown %d %d %d %d", dev, button, x, y);
}

JNIEXPORT void JNICALL INPUT(onMouseUp)(JNIEnv *env, jobject self, jint dev, jint button, jint x, jint y)
{
    record(0, "onMouseUp %d %d %d %d", dev, button, x, y);
}

JNIEXPORT jboolean JNICALL INPUT(onKeyDown)(JNIEnv *env, jobject self, jint dev, jint key, jint scan, jint meta, jint flags)
{
    record(0, "onKeyDown %d %d", dev, key);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL INPUT(onKeyUp)(JNIEnv *env, jobject self, jint dev, jint key, jint scan, jint canceled, jint meta, jint flags)
{
    record(0, "onKeyUp %d %d %d", dev, key, canceled);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL INPUT(onJoystick)(JNIEnv *env, jobject self, jint dev, jfloat x, jfloat y, jfloat z,
        jfloat rx, jfloat ry, jfloat rz, jfloat hatX, jfloat hatY)
{
    record(0, "onJoystick %d %.2f %.2f %.2f %.2f %.2f %.2f %.2f %.2f", dev, x, y, z, rx, ry, rz, hatX, hatY);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_zalsario_zsystem_jni_ZActivityInput_onTextInput(JNIEnv *env, jobject self, jstring s, jint start)
{
    char buf[1024];
    record(0, "onTextInput %d %s", start, text(env, s, buf, sizeof buf));
    return JNI_TRUE;
}

/* Device services */

JNIEXPORT jboolean JNICALL Java_com_zalsario_zsystem_jni_ZActivitySensor_onBattery(JNIEnv *env, jobject self, jint level, jint charging)
{
    record(0, "onBattery %d %d", level, charging);
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_zalsario_zsystem_jni_ZActivityLocation_onDeviceStatusChanged(JNIEnv *env, jobject self, jint devices, jboolean enabled)
{
    record(0, "onDeviceStatusChanged %d %d", devices, enabled);
}

/* The engine reads the fix through Location's getters. */
JNIEXPORT void JNICALL Java_com_zalsario_zsystem_jni_ZActivityLocation_onDeviceData(JNIEnv *env, jobject self, jint devices,
        jint type, jobject location, jint satellites)
{
    double lat = 0, lon = 0;
    if (location != NULL) {
        jclass cls = (*env)->GetObjectClass(env, location);
        lat = (*env)->CallDoubleMethod(env, location, (*env)->GetMethodID(env, cls, "getLatitude", "()D"));
        lon = (*env)->CallDoubleMethod(env, location, (*env)->GetMethodID(env, cls, "getLongitude", "()D"));
    }
    record(0, "onDeviceData %d %d %.4f %.4f %d", devices, type, lat, lon, satellites);
}

JNIEXPORT void JNICALL Java_com_zalsario_zsystem_jni_ZActivityShutdownReceiver_onShutdown(JNIEnv *env, jobject self)
{
    record(0, "onShutdown");
}

JNIEXPORT void JNICALL Java_com_zalsario_zsystem_jni_ZActivityStorageStateReceiver_onExternalStorageChanged(JNIEnv *env,
        jobject self, jstring path, jboolean mounted, jboolean writable)
{
    char buf[900];
    record(0, "onExternalStorageChanged %s %d %d", text(env, path, buf, sizeof buf), mounted, writable);
}

/* Camera preview surface (ZPlatformCamPreviewCallback) */

JNIEXPORT void JNICALL Java_com_zalsario_zsystem_jni_ZPlatformCamPreviewCallback_onSurfaceCreated(JNIEnv *env, jobject self, jobject holder)
{
    record(0, "preview onSurfaceCreated");
}

JNIEXPORT void JNICALL Java_com_zalsario_zsystem_jni_ZPlatformCamPreviewCallback_onSurfaceDestroyed(JNIEnv *env, jobject self)
{
    record(0, "preview onSurfaceDestroyed");
}

JNIEXPORT void JNICALL Java_com_zalsario_zsystem_jni_ZPlatformCamPreviewCallback_onSurfaceChanged(JNIEnv *env, jobject self,
        jobject holder, jint format, jint w, jint h)
{
    record(0, "preview onSurfaceChanged %d %d %d", format, w, h);
}
