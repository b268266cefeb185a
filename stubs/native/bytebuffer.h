/* Heap ByteBuffers reach native code through array() and arrayOffset(). Part of the native stand-ins, see README. */
#include <jni.h>

static jbyteArray bufferArray(JNIEnv *env, jobject buffer, jint *offset) {
	jclass c = (*env)->GetObjectClass(env, buffer);
	jbyteArray array = (jbyteArray) (*env)->CallObjectMethod(env, buffer, (*env)->GetMethodID(env, c, "array", "()[B"));
	*offset = (*env)->CallIntMethod(env, buffer, (*env)->GetMethodID(env, c, "arrayOffset", "()I"));
	(*env)->DeleteLocalRef(env, c);
	return array;
}
