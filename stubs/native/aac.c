/*
 * Stand-in for the native AAC decoder library libaac (see README): libavcodec decodes one AAC
 * frame at a time into interleaved 16-bit PCM. libaacDecoder gives it to Java.
 */
#include <libavcodec/avcodec.h>

void *aac_open(void) {
	const AVCodec *codec = avcodec_find_decoder(AV_CODEC_ID_AAC);
	AVCodecContext *ctx = avcodec_alloc_context3(codec);
	if (avcodec_open2(ctx, codec, NULL) < 0) {
		avcodec_free_context(&ctx);
	}
	return ctx;
}

/* Returns the PCM bytes written to out (at most max), 0 while no samples are ready. */
int aac_decode(void *decoder, const uint8_t *in, int size, uint8_t *out, int max) {
	AVCodecContext *ctx = decoder;
	AVPacket *pkt = av_packet_alloc();
	AVFrame *frame = av_frame_alloc();
	int bytes = 0;
	if (ctx && av_new_packet(pkt, size) == 0) {
		memcpy(pkt->data, in, size);
		if (avcodec_send_packet(ctx, pkt) >= 0 && avcodec_receive_frame(ctx, frame) >= 0) {
			int channels = frame->ch_layout.nb_channels;
			int planar = av_sample_fmt_is_planar(frame->format);
			for (int i = 0; i < frame->nb_samples && bytes + 2 * channels <= max; i++) {
				for (int c = 0; c < channels; c++) {
					float v = frame->format == AV_SAMPLE_FMT_FLTP || frame->format == AV_SAMPLE_FMT_FLT
							? ((float *) frame->extended_data[planar ? c : 0])[planar ? i : i * channels + c]
							: ((int16_t *) frame->extended_data[planar ? c : 0])[planar ? i : i * channels + c] / 32768.0f;
					int s = (int) (v * 32767.0f);
					s = s > 32767 ? 32767 : s < -32768 ? -32768 : s;
					out[bytes++] = s & 0xff;
					out[bytes++] = (s >> 8) & 0xff;
				}
			}
		}
	}
	av_frame_free(&frame);
	av_packet_free(&pkt);
	return bytes;
}
