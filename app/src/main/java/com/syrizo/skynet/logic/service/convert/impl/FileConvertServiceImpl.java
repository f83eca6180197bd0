/*
 * Turns a WeChat voice message's AMR recording into an MP3 and records where the MP3 is stored.
 * convertMessageAmrToMp3 takes a request id and uses a short-lived cache marker to turn away
 * concurrent repeats. It loads the message from the message service and returns any stored
 * transcode URL at once. Otherwise it finds the AMR URL on the message or in the file table.
 * downloadAmrFileAndUploadMp3File then downloads the file, runs shell scripts under basePath to
 * convert it and measure its length, and uploads the MP3 to Aliyun OSS. The new URL and duration
 * are written back to the message index and file rows on a shared background pool, which also
 * releases the marker.
 */
package com.syrizo.skynet.logic.service.convert.impl;

import com.google.common.base.Preconditions;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.common.utils.HttpClientUtils;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatFile;
import com.syrizo.skynet.logic.dal.wechat.entity.WechatFileCriteria;
import com.syrizo.skynet.logic.dal.wechat.mapper.WechatFileMapper;
import com.syrizo.skynet.logic.service.convert.FileConvertService;
import com.syrizo.skynet.logic.service.convert.dto.ResolvedAmrBasicInfoDto;
import com.syrizo.skynet.logic.service.message.EsMessageService;
import com.syrizo.skynet.logic.utils.AliyunOssUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.StopWatch;

@Service
public class FileConvertServiceImpl implements FileConvertService {
    private static final Logger log = LoggerFactory.getLogger(FileConvertServiceImpl.class);

    @Autowired
    private EsMessageService esMessageService;

    @Autowired
    private WechatFileMapper wechatFileMapper;

    //录音格式转换脚本文件根地址
    @Value("${skynet.file.convert.url}")
    private String basePath;

    /**
     * Compared with equals, so only a lowercase "amr" extension passes the check in
     * downloadAmrFileAndUploadMp3File.
     */
    private static final String FILE_TYPE_AMR = "amr";
    private static final String FILE_TYPE_MP3_SUFFIX = ".mp3";

    /**
     * 文件转码任务处理缓存
     */
    private Cache<String, Object> fileConvertRecorder =
            CacheBuilder.newBuilder().expireAfterWrite(30, TimeUnit.SECONDS)
                    .initialCapacity(1000).build();

    /**
     * Two sentinels compared by identity: existsObject marks a request id as being processed,
     * newObject marks it as released so a later call may take it again.
     */
    private Object existsObject = new Object();
    private Object newObject = new Object();


    /**
     * Shared by every instance; a cached pool starts threads on demand and reuses idle ones, so
     * background updates never wait in a queue.
     */
    static final ThreadPoolExecutor service =  (ThreadPoolExecutor) Executors.newCachedThreadPool();


