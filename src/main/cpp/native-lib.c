/* native-lib: the JNI library that ActivitySplash loads. Its real value is not part of this project: it returns "". */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_emicalculator_aa_gst_calculator_ActivitySplash_stringFromJNI(JNIEnv *env, jobject thiz) {
    return (*env)->NewStringUTF(env, "");
}
