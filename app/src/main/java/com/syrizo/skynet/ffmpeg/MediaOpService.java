/*
 * Declares media operations keyed by URL string: audio/video checks, duration and cover lookup,
 * and download-then-transcode calls returning TranscodeMediaInfoDto.
 */
package com.syrizo.skynet.ffmpeg;

import com.syrizo.skynet.ffmpeg.dto.TranscodeMediaInfoDto;

public interface MediaOpService {

    Boolean isAudio(String url);

    Boolean isVideo(String url);

    Long getMediaDuration(String url);

    String getCover(String url);

    TranscodeMediaInfoDto downloadAndTransToSilk(String url);

    TranscodeMediaInfoDto downloadAndTransToMp3(String url);

    TranscodeMediaInfoDto downloadAndTransAmrToMp3(String url);
}
