package com.syrizo.skynet.logic.service.convert;

import com.syrizo.skynet.logic.service.convert.dto.ResolvedAmrBasicInfoDto;

/**
 * Both methods return the converted file's path and duration. The second method also does the
 * download and the upload.
 */
public interface FileConvertService {
    /**
     * 将amr格式的音频文件 转为mp3
     *
     * @param requestId 语音消息的requestId(ES文档id)
     * @return
     */
    ResolvedAmrBasicInfoDto convertMessageAmrToMp3(String requestId);

    /**
     * 下载amr格式的音频文件 转为mp3，并且上传mp3
     *
     * @param oriAmrPath 音频文件路径(amr)
     * @return
     */
    ResolvedAmrBasicInfoDto downloadAmrFileAndUploadMp3File(String oriAmrPath);
}
