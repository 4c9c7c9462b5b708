/*
 * Stand-in for the game's native library (libcocos2dcpp.so, built from the game's C++ code): each
 * native method of Helper and Ads logs its call and arguments through android.util.Log under the
 * tag "cocos2dcpp", so a run shows what reached native code.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"),
            (*env)->NewStringUTF(env, message));
}

static void logStrings(JNIEnv *env, const char *name, jstring first, jstring second) {
    const char *a = (*env)->GetStringUTFChars(env, first, NULL);
    const char *b = second ? (*env)->GetStringUTFChars(env, second, NULL) : NULL;
    char message[1024];
    if (b) snprintf(message, sizeof message, "%s(%s, %s)", name, a, b);
    else snprintf(message, sizeof message, "%s(%s)", name, a);
    logCall(env, message);
    (*env)->ReleaseStringUTFChars(env, first, a);
    if (b) (*env)->ReleaseStringUTFChars(env, second, b);
}

JNIEXPORT void JNICALL Java_com_zennebex_skhelper_Helper_sharedOnDialogBoxCallback(JNIEnv *env, jclass cls, jint button) {
    char message[64];
    snprintf(message, sizeof message, "sharedOnDialogBoxCallback(%d)", button);
    logCall(env, message);
}

JNIEXPORT void JNICALL Java_com_zennebex_skhelper_Helper_sharedSetLastLocalNotificationText(JNIEnv *env, jclass cls, jstring text) {
    logStrings(env, "sharedSetLastLocalNotificationText", text, NULL);
}

JNIEXPORT void JNICALL Java_com_zennebex_skads_Ads_sharedOnWillPresentInterstitial(JNIEnv *env, jclass cls) {
    logCall(env, "sharedOnWillPresentInterstitial()");
}

JNIEXPORT void JNICALL Java_com_zennebex_skads_Ads_sharedOnDidDismissInterstitial(JNIEnv *env, jclass cls) {
    logCall(env, "sharedOnDidDismissInterstitial()");
}

JNIEXPORT void JNICALL Java_com_zennebex_skads_Ads_sharedOnVideoRewardReceived(JNIEnv *env, jclass cls, jint network, jint quantity) {
    char message[96];
    snprintf(message, sizeof message, "sharedOnVideoRewardReceived(%d, %d)", network, quantity);
    logCall(env, message);
}

JNIEXPORT void JNICALL Java_com_zennebex_skads_Ads_sharedOnPushKeyReceived(JNIEnv *env, jclass cls, jstring key, jstring value) {
    logStrings(env, "sharedOnPushKeyReceived", key, value);
}
