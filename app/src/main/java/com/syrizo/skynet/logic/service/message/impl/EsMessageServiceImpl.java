/*
 * Reads and partially updates WechatMessage documents in one Elasticsearch index through the
 * high-level REST client, with the request id used as the document id. The lookup runs an ids
 * query and maps the first hit's source back into a WechatMessage. The update writes the
 * transcoded file path and duration from a ResolvedAmrBasicInfoDto onto the same document. Both
 * methods use the configured index and the document type doc.
 */
package com.syrizo.skynet.logic.service.message.impl;

import com.alibaba.fastjson.JSON;
import com.syrizo.common.entity.WechatMessage;
import com.syrizo.common.utils.JacksonUtil;
import com.syrizo.skynet.logic.service.convert.dto.ResolvedAmrBasicInfoDto;
import com.syrizo.skynet.logic.service.message.EsMessageService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.elasticsearch.action.DocWriteResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 执行es操作实现类
 */
@Service
public class EsMessageServiceImpl implements EsMessageService {

    private static final Logger log = LoggerFactory.getLogger(EsMessageServiceImpl.class);

    @Autowired
    private RestHighLevelClient client;
    @Value("${elasticsearch.index.wechat_message}")
    private String index;

    @Override
    public WechatMessage getByRequestId(String requestId) throws Exception {
        log.info("query wechatMessage with requestId={}", requestId);
        WechatMessage wechatMessage = null;
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        // An ids query matches on the document _id, so the request id must be the id the message
        // was indexed under.
        searchSourceBuilder.query(QueryBuilders.idsQuery("doc").addIds(requestId));
        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        searchRequest.source(searchSourceBuilder);
        // Search failures are not caught here; they reach the caller through the throws clause.
        final SearchResponse searchResponse = client.search(searchRequest);
        final SearchHits hits = searchResponse.getHits();
        if (hits.getTotalHits() > 0) {
            final SearchHit hit = hits.getAt(0);
            // The source map is serialized to JSON and parsed again so that Jackson binds it to
            // WechatMessage; with no hits the method returns null rather than throwing.
            wechatMessage = JacksonUtil.str2Obj(JacksonUtil.obj2Str(hit.getSourceAsMap()), WechatMessage.class);
        } else {
            log.warn("WechatMessage with requestId={} is not found.", requestId);
        }
        return wechatMessage;
    }

    @Override
    public boolean updateMessage(String requestId, ResolvedAmrBasicInfoDto resolvedAmrBasicInfoDto) {
        log.info("updateMessage with requestId={}, resolvedAmrBasicInfoDto={}", requestId, JSON.toJSONString(resolvedAmrBasicInfoDto));
        boolean flag = false;
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("transcodeFileUrl", resolvedAmrBasicInfoDto.getResolvedPath());
        jsonMap.put("duration", resolvedAmrBasicInfoDto.getDuration());
        // This is a partial update: only transcodeFileUrl and duration are merged into the
        // existing document, and its other fields stay as they are.
        final UpdateRequest updateRequest = new UpdateRequest(index, "doc", requestId).doc(jsonMap);
        try {
            final UpdateResponse updateResponse = client.update(updateRequest);
            // Only an UPDATED result counts as success, so any other result, such as NOOP when the
            // stored values already match, returns false.
            if (updateResponse.getResult() == DocWriteResponse.Result.UPDATED) {
                flag = true;
                log.info("updateMessage success requestId:{}", requestId);
            }
        } catch (IOException e) {
            // The IOException is logged and swallowed, so callers get false instead of an
            // exception.
            log.error("updateMessage failed, requestId={}, resolvedAmrBasicInfoDto={}",
                    requestId, JSON.toJSONString(resolvedAmrBasicInfoDto), e);
            e.printStackTrace();
        }
        return flag;
    }
}
