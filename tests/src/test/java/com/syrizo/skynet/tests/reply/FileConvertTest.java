/*
 * Exercises the voice transcoding path end to end. A synthetic AMR clip is uploaded to object
 * storage, and a wechat_file row and an Elasticsearch document of type 34 point at it through a
 * shared file key. convertMessageAmrToMp3 is then called by request id. The test checks the
 * returned MP3 URL and duration, then polls until both stores carry that URL, and finally
 * downloads it. A second test covers the refusal of a non-AMR URL and the result for an unknown
 * message id.
 */
package com.syrizo.skynet.tests.reply;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.elasticsearch.action.get.GetRequest;
import org.elasticsearch.action.index.IndexRequest;
import org.elasticsearch.action.support.WriteRequest;
import org.elasticsearch.client.RestHighLevelClient;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import com.syrizo.skynet.logic.service.convert.FileConvertService;
import com.syrizo.skynet.logic.service.convert.dto.ResolvedAmrBasicInfoDto;
import com.syrizo.skynet.logic.utils.AliyunOssUtils;

/**
 * FileConvertService: a voice message's AMR (in Elasticsearch, its file on OSS) is transcoded to MP3 by the
 * shipped scripts, uploaded to OSS, and the URL and duration written back to Elasticsearch and wechat_file.
 */
class FileConvertTest extends ReplyTestSupport {

    @Autowired
    private FileConvertService service;

    @Autowired
    private RestHighLevelClient client;

    @Value("${elasticsearch.index.wechat_message}")
    private String index;

    @Test
    void voiceMessageIsTranscodedAndWrittenBack() throws Exception {
        // an AMR-NB file of 100 silent frames (2 s)
        ByteArrayOutputStream amr = new ByteArrayOutputStream();
        // The header string marks the stream as AMR. Each of the 100 frames is one header byte
        // plus 31 zero bytes, so the file is 6 + 100 × 32 = 3206 bytes, and the expected duration
        // of 2 follows from the 2 s stated above.
        amr.write("#!AMR\n".getBytes());
        for (int i = 0; i < 100; i++) {
            amr.write(0x3c);
            amr.write(new byte[31]);
        }
        String id = uid();
        File local = File.createTempFile("voice", ".amr");
        Files.write(local.toPath(), amr.toByteArray());
        // The object key puts the request id in both the folder and the file name, which is why
        // the expected MP3 URL below is the same path with .mp3 in place of .amr.
        String amrUrl = AliyunOssUtils.uploadFile(local, "voice" + id + "/" + id + ".amr");
        local.delete();

        String fileKey = "key" + id;
        // FILE_KEY is the same value stored as imgPath in the Elasticsearch document, linking the
        // message to its file; the later TRANSCODE_FILE_URL check finds the row by this key.
        jdbc.update("INSERT INTO wechat_file (FILE_KEY, FILE_URL, TYPE, REQUEST_ID) VALUES (?, ?, 34, ?)", fileKey, amrUrl, id);
        // IMMEDIATE refresh makes the document visible at once, so the service's read right after
        // indexing sees it.
        client.index(new IndexRequest(index, "doc", id).source(Map.of("requestId", id, "type", 34, "imgPath", fileKey))
                .setRefreshPolicy(WriteRequest.RefreshPolicy.IMMEDIATE));

        ResolvedAmrBasicInfoDto result = service.convertMessageAmrToMp3(id);
        assertEquals("http://127.0.0.1:9300/skynet/voice" + id + "/" + id + ".mp3", result.getResolvedPath());
        assertEquals(2, result.getDuration());
        // The write-backs are polled rather than asserted once, allowing them to complete after
        // convertMessageAmrToMp3 returns.
        assertTrue(await(10, () -> result.getResolvedPath().equals(
                client.get(new GetRequest(index, "doc", id)).getSourceAsMap().get("transcodeFileUrl"))));
        assertTrue(await(10, () -> result.getResolvedPath().equals(jdbc.queryForObject(
                "SELECT TRANSCODE_FILE_URL FROM wechat_file WHERE FILE_KEY = ?", String.class, fileKey))));
        // Reading a non-empty body from the returned URL confirms the MP3 was really uploaded, not
        // only named.
        assertTrue(new java.net.URL(result.getResolvedPath()).openStream().readAllBytes().length > 0);
    }

    @Test
    void onlyAmrUrlsAreConvertedAndUnknownMessagesGiveNothing() {
        // Only a URL ending in .amr is accepted; this .wav path must throw
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> service.downloadAmrFileAndUploadMp3File("http://127.0.0.1:9300/skynet/voice/a.wav"));
        // An id with no message yields a result whose resolved path is null rather than an
        // exception, so callers must check the path.
        assertNull(service.convertMessageAmrToMp3("missing" + uid()).getResolvedPath());
    }
}
