#!/bin/sh
# getDuration.sh FILE: prints the duration of FILE in seconds (e.g. 3.480000) on its first line.
[ $# -eq 1 ] || { echo "usage: getDuration.sh FILE" >&2; exit 2; }
exec ffprobe -v error -show_entries format=duration -of default=noprint_wrappers=1:nokey=1 "$1"