    @Override
    public ResolvedAmrBasicInfoDto convertMessageAmrToMp3(String requestId) {
        long startTime = System.currentTimeMillis();
        log.info("convertMessageAmrToMp3 requestId:{}", requestId);
        Preconditions.checkArgument(StringUtils.isNoneBlank(requestId), "request illegal");

        ResolvedAmrBasicInfoDto resolvedAmrBasicInfoDto = new ResolvedAmrBasicInfoDto();

        // If nothing was present, this call now owns the id. A present existsObject means another
        // call is busy. A present newObject is swapped back to existsObject with an atomic
        // replace, and only the winner of that swap continues.
        Object presentObject = fileConvertRecorder.asMap().putIfAbsent(requestId, existsObject);
        if (Objects.nonNull(presentObject) && (existsObject == presentObject
                || !fileConvertRecorder.asMap().replace(requestId, presentObject, existsObject))) {
            log.warn("request is already processed, requestId={}", requestId);
            return resolvedAmrBasicInfoDto;
        }
        // Marked as in progress atomically above, before any lookup, so a concurrent call with the
        // same requestId within 30 s returns an empty result.


        WechatMessage wechatMessage = null;
        try {
            wechatMessage =  esMessageService.getByRequestId(requestId);
        } catch (Exception e) {
            log.error("convertMessageAmrToMp3 getByRequestId error,", e);
            // The id is released here; wechatMessage stays null, so the check below returns the
            // empty result.
            fileConvertRecorder.put(requestId, newObject);
        }
        if(Objects.isNull(wechatMessage)) {
            log.warn("wechatMessage is null, requestId={}", requestId);
            return resolvedAmrBasicInfoDto;
        }

        log.info("convertMessageAmrToMp3 wechatMessage:{}", wechatMessage);
        Preconditions.checkArgument(Objects.nonNull(wechatMessage), "获取不到消息");

        // Already transcoded: release the id and return the stored URL and duration without
        // downloading anything.
        if (StringUtils.isNotBlank(wechatMessage.getTranscodeFileUrl())) {
            log.info("convertMessageAmrToMp3 requestId:{}, time:{}", requestId, System.currentTimeMillis() - startTime);
            //释放任务缓存句柄
            fileConvertRecorder.put(requestId, newObject);
            return ResolvedAmrBasicInfoDto.of(wechatMessage.getTranscodeFileUrl(), wechatMessage.getDuration());
        }
        String amrPath = wechatMessage.getFileUrl();
        // When the message has no fileUrl, file rows are looked up by imgPath as file key, then by
        // requestId, and the first row's fileUrl is used.
        if (StringUtils.isBlank(amrPath) && StringUtils.isNotBlank(wechatMessage.getImgPath())) {
            //如果fileUrl 没有填充, 通过imgPath获取文件fileUrl
            List<WechatFile> wechatFiles = selectFileByFileKey(wechatMessage.getImgPath());

            if(CollectionUtils.isEmpty(wechatFiles)) {
                wechatFiles = selectFileByFileKey(wechatMessage.getRequestId());
            }
            if (CollectionUtils.isNotEmpty(wechatFiles)) {
                amrPath = wechatFiles.get(0).getFileUrl();
            }
        }
        if (StringUtils.isBlank(amrPath)) {
            log.warn("message amrPath is null, requestId:{}", requestId);
            return resolvedAmrBasicInfoDto;
        }
        ResolvedAmrBasicInfoDto newResolvedAmrBasicInfoDto = downloadAmrFileAndUploadMp3File(amrPath);
        // The download method returns an empty DTO on download or write failure, or a DTO with
        // only a duration if the upload failed; a blank path is treated as failure and nothing is
        // written back.
        if(Objects.nonNull(newResolvedAmrBasicInfoDto) && StringUtils.isBlank(newResolvedAmrBasicInfoDto.getResolvedPath())) {
            log.warn("Convert amr failed");
            return newResolvedAmrBasicInfoDto;
        }
        // wechatMessage is reassigned in the try block, so it is not effectively final; this copy
        // lets the lambda capture it.
        WechatMessage message = wechatMessage;
        // Runs after the result is returned to the caller, so the index and file table may lag
        // briefly; the id is released only once both updates are done.
        service.execute(()->{
            //更新索引
            esMessageService.updateMessage(requestId, newResolvedAmrBasicInfoDto);
            //更新file表
            updateFile(newResolvedAmrBasicInfoDto, message);
            //释放任务缓存句柄
            fileConvertRecorder.put(requestId, newObject);
        });
        log.info("convertMessageAmrToMp3 requestId:{}, time:{}", requestId, System.currentTimeMillis() - startTime);
        return newResolvedAmrBasicInfoDto;
    }

    /**
     * Every matching row whose transcode URL differs is updated; rows already holding this URL are
     * skipped, and a null duration keeps the stored one.
     */
    private void updateFile(ResolvedAmrBasicInfoDto resolvedAmrBasicInfoDto, WechatMessage wechatMessage) {
        List<WechatFile> wechatFiles = selectFileByFileKey(wechatMessage.getImgPath());

        if(CollectionUtils.isEmpty(wechatFiles)) {
            wechatFiles = selectFileByFileKey(wechatMessage.getRequestId());
        }
        if (CollectionUtils.isNotEmpty(wechatFiles)) {
            wechatFiles.stream().forEach(wechatFile->{
                if(!Objects.equals(resolvedAmrBasicInfoDto.getResolvedPath(), wechatFile.getTranscodeFileUrl())) {
                    wechatFile.setTranscodeFileUrl(resolvedAmrBasicInfoDto.getResolvedPath());
                    if(Objects.nonNull(resolvedAmrBasicInfoDto.getDuration())) {
                        wechatFile.setDuration(resolvedAmrBasicInfoDto.getDuration());
                    }
                    wechatFileMapper.updateByPrimaryKeySelective(wechatFile);
                    log.info("updateFile success WechatFile:{}", wechatFile);
                }
            });
        } else  {
            log.warn("updateFile is not found; wechatMessage:{}", wechatMessage);
        }

    }

