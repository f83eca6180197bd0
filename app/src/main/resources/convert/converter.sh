#!/bin/sh
# converter.sh SOURCE FORMAT: transcodes SOURCE (e.g. /dir/abc.amr) to /dir/abc.FORMAT with ffmpeg.
[ $# -eq 2 ] || { echo "usage: converter.sh SOURCE FORMAT" >&2; exit 2; }
exec ffmpeg -loglevel error -y -i "$1" "${1%.*}.$2"
