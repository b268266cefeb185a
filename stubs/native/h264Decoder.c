/*
 * Stand-in for the native H.264 decoder behind com.video.h264.videoDecode (see README):
 * libavcodec decodes, libswscale turns each picture into RGB565 at the size given to
 * InitDecoder. Handles are slot numbers.
 */
#include <jni.h>
#include <pthread.h>
#include <libavcodec/avcodec.h>
#include <libswscale/swscale.h>
#include "bytebuffer.h"

#define SLOTS 16

typedef struct {
	AVCodecContext *ctx;
	AVFrame *frame;
	AVPacket *pkt;
	struct SwsContext *sws;
	int width, height;
} Decoder;

static Decoder *decoders[SLOTS + 1];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT jint JNICALL Java_com_video_h264_videoDecode_native_1h264_1createDecoder(JNIEnv *env, jclass cls, jint width, jint height, jint format) {
	const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_H264);
	Decoder *d = calloc(1, sizeof(Decoder));
	d->ctx = avcodec_alloc_context3(codec);
	if (avcodec_open2(d->ctx, codec, NULL) < 0) {
		avcodec_free_context(&d->ctx);
		free(d);
		return 0;
	}
	d->frame = av_frame_alloc();
	d->pkt = av_packet_alloc();
	d->width = width;
	d->height = height;
	pthread_mutex_lock(&lock);
	for (int i = 1; i <= SLOTS; i++) {
		if (!decoders[i]) {
			decoders[i] = d;
			pthread_mutex_unlock(&lock);
			return i;
		}
	}
	pthread_mutex_unlock(&lock);
	return 0;
}

/* Returns the bytes of RGB565 written to out, 0 while no picture is ready. */
JNIEXPORT jint JNICALL Java_com_video_h264_videoDecode_native_1h264_1decode(JNIEnv *env, jclass cls, jint handle, jobject in, jint size, jobject out, jint max) {
	Decoder *d = handle > 0 && handle <= SLOTS ? decoders[handle] : NULL;
	int bytes = d ? d->width * d->height * 2 : 0;
	if (!d || size <= 0 || bytes > max || av_new_packet(d->pkt, size) < 0) {
		return 0;
	}
	jint inOffset, outOffset;
	jbyteArray inArray = bufferArray(env, in, &inOffset);
	(*env)->GetByteArrayRegion(env, inArray, inOffset, size, (jbyte *) d->pkt->data);
	int sent = avcodec_send_packet(d->ctx, d->pkt);
	av_packet_unref(d->pkt);
	if (sent < 0 || avcodec_receive_frame(d->ctx, d->frame) < 0) {
		return 0;
	}
	d->sws = sws_getCachedContext(d->sws, d->frame->width, d->frame->height, d->frame->format,
			d->width, d->height, AV_PIX_FMT_RGB565LE, SWS_BILINEAR, NULL, NULL, NULL);
	jbyteArray outArray = bufferArray(env, out, &outOffset);
	uint8_t *pixels = (*env)->GetPrimitiveArrayCritical(env, outArray, NULL);
	uint8_t *dst[1] = { pixels + outOffset };
	int stride[1] = { d->width * 2 };
	sws_scale(d->sws, (const uint8_t * const *) d->frame->data, d->frame->linesize, 0, d->frame->height, dst, stride);
	(*env)->ReleasePrimitiveArrayCritical(env, outArray, pixels, 0);
	av_frame_unref(d->frame);
	return bytes;
}

JNIEXPORT void JNICALL Java_com_video_h264_videoDecode_native_1h264_1destroyDecoder(JNIEnv *env, jclass cls, jint handle) {
	Decoder *d = handle > 0 && handle <= SLOTS ? decoders[handle] : NULL;
	if (!d) {
		return;
	}
	pthread_mutex_lock(&lock);
	decoders[handle] = NULL;
	pthread_mutex_unlock(&lock);
	sws_freeContext(d->sws);
	av_packet_free(&d->pkt);
	av_frame_free(&d->frame);
	avcodec_free_context(&d->ctx);
	free(d);
}
