/*
 * Stand-in for the app's native library "native-lib", which is not in the tree. The real library
 * hands out values the app keeps hidden; this one holds none of them: each JNI function that the
 * built classes declare returns an empty string or an empty byte array.
 */
#include <jni.h>

static jstring empty_string(JNIEnv *env) { return (*env)->NewStringUTF(env, ""); }
static jbyteArray empty_bytes(JNIEnv *env) { return (*env)->NewByteArray(env, 0); }

JNIEXPORT jstring JNICALL Java_ir_jalvetix_helper_GlobalApplication_getAnalyticsTrackId(JNIEnv *env, jclass cls) { return empty_string(env); }
JNIEXPORT jstring JNICALL Java_ir_jalvetix_nationalflight_activity_SplashActivity_getAnalyticsTrackId(JNIEnv *env, jclass cls) { return empty_string(env); }
JNIEXPORT jstring JNICALL Java_ir_jalvetix_hotel_activity_HotelListActivity_getWeatherApiKey(JNIEnv *env, jclass cls) { return empty_string(env); }
JNIEXPORT jstring JNICALL Java_ir_jalvetix_helper_retrofit_RetrofitApi_getDomesticHotelResellerId(JNIEnv *env, jclass cls) { return empty_string(env); }
JNIEXPORT jstring JNICALL Java_ir_jalvetix_global_viewmodel_VoiceRecognitionRepository_getVoiceApiUsername(JNIEnv *env, jclass cls) { return empty_string(env); }
JNIEXPORT jbyteArray JNICALL Java_ir_jalvetix_global_viewmodel_VoiceRecognitionRepository_getSaltPassVoiceApi(JNIEnv *env, jclass cls) { return empty_bytes(env); }
JNIEXPORT jbyteArray JNICALL Java_ir_jalvetix_global_viewmodel_VoiceRecognitionRepository_getEncryptedPassVoiceApi(JNIEnv *env, jclass cls) { return empty_bytes(env); }
JNIEXPORT jbyteArray JNICALL Java_ir_jalvetix_global_viewmodel_VoiceRecognitionRepository_getIvPassVoiceApi(JNIEnv *env, jclass cls) { return empty_bytes(env); }
