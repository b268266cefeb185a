#!/bin/sh
# Builds the native stand-ins (see README) into the folder given, over Debian's FFmpeg libraries.
set -e
out=$1
jdk=$2
here=$(dirname "$0")
mkdir -p "$out"
cc() {
	lib=$1; shift
	gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/lib$lib.so" "$@" \
		$(pkg-config --cflags --libs libavformat libavcodec libswscale libavutil) -lpthread
}
cc stackRtsp "$here/stackRtsp.c"
cc h264Decoder "$here/h264Decoder.c"
cc aac "$here/aac.c"
cc aacDecoder "$here/aacDecoder.c" -L"$out" -laac -Wl,-rpath,'$ORIGIN'
