/*
 * Stand-in for the app's native library "native-lib", which holds the real ad and billing keys
 * and is not part of this source. It returns placeholder fields in the order and count that
 * FireBaseInitializeApp splits on "::"; none is a real key.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_evmetix_photo_slideshow_maker_FireBaseInitializeApp_StringAdmobCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
            "pub-placeholder::app-placeholder::banner-placeholder::interstitial-placeholder::"
            "native-placeholder::merchant-placeholder::inapp-key-placeholder::firebase-placeholder");
}

JNIEXPORT jstring JNICALL
Java_com_evmetix_photo_slideshow_maker_FireBaseInitializeApp_StringFBCode(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env,
            "fb-native-banner-placeholder::fb-native-placeholder::fb-interstitial-placeholder");
}
