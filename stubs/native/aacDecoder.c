/*
 * Stand-in for the native libaacDecoder behind com.dalravik.aac.aacDecode (see README): the JNI
 * side of libaac. Handles are slot numbers.
 */
#include <jni.h>
#include <stdint.h>
#include "bytebuffer.h"

#define SLOTS 16

void *aac_open(void);
int aac_decode(void *decoder, const uint8_t *in, int size, uint8_t *out, int max);

static void *decoders[SLOTS + 1];

JNIEXPORT jint JNICALL Java_com_dalravik_aac_aacDecode_native_1aac_1createDecoder(JNIEnv *env, jclass cls) {
	for (int i = 1; i <= SLOTS; i++) {
		if (!decoders[i]) {
			decoders[i] = aac_open();
			return decoders[i] ? i : 0;
		}
	}
	return 0;
}

JNIEXPORT jint JNICALL Java_com_dalravik_aac_aacDecode_native_1aac_1avDecode(JNIEnv *env, jclass cls, jint handle, jobject in, jint size, jobject out, jint max) {
	if (handle <= 0 || handle > SLOTS || !decoders[handle] || size <= 0) {
		return 0;
	}
	jint inOffset, outOffset;
	jbyteArray inArray = bufferArray(env, in, &inOffset);
	jbyteArray outArray = bufferArray(env, out, &outOffset);
	jsize room = (*env)->GetArrayLength(env, outArray) - outOffset;
	uint8_t *src = (*env)->GetPrimitiveArrayCritical(env, inArray, NULL);
	uint8_t *dst = (*env)->GetPrimitiveArrayCritical(env, outArray, NULL);
	int bytes = aac_decode(decoders[handle], src + inOffset, size, dst + outOffset, max < room ? max : room);
	(*env)->ReleasePrimitiveArrayCritical(env, outArray, dst, 0);
	(*env)->ReleasePrimitiveArrayCritical(env, inArray, src, JNI_ABORT);
	return bytes;
}