    /**
     * Returns only rows not marked deleted whose file key equals the given key; the result may
     * hold several rows.
     */
    private List<WechatFile> selectFileByFileKey(String fileKey) {

        WechatFileCriteria criteria = new WechatFileCriteria();
        criteria.createCriteria().andIsDeletedEqualTo(false).andFileKeyEqualTo(fileKey);
        return wechatFileMapper.selectByExample(criteria);
    }


    /**
     * @param amrPath oss地址
     * @return 转码文件地址
     */
    @Override
    public ResolvedAmrBasicInfoDto downloadAmrFileAndUploadMp3File(String amrPath) {
        // Besides a non-blank path, the path must split on "/" into more than two parts and end in
        // ".amr", and basePath must be set.
        Preconditions.checkArgument(StringUtils.isNotBlank(amrPath), "amrPath is not blank");
        log.info("downloadAmrFileAndUploadMp3File amrPath:{}", amrPath);
        String extName = FilenameUtils.getExtension(amrPath);
        String fileName = FilenameUtils.getBaseName(amrPath);
        String fileKey = getFileKey(amrPath, fileName);
        log.info("basePath:{}, extName: {}, fileName:{}, fileKey:{}", basePath, extName, fileName, fileKey);
        Preconditions.checkArgument(StringUtils.isNotBlank(fileKey), "fileKey is not null; amrPath is illegal");
        Preconditions.checkArgument(StringUtils.isNotBlank(basePath), "basePath is not null");
        Preconditions.checkArgument(Objects.equals(FILE_TYPE_AMR, extName), "illegal filePath amrPath:{}", amrPath);

        ResolvedAmrBasicInfoDto resolvedAmrBasicInfoDto = new ResolvedAmrBasicInfoDto();
        String aliYunUrl = null;
        Boolean errorFlag = false;
        StopWatch watch = new StopWatch();
        //下载amr文件
        watch.start();
        // Starts empty so the variable is assigned even when the download throws; the error flag
        // stops the method before it is used.
        byte[] bytes = new byte[0];
        try {
            bytes = HttpClientUtils.download(amrPath);
        } catch (Exception e) {
            errorFlag = true;
            log.error("downloadAmrFileAndUploadMp3File download error; amrPath:{}, e", amrPath, e);
            e.printStackTrace();
        }
        watch.stop();
        log.info("下载文件耗时：{},amrPath:{}", watch.getLastTaskTimeMillis(), amrPath);

        if(errorFlag) {
            return resolvedAmrBasicInfoDto;
        }

        //生成amr文件
        watch.start();
        // A random prefix keeps the local file unique per call; it resolves against the working
        // directory.
        String localPath = UUID.randomUUID() + "_" + FilenameUtils.getName(amrPath);

        File source = new File(localPath);
        try (FileOutputStream output = new FileOutputStream(source)) {
            IOUtils.write(bytes, output);
        } catch (IOException e) {
            errorFlag = true;
            log.error("downloadAmrFile and UploadMp3File write error; amrPath:{}", amrPath, e );
            e.printStackTrace();
        }
        watch.stop();
        log.info("写入arm文件耗时：{}, fileName:{}", watch.getLastTaskTimeMillis(), fileName);
        if(errorFlag) {
            return resolvedAmrBasicInfoDto;
        }
        //转码
        watch.start();
        // The returned File is derived from the name whether or not the script succeeded, so
        // target.exists() below is the real success check.
        File target = convert(basePath, source.getAbsolutePath());

        watch.stop();
        log.info("amr转码mp3文件耗时：{}, fileName:{}", watch.getLastTaskTimeMillis(), fileKey);
        // If the MP3 is missing, this timing span ends at the stop after the if block, and the DTO
        // stays empty.
        watch.start();
        if (target.exists()) {
            // May be null if the duration script fails; the DTO then carries a null duration.
            Integer audioDuration = getAudioDuration(basePath, target.getAbsolutePath());
            watch.stop();
            log.info("获取语音时长耗时：{},fileName:{}", watch.getLastTaskTimeMillis(), fileName);
            watch.start();
            try {
                // On upload failure aliYunUrl stays null, so the DTO has a duration but no path.
                aliYunUrl = AliyunOssUtils.uploadFile(target, fileKey);
            } catch (Exception e) {
                log.error("uploadFile amrPath:{}", amrPath, e);
                e.printStackTrace();
            }
            resolvedAmrBasicInfoDto.setDuration(audioDuration);
            resolvedAmrBasicInfoDto.setResolvedPath(aliYunUrl);
        }
        watch.stop();
        log.info("上传mp3文件耗时：{},fileName:{}", watch.getLastTaskTimeMillis(), fileName);
        // deleteQuietly ignores missing files, so this is harmless when the MP3 was never
        // produced.
        FileUtils.deleteQuietly(source);
        FileUtils.deleteQuietly(target);
        log.info("total convert time:{},fileName:{}", watch.getTotalTimeMillis(), fileName);
        return resolvedAmrBasicInfoDto;
    }


