/*
 * Stand-in for the native RTSP stack behind com.media.stream.stackRtsp (see README): libavformat
 * opens each stream; native_taskSchedulerLoop is the process's one event loop, handing every
 * packet of each playing stream, paced by its timestamps, to the registered Java callbacks.
 * Handles are slot numbers, 0 for a failed open.
 */
#include <jni.h>
#include <pthread.h>
#include <string.h>
#include <unistd.h>
#include <libavformat/avformat.h>
#include <libavutil/time.h>

#define SLOTS 16

typedef struct {
	AVFormatContext *fmt;
	int video, audio, width, height, codec;
	volatile int playing, stop;
	int64_t start, first_ts;
} Stream;

static Stream *streams[SLOTS + 1];
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static jobject frameCallback, audioCallback;
static int loopRunning;

static int interrupted(void *opaque) {
	return ((Stream *) opaque)->stop;
}

JNIEXPORT void JNICALL Java_com_media_stream_stackRtsp_native_1initBasicUsageEnvironment(JNIEnv *env, jclass cls) {
	avformat_network_init();
}

JNIEXPORT jint JNICALL Java_com_media_stream_stackRtsp_native_1initialize(JNIEnv *env, jclass cls, jstring jurl) {
	const char *url = (*env)->GetStringUTFChars(env, jurl, NULL);
	Stream *s = calloc(1, sizeof(Stream));
	AVDictionary *opts = NULL;
	av_dict_set(&opts, "rw_timeout", "10000000", 0);
	av_dict_set(&opts, "probesize", "200000", 0);
	s->fmt = avformat_alloc_context();
	s->fmt->interrupt_callback.callback = interrupted;
	s->fmt->interrupt_callback.opaque = s;
	int ok = avformat_open_input(&s->fmt, url, NULL, &opts) == 0;
	av_dict_free(&opts);
	(*env)->ReleaseStringUTFChars(env, jurl, url);
	if (ok && avformat_find_stream_info(s->fmt, NULL) >= 0
			&& (s->video = av_find_best_stream(s->fmt, AVMEDIA_TYPE_VIDEO, -1, -1, NULL, 0)) >= 0) {
		AVCodecParameters *par = s->fmt->streams[s->video]->codecpar;
		s->width = par->width;
		s->height = par->height;
		s->codec = par->codec_id;
		s->audio = av_find_best_stream(s->fmt, AVMEDIA_TYPE_AUDIO, -1, -1, NULL, 0);
		pthread_mutex_lock(&lock);
		for (int i = 1; i <= SLOTS; i++) {
			if (!streams[i]) {
				streams[i] = s;
				pthread_mutex_unlock(&lock);
				return i;
			}
		}
		pthread_mutex_unlock(&lock);
	}
	if (ok) {
		avformat_close_input(&s->fmt);
	} else {
		avformat_free_context(s->fmt);
	}
	free(s);
	return 0;
}

static Stream *get(jint handle) {
	return handle > 0 && handle <= SLOTS ? streams[handle] : NULL;
}

JNIEXPORT jobject JNICALL Java_com_media_stream_stackRtsp_native_1getMediaParameter(JNIEnv *env, jclass cls, jint handle, jobject info) {
	Stream *s = get(handle);
	jclass c = (*env)->GetObjectClass(env, info);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "VideoWidth", "I"), s ? s->width : 0);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "VideoHeight", "I"), s ? s->height : 0);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "VideoFormat", "I"), s ? s->codec : 0);
	(*env)->SetIntField(env, info, (*env)->GetFieldID(env, c, "VideoStatus", "I"), s ? s->playing : 0);
	return info;
}

JNIEXPORT jint JNICALL Java_com_media_stream_stackRtsp_native_1startPlaying(JNIEnv *env, jclass cls, jint handle) {
	Stream *s = get(handle);
	if (!s) {
		return 0;
	}
	s->start = 0;
	s->playing = 1;
	return 1;
}

/* The loop closes a stopped stream; the interrupt callback ends a read that waits on it. */
JNIEXPORT jint JNICALL Java_com_media_stream_stackRtsp_native_1stopPlaying(JNIEnv *env, jclass cls, jint handle) {
	Stream *s = get(handle);
	if (!s) {
		return 0;
	}
	s->stop = 1;
	return 1;
}

