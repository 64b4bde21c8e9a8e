/*
 * Stand-in for the device-key library libkdbg: the natives KdbgMgr* of
 * com.ralverio.psmdevassistant.PsmDevAssistant, loaded by it as "kdbg".
 * It keeps the device identity handed to KdbgMgrInit and the target KDBGs handed to
 * KdbgMgrSetTargetKdbg under the directory KdbgMgrInit names (dir_path + "kdbg/"), and answers from them.
 *  - KdbgMgrGetC1(seed[1024], c1[128]): seed = the identity fields joined by '\n' (zero padded),
 *    c1 = a digest of the seed (FNV-1a, 64 bits per 8-byte block, block number mixed in).
 *  - KdbgMgrSetTargetKdbg(exeKey[512], targetKey[1072]): stores targetKey then exeKey in
 *    kdbg/<hex of the target key's first 8 bytes>; the target key carries the app id (8 bytes) and its
 *    secret (the next 32 bytes).
 *  - KdbgMgrIsExistTargetKdbg(id[8], secret[32]): 0 when kdbg/<hex id> holds that secret, else 1.
 * Results: 0 success, 1 not found, -1 not initialised (before Init, after Term) or a file error.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <sys/stat.h>

#define ID_LEN 8
#define SECRET_LEN 32

static int initialised = 0;
static char dir[4096];
static char identity[1024];

static void keyPath(char *out, size_t size, const unsigned char *id) {
    int n = snprintf(out, size, "%skdbg/", dir);
    for (int i = 0; i < ID_LEN; i++) {
        n += snprintf(out + n, size - n, "%02x", id[i]);
    }
}

JNIEXPORT jint JNICALL Java_com_ralverio_psmdevassistant_PsmDevAssistant_KdbgMgrInit(JNIEnv *env, jobject self,
        jstring imei, jstring serial, jstring brand, jstring manufacturer, jstring model, jstring product,
        jstring device, jstring type, jstring dirPath) {
    jstring fields[] = { imei, serial, brand, manufacturer, model, product, device, type };
    size_t used = 0;
    identity[0] = 0;
    for (int i = 0; i < 8; i++) {
        const char *s = (*env)->GetStringUTFChars(env, fields[i], NULL);
        used += snprintf(identity + used, sizeof(identity) - used, i == 0 ? "%s" : "\n%s", s);
        (*env)->ReleaseStringUTFChars(env, fields[i], s);
        if (used >= sizeof(identity)) used = sizeof(identity) - 1;
    }
    const char *d = (*env)->GetStringUTFChars(env, dirPath, NULL);
    snprintf(dir, sizeof(dir), "%s", d);
    (*env)->ReleaseStringUTFChars(env, dirPath, d);
    char kdbgDir[4200];
    snprintf(kdbgDir, sizeof(kdbgDir), "%skdbg", dir);
    mkdir(kdbgDir, 0700);
    struct stat st;
    initialised = (stat(kdbgDir, &st) == 0 && S_ISDIR(st.st_mode));
    return initialised ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_ralverio_psmdevassistant_PsmDevAssistant_KdbgMgrGetC1(JNIEnv *env, jobject self,
        jbyteArray seed, jbyteArray c1) {
    if (!initialised) return -1;
    unsigned char s[1024] = { 0 };
    memcpy(s, identity, strlen(identity));
    unsigned char c[128];
    for (int block = 0; block < 16; block++) {
        unsigned long long h = 0xcbf29ce484222325ULL ^ (unsigned long long) block;
        for (int i = 0; i < (int) sizeof(s); i++) {
            h = (h ^ s[i]) * 0x100000001b3ULL;
        }
        for (int i = 0; i < 8; i++) {
            c[block * 8 + i] = (unsigned char) (h >> (56 - 8 * i));
        }
    }
    (*env)->SetByteArrayRegion(env, seed, 0, sizeof(s), (jbyte *) s);
    (*env)->SetByteArrayRegion(env, c1, 0, sizeof(c), (jbyte *) c);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_ralverio_psmdevassistant_PsmDevAssistant_KdbgMgrSetTargetKdbg(JNIEnv *env,
        jobject self, jbyteArray exeKey, jbyteArray targetKey) {
    if (!initialised) return -1;
    jsize targetLen = (*env)->GetArrayLength(env, targetKey);
    jsize exeLen = (*env)->GetArrayLength(env, exeKey);
    if (targetLen < ID_LEN + SECRET_LEN) return -1;
    jbyte *target = (*env)->GetByteArrayElements(env, targetKey, NULL);
    jbyte *exe = (*env)->GetByteArrayElements(env, exeKey, NULL);
    char path[4300];
    keyPath(path, sizeof(path), (const unsigned char *) target);
    FILE *f = fopen(path, "wb");
    int ok = f != NULL
            && fwrite(target, 1, targetLen, f) == (size_t) targetLen
            && fwrite(exe, 1, exeLen, f) == (size_t) exeLen;
    if (f != NULL && fclose(f) != 0) ok = 0;
    (*env)->ReleaseByteArrayElements(env, exeKey, exe, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, targetKey, target, JNI_ABORT);
    return ok ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_ralverio_psmdevassistant_PsmDevAssistant_KdbgMgrIsExistTargetKdbg(JNIEnv *env,
        jobject self, jbyteArray id, jbyteArray secret) {
    if (!initialised) return -1;
    unsigned char i[ID_LEN], s[SECRET_LEN], stored[ID_LEN + SECRET_LEN];
    (*env)->GetByteArrayRegion(env, id, 0, ID_LEN, (jbyte *) i);
    (*env)->GetByteArrayRegion(env, secret, 0, SECRET_LEN, (jbyte *) s);
    char path[4300];
    keyPath(path, sizeof(path), i);
    FILE *f = fopen(path, "rb");
    if (f == NULL) return 1;
    size_t n = fread(stored, 1, sizeof(stored), f);
    fclose(f);
    return (n == sizeof(stored) && memcmp(stored + ID_LEN, s, SECRET_LEN) == 0) ? 0 : 1;
}

JNIEXPORT jint JNICALL Java_com_ralverio_psmdevassistant_PsmDevAssistant_KdbgMgrTerm(JNIEnv *env, jobject self) {
    if (!initialised) return -1;
    initialised = 0;
    return 0;
}