    private Integer getAudioDuration(String basePath, String audioFullPath) {
        Integer result = null;
        // basePath is joined without a separator, so it must end with one.
        String[] command = {basePath + "getDuration.sh", audioFullPath};
        try {
            Process process = Runtime.getRuntime().exec(command);
            int exitValue = process.waitFor();
            if (0 != exitValue) {
                log.error("call shell failed. error code is :" + exitValue);
            } else {
                try (InputStreamReader reader = new InputStreamReader(process.getInputStream()); LineNumberReader input = new LineNumberReader(reader);) {
                    // The script's first output line is parsed as a decimal number of seconds and
                    // rounded half up, so "12.5" gives 13 and "12.49" gives 12. A non-zero exit
                    // returns null; missing or non-numeric output throws inside the try and also
                    // returns null.
                    String durationString = input.readLine();
                    log.info("getAudioDuration audioFullPath:{} duration:{}", audioFullPath, durationString);
                    BigDecimal value = new BigDecimal(durationString);
                     result =  value.setScale(0, RoundingMode.HALF_UP).intValue();
                }
            }
        } catch (Exception e) {
            log.error("getAudioDuration error audioFullPath:{}", audioFullPath, e);
        }
        return result;
    }


    /**
     * @param armPath audioUrl
     * @param fileName 不带后缀的文件名字
     * @return 转码后文件名字
     */
    private static String getFileKey(String armPath, String fileName) {
        String[] split = armPath.split("/");
        if (split.length > 2) {
            return split[split.length - 2] + File.separator + fileName + FILE_TYPE_MP3_SUFFIX;
        } else {
            // Paths with too few segments give null, which the caller rejects with its fileKey
            // check.
            return null;
        }
    }


    private File convert(String basePath, String fileName) {
        log.info("convert basePath:{}, fileName:{}", basePath, fileName);
        // The script gets the AMR file's absolute path and the target format. The MP3 is expected
        // beside the input with only the extension changed, for example "/work/x_abc.amr" becomes
        // "/work/x_abc.mp3".
        String[] command = {basePath + "converter.sh", fileName, "mp3"};
        try {
            Process process = Runtime.getRuntime().exec(command);
            int exitValue = process.waitFor();
            if (0 != exitValue) {
                // Failures are only logged; the caller learns of them through the expected MP3
                // file not existing.
                log.error("call shell failed. error code is :" + exitValue);
            }
        } catch (Exception e) {
            log.error("convert error fileName:{}", fileName, e);
        }
        String mp3LocalPath = FilenameUtils.removeExtension(fileName) + ".mp3";
        log.info("convert mp3LocalPath:{}", mp3LocalPath);
        File file = new File(mp3LocalPath);
        return file;
    }
}