static void setCallback(JNIEnv *env, jobject *slot, jobject callback) {
	pthread_mutex_lock(&lock);
	if (*slot) {
		(*env)->DeleteGlobalRef(env, *slot);
	}
	*slot = callback ? (*env)->NewGlobalRef(env, callback) : NULL;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_media_stream_stackRtsp_native_1setFrameDataCallBack(JNIEnv *env, jobject thiz, jobject callback) {
	setCallback(env, &frameCallback, callback);
	return 1;
}

JNIEXPORT jint JNICALL Java_com_media_stream_stackRtsp_native_1setAudioDataCallBack(JNIEnv *env, jobject thiz, jobject callback) {
	setCallback(env, &audioCallback, callback);
	return 1;
}

/* Data mode 0 hands whole packets to the callbacks, the only mode there is. */
JNIEXPORT jint JNICALL Java_com_media_stream_stackRtsp_native_1processFrameData(JNIEnv *env, jobject thiz, jint handle, jint mode) {
	return get(handle) ? 1 : 0;
}

JNIEXPORT jint JNICALL Java_com_media_stream_stackRtsp_native_1processAudioData(JNIEnv *env, jobject thiz, jint handle, jint mode) {
	return get(handle) ? 1 : 0;
}

/* Hands one packet to a callback; the video one also gets the picture size. */
static void deliver(JNIEnv *env, jobject callback, int handle, Stream *s, AVPacket *pkt, int video, int ms) {
	if (!callback) {
		return;
	}
	jbyteArray data = (*env)->NewByteArray(env, pkt->size);
	(*env)->SetByteArrayRegion(env, data, 0, pkt->size, (jbyte *) pkt->data);
	jclass c = (*env)->GetObjectClass(env, callback);
	if (video) {
		jmethodID m = (*env)->GetMethodID(env, c, "StackFrameDataCallBack", "(I[BIIIII)I");
		(*env)->CallIntMethod(env, callback, m, handle, data, pkt->size, s->width, s->height, ms, 0);
	} else {
		jmethodID m = (*env)->GetMethodID(env, c, "StackAudioDataCallBack", "(I[BIII)I");
		(*env)->CallIntMethod(env, callback, m, handle, data, pkt->size, ms, 0);
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, c);
	(*env)->DeleteLocalRef(env, data);
}

/* Reads the next packet of a stream whose time has come; a packet whose time lies ahead waits. */
static void step(JNIEnv *env, int handle, Stream *s, AVPacket *pkt, int *busy) {
	if (av_read_frame(s->fmt, pkt) < 0) {
		s->playing = 0;
		return;
	}
	*busy = 1;
	AVRational tb = s->fmt->streams[pkt->stream_index]->time_base;
	int64_t ts = pkt->dts != AV_NOPTS_VALUE ? pkt->dts : pkt->pts;
	int64_t us = ts == AV_NOPTS_VALUE ? 0 : av_rescale_q(ts, tb, AV_TIME_BASE_Q);
	if (s->start == 0) {
		s->start = av_gettime_relative();
		s->first_ts = us;
	}
	int64_t wait = s->start + (us - s->first_ts) - av_gettime_relative();
	if (wait > 0) {
		av_usleep(wait > 200000 ? 200000 : wait);
	}
	pthread_mutex_lock(&lock);
	jobject video = frameCallback ? (*env)->NewLocalRef(env, frameCallback) : NULL;
	jobject audio = audioCallback ? (*env)->NewLocalRef(env, audioCallback) : NULL;
	pthread_mutex_unlock(&lock);
	if (pkt->stream_index == s->video) {
		deliver(env, video, handle, s, pkt, 1, (int) (us / 1000));
	} else if (pkt->stream_index == s->audio) {
		deliver(env, audio, handle, s, pkt, 0, (int) (us / 1000));
	}
	if (video) (*env)->DeleteLocalRef(env, video);
	if (audio) (*env)->DeleteLocalRef(env, audio);
	av_packet_unref(pkt);
}

JNIEXPORT void JNICALL Java_com_media_stream_stackRtsp_native_1taskSchedulerLoop(JNIEnv *env, jclass cls) {
	pthread_mutex_lock(&lock);
	int running = loopRunning;
	loopRunning = 1;
	pthread_mutex_unlock(&lock);
	if (running) {
		return;
	}
	AVPacket *pkt = av_packet_alloc();
	for (;;) {
		int busy = 0;
		for (int i = 1; i <= SLOTS; i++) {
			Stream *s = streams[i];
			if (!s) {
				continue;
			}
			if (s->stop) {
				pthread_mutex_lock(&lock);
				streams[i] = NULL;
				pthread_mutex_unlock(&lock);
				avformat_close_input(&s->fmt);
				free(s);
			} else if (s->playing) {
				step(env, i, s, pkt, &busy);
			}
		}
		if (!busy) {
			av_usleep(5000);
		}
	}
}
