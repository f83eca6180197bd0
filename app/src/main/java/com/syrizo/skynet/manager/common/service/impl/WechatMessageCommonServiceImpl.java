/*
 * Queries and updates chat message documents kept in one Elasticsearch index, whose name comes
 * from configuration, and exposes lookups by id, paging within a conversation, file searches and
 * chat-room statistics. Most methods build a bool query of term, terms, match and range clauses,
 * put it into a SearchRequest of type "doc", and then either parse the hits into WechatMessage
 * objects with fastjson or read a terms, cardinality, max or date-histogram aggregation. Several
 * list methods hand their request to executeQueryAndDealResult, which runs the search and returns
 * the parsed hits together with the total hit count. Most search methods log an IOException and
 * then return null, an empty collection or zero. The two write paths are syncFile2Es, which
 * bulk-updates file fields into matching message documents, and updateMessage, which applies a
 * partial update to one document.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.alibaba.fastjson.JSON;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.syrizo.skynet.manager.common.dto.wechat.WechatMsgType;
import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.manager.common.constants.Conf;
import com.syrizo.skynet.manager.common.service.WechatMessageCommonService;
import com.syrizo.skynet.manager.common.utils.DateUtil;
import com.syrizo.skynet.manager.dal.wechat.dto.TalkerMsgCountDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatFileListDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatFileQueryParams;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatMessageDetailDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatMessageDetailQueryParams;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatFile;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatFileDto;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatMessage;
import com.syrizo.skynet.manager.dal.wechat.enums.TalkerType;
import com.syrizo.skynet.manager.dal.wechat.mapper.WechatAccountMapper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;
import org.elasticsearch.action.DocWriteResponse;
import org.elasticsearch.action.bulk.BulkItemResponse;
import org.elasticsearch.action.bulk.BulkRequest;
import org.elasticsearch.action.bulk.BulkResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.action.update.UpdateRequest;
import org.elasticsearch.action.update.UpdateResponse;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.xcontent.XContentType;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.index.query.TermsQueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.SearchHits;
import org.elasticsearch.search.aggregations.Aggregation;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.BucketOrder;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.elasticsearch.search.aggregations.bucket.histogram.ParsedDateHistogram;
import org.elasticsearch.search.aggregations.bucket.terms.ParsedStringTerms;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.cardinality.CardinalityAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.cardinality.ParsedCardinality;
import org.elasticsearch.search.aggregations.metrics.max.MaxAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.max.ParsedMax;
import org.elasticsearch.search.aggregations.support.ValueType;
import org.elasticsearch.search.aggregations.support.ValuesSourceAggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.sort.SortOrder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class WechatMessageCommonServiceImpl implements WechatMessageCommonService{
    private final static Logger log = LoggerFactory.getLogger(WechatMessageCommonServiceImpl.class);

    // Elasticsearch's result window: the size of a search that returns every match.
    private final static int RESULT_WINDOW = 10000;

    /**
     * Index name read from the configuration property. Every search, update and bulk request in
     * this class targets it, together with the mapping type "doc".
     */
    @Value("${skynet.elasticsearch.wechatMessageIndex}") private String index;

    /**
     * Client that sends every request in this class. Each call blocks until Elasticsearch answers
     * or throws IOException.
     */
    @Autowired private RestHighLevelClient restHighLevelClient;
    /**
     * Used by queryFileByNameAndType to load the robot account ids of a business customer, so
     * their messages can be left out of file searches.
     */
    @Autowired private WechatAccountMapper wechatAccountMapper;

    /**
     * Looks up one message by its requestId with an exact keyword term. A blank id fails the
     * precondition with IllegalArgumentException. The method returns null both when nothing
     * matches and when the search throws IOException, so callers cannot tell the two cases apart.
     */
    @Override public WechatMessage selectByPrimaryKeyFromES(String requestId) {
        Preconditions.checkArgument(StringUtils.isNotBlank(requestId), "消息id不能为空");
        // The ".keyword" subfield holds the whole unanalysed value, so the term matches the
        // complete id rather than tokens of it.
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .must(QueryBuilders.termQuery("requestId.keyword",requestId));

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchRequest.source(searchSourceBuilder);

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("Search es failed, searchRequest={}", searchRequest, e);
            searchResponse = null;
        }
        if(Objects.isNull(searchResponse))
            return null;

        SearchHits hits = searchResponse.getHits();
        SearchHit[] searchHits = hits.getHits();
        // Only the first hit is parsed. Any further documents with the same requestId are ignored,
        // and no explicit sort is set.
        if(searchHits.length > 0){
            SearchHit searchHit = searchHits[0];
            String sourceAsString = searchHit.getSourceAsString();
            WechatMessage wechatMessage = JSON.parseObject(sourceAsString, WechatMessage.class);

            return wechatMessage;
        }

        return null;
    }

    /**
     * Returns up to count messages of one conversation (wechatId plus talkerId), read forward or
     * backward from a pivot time. Only the message list is returned; the total hit count from the
     * helper is discarded.
     */
    @Override public List<WechatMessage> queryListByCreateTimeCount(String wechatId, String talkerId, Date createTime, Boolean direction, Integer count,Boolean isDesc){
        log.info("queryListByCreateTimeCount params: wechatId:{}, talkerId:{}, createTime:{}, direction:{}, count:{}, isDesc:{}",
            wechatId, talkerId, createTime, direction, count, isDesc);
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(talkerId), "talkerId不能为空");

        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .must(QueryBuilders.matchQuery("wechatId.keyword", wechatId))
            .must(QueryBuilders.matchQuery("talkerId.keyword", talkerId));

        RangeQueryBuilder createTimeQueryBuilder = null;

        //查找为direction true  之前数据为direction false
        if(Objects.nonNull(createTime) && Objects.nonNull(direction)){
            if(direction){
                createTimeQueryBuilder = QueryBuilders.rangeQuery("createTime").gt(createTime.getTime());
            }else {
                createTimeQueryBuilder = QueryBuilders.rangeQuery("createTime").lt(createTime.getTime());
            }
            queryBuilder.must(createTimeQueryBuilder);
        }

        ValuesSourceAggregationBuilder builder = AggregationBuilders.count("count").field("id");

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        // isDesc is unboxed, so callers must pass a non-null value. When isDesc is true, results
        // are newest first. Otherwise a forward read (direction true) sorts oldest first, so the
        // messages right after the pivot come first. A backward read sorts newest first, so the
        // count messages right before the pivot come first. For example, with pivot T, direction
        // false, isDesc false and count 20, the result is the 20 messages immediately before T,
        // newest first.
        if(isDesc) {
            searchSourceBuilder.sort("createTime", SortOrder.DESC);
        }else if (Boolean.TRUE.equals(direction)) {
            searchSourceBuilder.sort("createTime", SortOrder.ASC);
        }else {
            searchSourceBuilder.sort("createTime", SortOrder.DESC);
        }
        // Secondary sort on msgSvrId breaks ties between messages with the same createTime, so
        // their order stays the same across repeated calls.
        searchSourceBuilder.sort("msgSvrId.keyword", SortOrder.ASC);
        searchSourceBuilder.size(count);
        // Always starts at offset 0. Callers page by moving the pivot time, not by skipping
        // results.
        searchSourceBuilder.from(0);
        searchSourceBuilder.aggregation(builder);

        return executeQueryAndDealResult(searchRequest, searchSourceBuilder).getLeft();
    }

    /**
     * Returns every message whose imgPath equals the given path exactly, up to RESULT_WINDOW hits,
     * in Elasticsearch's default relevance order.
     */
    @Override public List<WechatMessage> queryListByImgPath(String imgPath){
        log.info("queryListByImgPath params, imgPath:{}", imgPath);
        Preconditions.checkArgument(StringUtils.isNotBlank(imgPath), "路径不能为空");

        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .must(QueryBuilders.matchQuery("imgPath.keyword", imgPath));

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.size(RESULT_WINDOW);

        return executeQueryAndDealResult(searchRequest, searchSourceBuilder).getLeft();
    }

    /**
     * Pages through the text messages of one conversation, oldest first. An optional phrase filter
     * applies to the message body. The Pair's right side is the total number of matches, not the
     * size of this page, so callers can compute the page count.
     */
    @Override public Pair<List<WechatMessage>, Long> queryPageList(String wechatId, String talkerId, String query, Integer skipResults, Integer pageSize){
        log.info("queryPageList params, wechatId:{}, talkerId:{}, query:{}, skipResults:{}, pageSize:{}", wechatId, talkerId, query,
            skipResults, pageSize);
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(talkerId), "talkerId不能为空");

        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .must(QueryBuilders.matchQuery("wechatId.keyword", wechatId))
            .must(QueryBuilders.matchQuery("talkerId.keyword", talkerId))
            .must(QueryBuilders.matchQuery("type", WechatMsgType.TEXT.getValue()));

        if(StringUtils.isNotBlank(query)){
            // A phrase query needs the analysed terms to appear next to each other and in the same
            // order, so "a b" does not match a message that reads "b a".
            queryBuilder.must(QueryBuilders.matchPhraseQuery("message", query));
        }

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);


        // Oldest first, with msgSvrId as the tie-break. This keeps page boundaries stable between
        // requests for consecutive skipResults values.
        searchSourceBuilder.sort("createTime", SortOrder.ASC);
        searchSourceBuilder.sort("msgSvrId.keyword", SortOrder.ASC);

        searchSourceBuilder.size(pageSize);
        // skipResults is a raw hit offset, not a page number. Page 3 with pageSize 20 needs
        // skipResults 40.
        searchSourceBuilder.from(skipResults);

        return executeQueryAndDealResult(searchRequest, searchSourceBuilder);
    }


    /**
     * 根据群名获取群成员个数
     * @param wechatChatRoomIds
     * @param startTime
     * @param endTime
     * @param filterWechatIds -- 过滤指定的微信人成员
     * @return
     */
    @Override public Map<String, Integer> getWechatIdMessageMemberCountMap(Collection<String> wechatChatRoomIds, Date startTime, Date endTime, Set<String> filterWechatIds){
        // Counts the distinct speakers of each chat room in the inclusive window [startTime,
        // endTime]. System-type messages are left out, and so are the speakers listed in
        // filterWechatIds. A room with no matching messages gets no bucket and is absent from the
        // returned map rather than mapped to zero.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(wechatChatRoomIds), "wechatChatRoomIds不能为空");
        Preconditions.checkArgument(Objects.nonNull(startTime), "开始时间不能为空");
        Preconditions.checkArgument(Objects.nonNull(endTime), "结束不能为空");

        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .must(QueryBuilders.termsQuery("talkerId.keyword", wechatChatRoomIds))
            .must(QueryBuilders.rangeQuery("createTime").gte(startTime))
            .must(QueryBuilders.rangeQuery("createTime").lte(endTime))
            .must(QueryBuilders.matchQuery("talkerType", TalkerType.CHATROOM.getValue()))
            .mustNot(QueryBuilders.matchQuery("type", WechatMsgType.WECHAT_SYSTEM.getValue()));
        // A null or empty filter set adds no exclusion clause.
        if(CollectionUtils.isNotEmpty(filterWechatIds)){
            queryBuilder.mustNot(QueryBuilders.termsQuery("chatroomTalkerId.keyword",  filterWechatIds));
        }

        TermsAggregationBuilder termsAggregationBuilder = AggregationBuilders.terms("groupRoom").field("talkerId.keyword");
        termsAggregationBuilder.valueType(ValueType.STRING);
        // The terms clause already limits keys to the requested rooms, so a bucket size equal to
        // the room count is enough to return every room that has matches.
        termsAggregationBuilder.size(wechatChatRoomIds.size());
        // Elasticsearch computes cardinality approximately, so counts for large speaker sets can
        // be off by a small amount.
        CardinalityAggregationBuilder distinctMemberCount = AggregationBuilders.cardinality("distinctMemberCount").field("chatroomTalkerId.keyword");

        termsAggregationBuilder.subAggregation(distinctMemberCount);

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        // Size 0 returns no hits, only the aggregation.
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(termsAggregationBuilder);

        searchRequest.source(searchSourceBuilder);

        // Converted to a string only for the debug log that follows.
        final String source = searchRequest.toString();
        log.debug("source:{}", source);

        searchRequest.source(searchSourceBuilder);

        log.debug("searchSourceBuilder:{}", searchSourceBuilder.toString());

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("Search es failed, searchRequest={}", searchRequest, e);
            searchResponse = null;
        }
        // A failed search returns Collections.emptyMap(), which is immutable. On success the
        // method returns a mutable HashMap.
        if(Objects.isNull(searchResponse))
            return Collections.emptyMap();

        Map<String, Integer> result = Maps.newHashMap();
        if(Objects.isNull(searchResponse))
            return result;
        // Reads the aggregation by the name given to the terms builder above. The two names must
        // stay in sync, or terms is null and the map comes back empty.
        Terms terms = searchResponse.getAggregations().get("groupRoom");

        if(Objects.isNull(terms))
            return result;

        List<? extends Terms.Bucket> buckets = terms.getBuckets();
        if(CollectionUtils.isNotEmpty(buckets)){
            result = Maps.newHashMapWithExpectedSize(buckets.size());
            for(Terms.Bucket bucket : buckets){
                String roomTalkerId = bucket.getKeyAsString();
                ParsedCardinality distinctMemberCardinality = bucket.getAggregations().get("distinctMemberCount");
                Long count = distinctMemberCardinality.getValue();
                // The long cardinality is narrowed with intValue. This is exact as long as a room
                // has fewer than about 2.1 billion distinct speakers.
                result.put(roomTalkerId, count.intValue());
            }
        }

        return result;
    }



    /**
     * 按消息类型和微信号统计去重后的消息条数
     * @param msgTypes
     * @param wechatIds
     * @param startTime
     * @param endTime
     * @return
     */
    @Override public Long queryCountByMsgTypesWechatIds(Collection<Integer> msgTypes, Collection<String> wechatIds, Date startTime, Date endTime){
        // Counts distinct msgSvrId values among messages of the given types, sent or received by
        // the given accounts, in the inclusive time window. The same message stored once per
        // account is counted once. For example, if accounts A and B both hold a document with
        // msgSvrId x, the result is 1, not 2.
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(wechatIds), "wechatIds不能为空");
        Preconditions.checkArgument(CollectionUtils.isNotEmpty(msgTypes), "msgTypes不能为空");
        Preconditions.checkArgument(Objects.nonNull(startTime), "开始时间不能为空");
        Preconditions.checkArgument(Objects.nonNull(endTime), "结束不能为空");

        QueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .must(QueryBuilders.termsQuery("wechatId.keyword", wechatIds))
            .must(QueryBuilders.termsQuery("type", msgTypes))
            .must(QueryBuilders.rangeQuery("createTime").gte(startTime))
            .must(QueryBuilders.rangeQuery("createTime").lte(endTime));

        CardinalityAggregationBuilder distinctMemberCount = AggregationBuilders.cardinality("distinctmsgSvrIdCount").field("msgSvrId.keyword");

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder().size(0);
        searchSourceBuilder.query(queryBuilder);

        searchSourceBuilder.aggregation(distinctMemberCount);

        searchRequest.source(searchSourceBuilder);

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            e.printStackTrace();
            log.error("Search es failed, searchRequest={}", searchRequest, e);
            Throwables.throwIfUnchecked(e);
        }
        // Throwables.throwIfUnchecked rethrows only RuntimeException and Error. An IOException
        // therefore falls through with searchResponse still null, and the method returns 0.
        if(Objects.isNull(searchResponse))
            return 0L;

        ParsedCardinality distinctMsgSvrIdCountCardinality =  searchResponse.getAggregations().get("distinctmsgSvrIdCount");

        // An approximate distinct count, for the same cardinality reason as the per-room speaker
        // counts.
        return distinctMsgSvrIdCountCardinality.getValue();
    }

    /**
     * 查询机器人所有好友的聊天数据
     * @param wechatId
     * @param messageQuery
     * @return
     */
    @Override public List<TalkerMsgCountDto> queryTalkerCountByWechatIdMessageQuery(String wechatId, String messageQuery){
        // Lists, for one account, each talker it exchanged text messages with in roughly the last
        // six months. Each entry has the message count and the time of the latest message, with
        // the most recently active talker first. An optional phrase limits which messages are
        // counted.
        log.info("queryTalkerCountByWechatIdMessageQuery params, wechatId:{}, messageQuery:{}", wechatId, messageQuery);
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId不能为空");

        // Only text messages from the last six months onward are considered.
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .must(QueryBuilders.rangeQuery("createTime").gte(DateUtils.addMonths(new Date(), -6)))
            .must(QueryBuilders.termQuery("wechatId.keyword", wechatId))
            .must(QueryBuilders.termQuery("type",WechatMsgType.TEXT.getValue()));

        if(StringUtils.isNotBlank(messageQuery)){
            queryBuilder.must(QueryBuilders.matchPhraseQuery("message", messageQuery));
        }

        // Buckets are sorted by the max-createTime sub-aggregation, where false means descending.
        // The size of 100000 caps how many talkers are returned.
        TermsAggregationBuilder groupTalkerIdAggregationBuilder = AggregationBuilders.terms("groupTalkerId").field("talkerId.keyword")
            .order(BucketOrder.aggregation("lastMsgSendTime", false)).size(100000);

        MaxAggregationBuilder lastMsgSendTimeBuilder = AggregationBuilders.max("lastMsgSendTime").field("createTime");

        groupTalkerIdAggregationBuilder.subAggregation(lastMsgSendTimeBuilder);

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.size(0);

        searchSourceBuilder.aggregation(groupTalkerIdAggregationBuilder);

        searchRequest.source(searchSourceBuilder);


        log.debug("queryTalkerCountByWechatIdMessageQuery:{}", searchSourceBuilder.toString());

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("es search error:", e);
            searchResponse = null;
        }

        List<TalkerMsgCountDto> talkerMsgCountDtoList = Lists.newArrayList();
        // Guards both a failed search and a response that carries no aggregations section.
        if(Objects.isNull(searchResponse) || Objects.isNull(searchResponse.getAggregations())){
            return talkerMsgCountDtoList;
        }

        Terms terms = searchResponse.getAggregations().get("groupTalkerId");

        if(Objects.isNull(terms))
            return talkerMsgCountDtoList;

        List<? extends Terms.Bucket> buckets = terms.getBuckets();
        if(CollectionUtils.isNotEmpty(buckets)){
            for(Terms.Bucket bucket : buckets){
                TalkerMsgCountDto talkerMsgCountDto = new TalkerMsgCountDto();
                String talkerId = bucket.getKeyAsString();
                // The doc count is the number of matching documents for this talker, not a
                // distinct msgSvrId count.
                Long count = bucket.getDocCount();
                ParsedMax parsedMax = bucket.getAggregations().get("lastMsgSendTime");
                // Takes the string form that Elasticsearch returns for the max of the date field.
                // formateDate parses it back into a Date and yields null if parsing fails.
                String lastMsgSendTimeString = parsedMax.getValueAsString();

                talkerMsgCountDto.setCount(count.intValue());
                talkerMsgCountDto.setTalkerId(talkerId);
                talkerMsgCountDto.setLastMsgSendTime(formateDate(lastMsgSendTimeString));
                talkerMsgCountDtoList.add(talkerMsgCountDto);
            }
        }

        return talkerMsgCountDtoList;
    }

    /**
     * Parses a timestamp shaped like yyyy-MM-dd'T'HH:mm:ss.SSS followed by a literal Z. It
     * replaces the Z with " UTC" so the zone pattern letter Z, which also accepts general zone
     * names when parsing, reads it as UTC. A ParseException is logged and the method returns null.
     */
    private static Date formateDate(String  dateStr) {
        try {
            dateStr = dateStr.replace("Z", " UTC");//utc时间
            // SimpleDateFormat holds mutable parse state, so a fresh instance is built per call
            // instead of one being shared between request threads.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS Z");
            return  format.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
            log.error("转换时间失败！",e);
        }
        return null;
    }

    /**
     * Searches messages with filters from queryParams; every filter is optional and skipped when
     * empty or null. Results are paged and sorted. The method returns DTOs with wechatMessageId
     * copied from requestId, plus the total number of matches.
     */
    @Override public Pair<List<WechatMessageDetailDto>, Long> queryMessageList(WechatMessageDetailQueryParams queryParams){
        log.info("queryMessageList queryParams:{}", JSON.toJSONString(queryParams));
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();

        if(CollectionUtils.isNotEmpty(queryParams.getWechatIdSet()))
            queryBuilder.must(QueryBuilders.termsQuery("wechatId.keyword", queryParams.getWechatIdSet()));
        if(CollectionUtils.isNotEmpty(queryParams.getTypes()))
            queryBuilder.must(QueryBuilders.termsQuery("type", queryParams.getTypes()));
        // Both time bounds are inclusive, and either one may be given alone.
        if(Objects.nonNull(queryParams.getEndTime()))
            queryBuilder.must(QueryBuilders.rangeQuery("createTime").lte(queryParams.getEndTime()));
        if(Objects.nonNull(queryParams.getStartTime()))
            queryBuilder.must(QueryBuilders.rangeQuery("createTime").gte(queryParams.getStartTime()));

        // A talker id matches in any of three roles: as the account that sent the message, as the
        // private-chat partner on a received message, or as the group member who spoke in a
        // received chat-room message. This bool has only should clauses, so at least one of them
        // must match.
        if(CollectionUtils.isNotEmpty(queryParams.getTalkerIdSet())){
            queryBuilder.must(QueryBuilders.boolQuery()
                .should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery("isSend", true))
                    .must(QueryBuilders.termsQuery("wechatId.keyword", Sets.newHashSet(queryParams.getTalkerIdSet()))))
                .should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery("isSend", false))
                    .must(QueryBuilders.termQuery("talkerType", TalkerType.CONTACT.getValue()))
                    .must(QueryBuilders.termsQuery("talkerId.keyword", Sets.newHashSet(queryParams.getTalkerIdSet()))))
                .should(QueryBuilders.boolQuery()
                    .must(QueryBuilders.termQuery("isSend", false))
                    .must(QueryBuilders.termQuery("talkerType", TalkerType.CHATROOM.getValue()))
                    .must(QueryBuilders.termsQuery("chatroomTalkerId.keyword", Sets.newHashSet(queryParams.getTalkerIdSet())))));

        }

        //过滤微信团队消息
        queryBuilder.mustNot(QueryBuilders.termsQuery("talkerId.keyword", Conf.FILTER_OFFICAL_ACCOUNT));

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);

        // With a PageDto, its offset and page size apply. Without one, the first 1000 hits are
        // returned.
        if(Objects.nonNull(queryParams.getPageDto())){
            searchSourceBuilder.size(queryParams.getPageDto().getPageSize());
            searchSourceBuilder.from(queryParams.getPageDto().getOffset());
        }else {
            searchSourceBuilder.size(1000);
            searchSourceBuilder.from(0);
        }
        String orderName = "";
        String sortColumn = queryParams.getSortColumn();
        // Maps UI column names to index fields: "wechatAlias" sorts by nickName.keyword and
        // "typeDesc" by type. A blank value or any other value sorts by createTime. For example,
        // sortColumn "foo" gives createTime.
        if(StringUtils.isBlank(sortColumn)){
            orderName = "createTime";
        }else if(StringUtils.isNotBlank(sortColumn)){
            if("wechatAlias".equals(sortColumn)){
                orderName = "nickName.keyword";
            }else if("typeDesc".equals(sortColumn)){
                orderName = "type";
            }else{
                orderName = "createTime";
            }
        }

        // Only the string "1" means ascending. Null, blank or any other value sorts descending.
        if(StringUtils.equals("1", queryParams.getSort())){
            //asc
            searchSourceBuilder.sort(orderName, SortOrder.ASC);
        }else{
            //desc
            searchSourceBuilder.sort(orderName, SortOrder.DESC);
        }

        searchRequest.source(searchSourceBuilder);

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("Search es failed, searchRequest={}", searchRequest, e);
            searchResponse = null;
        }


        List<WechatMessageDetailDto> wechatMessageDetailDtoList = Lists.newArrayList();
        if(Objects.isNull(searchResponse))
            return new ImmutablePair<>(wechatMessageDetailDtoList,0L);

        SearchHits hits = searchResponse.getHits();
        long totalHits = hits.getTotalHits();
        SearchHit[] searchHits = hits.getHits();
        Stream.of(searchHits).forEach(searchHit -> {
            String sourceAsString = searchHit.getSourceAsString();
            // The DTO's id field is filled from the source's requestId. A hit without requestId
            // leaves wechatMessageId null.
            String id = (String) searchHit.getSourceAsMap().get("requestId");
            WechatMessageDetailDto  wechatMessageDetailDto = JSON.parseObject(sourceAsString, WechatMessageDetailDto.class);
            wechatMessageDetailDto.setWechatMessageId(id);
            wechatMessageDetailDtoList.add(wechatMessageDetailDto);
        });

        return new ImmutablePair<>(wechatMessageDetailDtoList, totalHits);
    }

    /**
     * Copies file details (key, url, name, type, cover) into the message documents that refer to
     * each file, all in one bulk request. It returns the ids of files whose updates all succeeded.
     * Files with no matching document are logged and left out. If the bulk call throws
     * IOException, the returned set is empty. Documents that already have a fileName are never
     * matched, so repeated syncs do not rewrite them.
     */
    @Override public Set<Long> syncFile2Es(List<WechatFile> wechatFileList){
        Set<Long> syncIds = Sets.newHashSet();
        BulkRequest bulkRequest = new BulkRequest();
        int bulkSize = 0;
        List<Long> bulkFileIds = Lists.newArrayList();
        for(WechatFile wechatFile : wechatFileList){
            WechatFileDto wechatFileDto = new WechatFileDto();
            wechatFileDto.setKey(wechatFile.getFileKey());
            wechatFileDto.setFileUrl(wechatFile.getFileUrl());
            wechatFileDto.setFileName(wechatFile.getFileName());
            wechatFileDto.setType(wechatFile.getType());
            wechatFileDto.setVideoCover(wechatFile.getVideoCover());
            wechatFileDto.initFileTypeStr();
            //setRequestId
            wechatFileDto.setRequestId(wechatFile.getRequestId());
            List<String> ids = searchFile(wechatFileDto);
            wechatFileDto.setRequestId(null);
            if(ids.size() > 0){
                for(String id : ids){
                    UpdateRequest updateRequest = new UpdateRequest(index, "doc", id);
                    String jsonString = JSON.toJSONString(wechatFileDto);
                    updateRequest.doc(jsonString, XContentType.JSON);
                    bulkRequest.add(updateRequest);
                    bulkSize++;
                    // bulkFileIds stays parallel to the bulk items: position i holds the file id
                    // of the i-th queued update. For example, if file 7 matches two documents and
                    // file 9 matches one, the list is [7, 7, 9], and a failure at item 1 maps back
                    // to file 7.
                    bulkFileIds.add(wechatFile.getId());
                }
                // The file id counts as synced once one or more documents have been queued,
                // however many there are, unless one of its updates fails in the bulk call below.
                syncIds.add(wechatFile.getId());
            }else {
                log.warn("syncFile2Es error: no search response,imgPath={}, requestId:{}", wechatFileDto.getKey(), wechatFile.getRequestId());
            }
        }

        try {
            // An empty BulkRequest is not sent. If no file matched anything, the empty set is
            // returned without a call.
            if (bulkSize > 0) {
                BulkResponse bulkResponse = restHighLevelClient.bulk(bulkRequest);
                if (bulkResponse.hasFailures()) {
                    log.error("syncFile2Es error: bulk items failed, {}", bulkResponse.buildFailureMessage());
                    for (BulkItemResponse itemResponse : bulkResponse.getItems()) {
                        if (itemResponse.isFailed()) {
                            // getItemId is the item's position in the request, so it indexes
                            // bulkFileIds directly. One failed item removes its file from the
                            // result even if that file's other updates succeeded.
                            syncIds.remove(bulkFileIds.get(itemResponse.getItemId()));
                        }
                    }
                }
            }
        } catch (IOException e) {
            log.error("syncFile2Es error: bulk fail,syncIds={}", syncIds);
            // After an IOException, no file is reported as synced, whatever Elasticsearch may have
            // applied before the error.
            syncIds.clear();
        }
        return syncIds;
    }

    /**
     * Returns the document ids of messages that still lack a fileName and belong to the given
     * file. It matches on requestId when one is present, otherwise on imgPath equal to the file
     * key. Up to RESULT_WINDOW ids are returned, or an empty list if the search fails.
     */
    private List<String> searchFile(WechatFileDto wechatFileDto){
        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        //只查还没有文件名的消息
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .mustNot( QueryBuilders.existsQuery("fileName"));
        if(StringUtils.isNotBlank(wechatFileDto.getRequestId())){
            queryBuilder.must( QueryBuilders.termQuery("requestId.keyword", wechatFileDto.getRequestId()));
        }else{
            queryBuilder.must( QueryBuilders.matchQuery("imgPath.keyword", wechatFileDto.getKey()));
        }


        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        // A single file key can be shared by many messages, for example when the same image was
        // forwarded, so the search fetches up to the full window rather than the default ten hits.
        searchSourceBuilder.size(RESULT_WINDOW);
        searchRequest.source(searchSourceBuilder);

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("Search es failed, searchRequest={}", searchRequest, e);
            searchResponse = null;
        }
        if(Objects.isNull(searchResponse))
            return Collections.emptyList();

        SearchHits hits = searchResponse.getHits();
        SearchHit[] searchHits = hits.getHits();
        List<String> ids = Lists.newArrayList();
        for (SearchHit searchHit : searchHits){
            // These are Elasticsearch document ids (_id), not a field of the source. They are what
            // UpdateRequest needs.
            ids.add(searchHit.getId());
        }
        return ids;
    }



    /**
     * Searches file messages by direction, sender, receiver, name and time, newest first. isSend
     * true means the managed account sent the file. false means it came from a contact or a chat
     * room. PageDto must be non-null, and its page number counts from 1.
     */
    @Override
    public Pair<List<WechatFileListDto>, Long> queryFileByNameAndType(WechatFileQueryParams queryParams, boolean isSend){
        // Loaded on every call but used only for received files with no sender given, to exclude
        // messages whose talker is one of the customer's robot accounts.
        Set<String> robotWechatIds = wechatAccountMapper.queryBusinessCustomerAllWechatAccount(queryParams.getBusinessCustomerId());
        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
            .must(QueryBuilders.termQuery("isSend",isSend))
            .must(QueryBuilders.termsQuery("fileTypeStr", queryParams.getFileTypes()));
        //文件来自客户端
        if(isSend){
            // A given sender narrows to that one account. Otherwise any managed account in
            // getManageWechatIdSet matches.
            if(StringUtils.isNotEmpty(queryParams.getSender())){
                queryBuilder.must(QueryBuilders.termQuery("wechatId",queryParams.getSender()));
            }else {
                queryBuilder.must(QueryBuilders.termsQuery("wechatId", queryParams.getManageWechatIdSet()));
            }
            if(StringUtils.isNotEmpty(queryParams.getReceiver())){
                queryBuilder.must(QueryBuilders.termQuery("talkerId", queryParams.getReceiver()));
            }
        }else {  //文件来自好友、群.
            //发送方是群或者好友
            if(StringUtils.isNotEmpty(queryParams.getSender())){
                // A sender may be a private contact (the talkerId) or a member speaking in a group
                // (the chatroomTalkerId). Only the should branch with the matching talkerType
                // applies.
                queryBuilder.must(QueryBuilders.boolQuery()
                    .should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termQuery("talkerType", TalkerType.CONTACT.getValue()))
                        .must(QueryBuilders.termsQuery("talkerId", Sets.newHashSet(queryParams.getSender()))))
                    .should(QueryBuilders.boolQuery()
                        .must(QueryBuilders.termQuery("talkerType", TalkerType.CHATROOM.getValue()))
                        .must(QueryBuilders.termsQuery("chatroomTalkerId", Sets.newHashSet(queryParams.getSender())))));
            }else {
                //排除机器人的消息
                queryBuilder.mustNot(QueryBuilders.termsQuery("talkerId",robotWechatIds));
            }
            //接收方是客户端
            if(StringUtils.isNotEmpty(queryParams.getReceiver())){
                // For received files, the receiver is the managed account holding the message. It
                // defaults to all managed accounts.
                queryBuilder.must(QueryBuilders.termQuery("wechatId",queryParams.getReceiver()));
            }else {
                queryBuilder.must(QueryBuilders.termsQuery("wechatId",queryParams.getManageWechatIdSet()));
            }
        }

        //文件名
        if(StringUtils.isNotEmpty(queryParams.getFileName())){
            // A phrase match, so the words of the name must appear in order.
            queryBuilder.must(QueryBuilders.matchPhraseQuery("fileName", queryParams.getFileName()));
        }
        if(queryParams.getStartTime()!=null){
            queryBuilder.must(QueryBuilders.rangeQuery("createTime").gte(queryParams.getStartTime()));
        }
        if(queryParams.getEndTime()!=null){
            queryBuilder.must(QueryBuilders.rangeQuery("createTime").lte(queryParams.getEndTime()));
        }
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.sort("createTime", SortOrder.DESC);
        searchSourceBuilder.size(queryParams.getPageDto().getPageSize());
        // Converts the 1-based page number to an offset. For example, pageNum 3 with pageSize 20
        // gives from 40. pageNum 0 would give a negative offset.
        searchSourceBuilder.from((queryParams.getPageDto().getPageNum()-1)*queryParams.getPageDto().getPageSize());
        Pair<List<WechatMessage>, Long> pair =executeQueryAndDealResult(searchRequest,searchSourceBuilder);
        List<WechatMessage> wechatMessageList = pair.getLeft();
        List<WechatFileListDto> wechatFileListDtoList = Lists.newArrayList();
        // Each hit becomes a list DTO. The total count is the full hit total from the helper.
        wechatMessageList.forEach(e->wechatFileListDtoList.add(buildWechatFileListDto(e,isSend)));
        return new ImmutablePair<>(wechatFileListDtoList,pair.getRight());
    }

    /**
     * Returns messages whose imgPath equals any of the given keys exactly, up to 2000 hits.
     */
    @Override
    public List<WechatMessage> queryUrlByKeys(Set<String> keys){
        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        TermsQueryBuilder queryBuilder =QueryBuilders.termsQuery("imgPath.keyword", keys);
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.size(2000);
        searchSourceBuilder.query(queryBuilder);
        return executeQueryAndDealResult(searchRequest, searchSourceBuilder).getLeft();
    }

    /**
     * Copies display fields of a message into a list DTO. The message's wechatId is the sender
     * when the account sent the file and the receiver otherwise. The other side is left to the
     * talker fields.
     */
    private WechatFileListDto buildWechatFileListDto(WechatMessage wechatMessage,boolean isSend){
        WechatFileListDto wechatFileListDto = new WechatFileListDto();
        wechatFileListDto.setFileName(wechatMessage.getFileName());
        wechatFileListDto.setUrl(wechatMessage.getFileUrl());
        wechatFileListDto.setSendTime(wechatMessage.getCreateTime());
        if(isSend){
            wechatFileListDto.setSenderId(wechatMessage.getWechatId());
        }else {
            wechatFileListDto.setReceiverId(wechatMessage.getWechatId());
        }
        wechatFileListDto.setTalkerType(wechatMessage.getTalkerType().toString());
        wechatFileListDto.setTalkerId(wechatMessage.getTalkerId());
        wechatFileListDto.setChatRoomTalkerId(wechatMessage.getChatroomTalkerId());
        wechatFileListDto.setVideoCover(wechatMessage.getVideoCover());
        return wechatFileListDto;
    }

    /**
     * Shared search step for the methods that want WechatMessage objects. It attaches the source
     * to the request, replacing any source set earlier, runs the search, and parses every returned
     * hit. The Pair's right side is the total match count, which can exceed the number of hits
     * parsed. A failed search gives an empty list and 0.
     */
    private Pair<List<WechatMessage>, Long> executeQueryAndDealResult(SearchRequest searchRequest, SearchSourceBuilder searchSourceBuilder){
        searchRequest.source(searchSourceBuilder);

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("Search es failed, searchRequest={}", searchRequest, e);
            searchResponse = null;
        }

        List<WechatMessage> wechatMessageList = Lists.newArrayList();
        if(Objects.isNull(searchResponse))
            return new ImmutablePair<>(wechatMessageList, 0L);

        SearchHits hits = searchResponse.getHits();
        SearchHit[] searchHits = hits.getHits();
        // getTotalHits counts every document matching the query, regardless of the size and from
        // of the page.
        long totalHits = hits.getTotalHits();

        Stream.of(searchHits).forEach(searchHit -> {
            String sourceAsString = searchHit.getSourceAsString();
            WechatMessage  wechatMessage = JSON.parseObject(sourceAsString, WechatMessage.class);

            wechatMessageList.add(wechatMessage);
        });

        return new ImmutablePair<>(wechatMessageList, totalHits);
    }

    /**
     * Builds a map from each account to the talker ids it exchanged private-chat messages with in
     * the inclusive window. The query keeps talkerType 1 and excludes two message types, the
     * talker "weixin", and any talker in filterWechatIds. An empty map comes back when the search
     * fails or finds nothing.
     */
    @Override
    public Map<String, List<String>> selectAllPrivateChatByDay(Date beginTime, Date endTime,
                                                               Set<String> filterWechatIds) {
        Preconditions.checkArgument(Objects.nonNull(beginTime),"beginTime is null");
        Preconditions.checkArgument(Objects.nonNull(endTime),"endTime is null");

        // The log formatting is wrapped so that a failure there cannot stop the query.
        try {
            log.info("selectAllPrivateChatByDay beginTime:{}, endTime:{}", DateUtil.dateToDateString(beginTime, "yyyy-MM-dd HH:mm:ss"), DateUtil.dateToDateString(endTime, "yyyy-MM-dd HH:mm:ss"));
        } catch (Exception e) {
            log.error("selectAllPrivateChatByDay 打印日志失败,Exception: {}", e);
        }

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");

        // The lower bound is passed as epoch milliseconds and the upper bound as a Date. Both are
        // inclusive.
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                .must(QueryBuilders.rangeQuery("createTime").gte(beginTime.getTime()).lte(endTime))
                .must(QueryBuilders.termQuery("talkerType", 1))
                .mustNot(QueryBuilders.termsQuery("type", Lists.newArrayList(570425393,285212721)))
                .mustNot(QueryBuilders.termQuery("talkerId.keyword", "weixin"));
        if (CollectionUtils.isNotEmpty(filterWechatIds)) {
                queryBuilder.mustNot(QueryBuilders.termsQuery("talkerId.keyword", filterWechatIds));
        }

        // Two nested terms levels: account, then talker within that account. Each level is capped
        // at 100000 buckets.
        TermsAggregationBuilder allWechatAggre = AggregationBuilders.terms("allWechatAggre").field("wechatId.keyword").size(100000);
        TermsAggregationBuilder talkerAggre = AggregationBuilders.terms("talkerAggre").field("talkerId.keyword").size(100000);
        allWechatAggre.subAggregation(talkerAggre);

        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.size(0);
        searchSourceBuilder.aggregation(allWechatAggre);

        searchRequest.source(searchSourceBuilder);

        log.debug("selectAllPrivateChatByDay-------------------");
        final String source = searchRequest.toString();
        log.debug("source:{}",source);

        searchRequest.source(searchSourceBuilder);

        log.debug("searchSourceBuilder:{}",searchSourceBuilder.toString());

        SearchResponse searchResponse = null;
        try {
            searchResponse = restHighLevelClient.search(searchRequest);
        } catch (IOException e) {
            log.error("Search es failed, searchRequest={}",searchRequest, e);
            searchResponse = null;
        }
        if(Objects.isNull(searchResponse))
            return Collections.emptyMap();

        Terms terms = searchResponse.getAggregations().get("allWechatAggre");

        if(Objects.isNull(terms))
            return Maps.newHashMap();

        List<? extends Terms.Bucket> buckets = terms.getBuckets();
        Map<String,List<String>> result = null;
        if(CollectionUtils.isNotEmpty(buckets)){
            result = Maps.newHashMapWithExpectedSize(buckets.size());
            for(Terms.Bucket bucket : buckets){
                String wechatId = bucket.getKeyAsString();
                Aggregation talkerAggregation = bucket.getAggregations().get("talkerAggre");

                // The sub-aggregation is on a keyword field, so the parsed response holds string
                // terms and the cast matches.
                List<? extends Terms.Bucket> talkerBuckets =  ((ParsedStringTerms) talkerAggregation).getBuckets();
                if(CollectionUtils.isNotEmpty(talkerBuckets)){
                    ArrayList<String> talkerIds = Lists.newArrayListWithExpectedSize(talkerBuckets.size());
                    talkerBuckets.forEach(t->{
                        talkerIds.add(t.getKeyAsString());
                    });
                    result.put(wechatId, talkerIds);
                }else{
                    // Keeps the account in the map with an empty list rather than dropping it.
                    result.put(wechatId, Lists.newArrayList());
                }
            }
        }else{
            result = Maps.newHashMap();
        }

        return result;
    }

    /**
     * Returns one page of an account's private-chat messages with the listed talkers, oldest
     * first. Only five source fields are fetched, so all other WechatMessage fields are null. As a
     * side effect, the total match count is written into pageDto.
     */
    @Override
    public List<WechatMessage> queryWechatDayMessageDetail(String wechatId, List<String> talkerIds, Date beginTime, Date endTime, PageDto pageDto, Set<String> filterWechatIds) {
        Preconditions.checkArgument(Objects.nonNull(pageDto),"分页参数不能为空");
        Preconditions.checkArgument(Objects.nonNull(wechatId),"wechatId is null");
        Preconditions.checkArgument(Objects.nonNull(beginTime),"beginTime is null");
        Preconditions.checkArgument(Objects.nonNull(endTime),"endTime is null");

        BoolQueryBuilder queries = QueryBuilders.boolQuery();
        queries.must(QueryBuilders.termQuery("wechatId.keyword", wechatId));
        queries.must(QueryBuilders.termsQuery("talkerId.keyword", talkerIds));
        queries.must(QueryBuilders.termQuery("talkerType", TalkerType.CONTACT.getValue()));
        // Both bounds are strict here, unlike the inclusive window in selectAllPrivateChatByDay. A
        // message stamped exactly at beginTime is left out.
        queries.must(QueryBuilders.rangeQuery("createTime").gt(beginTime.getTime()).lt(endTime.getTime()));
        if (CollectionUtils.isNotEmpty(filterWechatIds)) {
            queries.mustNot(QueryBuilders.termsQuery("talkerId.keyword", filterWechatIds));
        }

        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queries);
        searchSourceBuilder.from(pageDto.getOffset());
        searchSourceBuilder.size(pageDto.getPageSize());
        searchSourceBuilder.sort("createTime", SortOrder.ASC);
        // Limits the returned _source to these five fields to keep responses small. Callers must
        // not rely on any other field.
        searchSourceBuilder.fetchSource(new String[]{"requestId", "wechatId", "isSend", "talkerId", "createTime"},new String[]{});

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        searchRequest.source(searchSourceBuilder);

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("Search query wechat message failed, searchRequest={}", searchRequest, e);
            searchResponse = null;
        }
        if(Objects.isNull(searchResponse)) {
            return Collections.emptyList();
        }

        SearchHits hits = searchResponse.getHits();
        // With zero hits the method returns before pageDto's count is set, so the count keeps its
        // previous value.
        if(hits.getTotalHits() <= 0L){
            return new ArrayList<>();
        }
        // The long total is narrowed to int for the paging DTO.
        pageDto.setCount(Long.valueOf(hits.getTotalHits()).intValue());
        List<WechatMessage> list = Lists.newArrayListWithExpectedSize(Long.valueOf(hits.getTotalHits()).intValue());
        Stream.of(hits.getHits()).forEach(hit -> {
            String sourceAsString = hit.getSourceAsString();
            WechatMessage  wechatMessage = JSON.parseObject(sourceAsString, WechatMessage.class);
            list.add(wechatMessage);
        });

        return list;
    }

    /**
     * 根据msgServerId和wechatId 取接口msgId
     *  规则 ：
     *      1、找到同msgServerId的消息
     *      2、剔除当前已经修改的那条
     *      3、取接口msgId
     * @param msgSvrId
     * @return
     */
    @Override public WechatMessage selectByMsgServerId(String msgSvrId,String requestId,String wechatId){
        Preconditions.checkArgument(StringUtils.isNotBlank(msgSvrId), "消息msgServerId不能为空");

        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                .must(QueryBuilders.termQuery("msgSvrId.keyword", msgSvrId))
                .must(QueryBuilders.termQuery("wechatId.keyword",wechatId))
                .mustNot(QueryBuilders.termQuery("requestId.keyword",requestId));

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchRequest.source(searchSourceBuilder);

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("Search es failed, searchRequest={}", searchRequest, e);
            searchResponse = null;
        }
        if(Objects.isNull(searchResponse))
            return null;

        SearchHits hits = searchResponse.getHits();
        SearchHit[] searchHits = hits.getHits();
        if(searchHits.length > 0){
            SearchHit searchHit = searchHits[0];
            String sourceAsString = searchHit.getSourceAsString();
            WechatMessage wechatMessage = JSON.parseObject(sourceAsString, WechatMessage.class);

            return wechatMessage;
        }
        return null;
    }

    /**
     * Applies a partial update to the document whose id is the message's requestId. Only these
     * five fields are written, and only when non-null or non-blank. Returns true only when
     * Elasticsearch reports UPDATED.
     */
    @Override public Boolean updateMessage(WechatMessage updateMessage){
        log.info("updateMessage with:{}", JSON.toJSONString(updateMessage));

        boolean flag = false;
        Map<String, Object> jsonMap = new HashMap<>();
        if(Objects.nonNull(updateMessage.getIsRevoked())){
            jsonMap.put("isRevoked", updateMessage.getIsRevoked());
        }
        if(Objects.nonNull(updateMessage.getSendStatus())){
            jsonMap.put("sendStatus",updateMessage.getSendStatus());
        }

        if(Objects.nonNull(updateMessage.getTalkerType())){
            jsonMap.put("talkerType", updateMessage.getTalkerType());
        }
        if(StringUtils.isNotBlank(updateMessage.getTalkerId())){
            jsonMap.put("talkerId",updateMessage.getTalkerId());
        }
        if(StringUtils.isNotBlank(updateMessage.getOriginRequestId())){
            jsonMap.put("originRequestId",updateMessage.getOriginRequestId());
        }

        // With nothing to change, no request is sent and the result is false.
        if(MapUtils.isEmpty(jsonMap))
            return false;

        UpdateRequest updateRequest = new UpdateRequest(index, "doc", updateMessage.getRequestId()).doc(jsonMap);
        // Retries up to three times when a concurrent write bumps the document version between
        // read and write.
        updateRequest.retryOnConflict(3);

        try {
            UpdateResponse updateResponse  = restHighLevelClient.update(updateRequest);
            // A NOOP result, when the document already held these values, also yields false, as
            // does an IOException.
            if (updateResponse.getResult() == DocWriteResponse.Result.UPDATED) {
                flag = true;
                log.info("updateMessage success requestId:{}", updateMessage.getRequestId());
            }
        } catch (IOException e){
            log.error("updateMessage failed, requestId={}", updateMessage.getRequestId(), e );
            e.printStackTrace();
        }

        return flag;
    }

    /**
     * Finds the latest TIPS-type message in one conversation at or before createTime, skipping the
     * message with the given requestId. Returns it wrapped in an Optional, which is empty when
     * nothing matches or the search fails.
     */
    @Override public Optional<WechatMessage> queryAddFriendBeforeMessage(String wechatId, String talkerId, Date createTime, String requestId) {
        log.info("querAddFriendMessage params: wechatId:{}, talkerId:{}, createTime:{}", wechatId, talkerId, createTime);
        Preconditions.checkArgument(StringUtils.isNotBlank(wechatId), "wechatId不能为空");
        Preconditions.checkArgument(StringUtils.isNotBlank(talkerId), "talkerId不能为空");
        Preconditions.checkArgument(Objects.nonNull(createTime),"createTime not null");

        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                .must(QueryBuilders.matchQuery("wechatId.keyword", wechatId))
                .must(QueryBuilders.matchQuery("talkerId.keyword", talkerId));

            // An inclusive bound, so a tips message stamped exactly at createTime still qualifies.
            queryBuilder.must(QueryBuilders.rangeQuery("createTime").lte(createTime.getTime()));
            queryBuilder.must(QueryBuilders.termQuery("type", WechatMsgType.TIPS.getValue()));
            queryBuilder.mustNot(QueryBuilders.termQuery("requestId.keyword",requestId));

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.sort("createTime", SortOrder.DESC);
        // Newest first with size 1, so the one hit is the closest earlier tips message.
        searchSourceBuilder.size(1);
        searchSourceBuilder.from(0);

        List<WechatMessage> messageList = executeQueryAndDealResult(searchRequest, searchSourceBuilder).getLeft();

        if(CollectionUtils.isEmpty(messageList)){
            return Optional.empty();
        }

        return Optional.ofNullable(messageList.get(0));
    }

    /**
     * Returns text messages with talkerType 1 in the half-open window [beginTime, endTime) whose
     * body contains all three phrases. Results are newest first, up to RESULT_WINDOW.
     */
    @Override
    public List<WechatMessage> queryWaitJoinFriendMsg( Date beginTime, Date endTime) {
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery();
        // Half-open bounds let consecutive windows [a, b) and [b, c) cover every timestamp exactly
        // once.
        queryBuilder.must(QueryBuilders.rangeQuery("createTime").gte(beginTime).lt(endTime));
        queryBuilder.must(QueryBuilders.termQuery("type",WechatMsgType.TEXT.getValue()));
        queryBuilder.must(QueryBuilders.termQuery("talkerType", 1));
        // The three phrase clauses are all must clauses, so a message has to contain every one of
        // them.
        queryBuilder.must(QueryBuilders.matchPhraseQuery("message","opcode"))
                .must(QueryBuilders.matchPhraseQuery("message","ticket"))
                .must(QueryBuilders.matchPhraseQuery("message","scene"));
        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.size(RESULT_WINDOW);
        searchSourceBuilder.sort("createTime", SortOrder.DESC);
        searchRequest.source(searchSourceBuilder);

        log.debug("searchSourceBuilder:{}",searchSourceBuilder.toString());
        return executeQueryAndDealResult(searchRequest, searchSourceBuilder).getLeft();
    }


    /**
     * 统计群聊群发言人数
     * @param chatRoomIds
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public Map<String,Integer> getChatRoomSpeakerCount(Collection<String> chatRoomIds, Date startTime, Date endTime) {

        // Counts distinct speakers for each chat room with one search per room. Speaker documents
        // whose chatroomTalkerId equals the room id itself are not counted. If a room's search
        // throws IOException, that room gets 0 and the loop goes on with the next room. Every room
        // in the input gets an entry.
        CardinalityAggregationBuilder distinctTalker = AggregationBuilders.cardinality("distinctTalker").field("chatroomTalkerId.keyword");
        Map<String,Integer> result = Maps.newHashMap();
        for(String chatRoomId : chatRoomIds) {
            BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                    .must(QueryBuilders.rangeQuery("createTime").gte(startTime.getTime()).lte(endTime.getTime()))
                    .must(QueryBuilders.termQuery("talkerType", 2))
                    .must(QueryBuilders.existsQuery("chatroomTalkerId"))
                    .must(QueryBuilders.termQuery("talkerId.keyword",chatRoomId))
                    .mustNot(QueryBuilders.termQuery("chatroomTalkerId.keyword", chatRoomId));

            SearchRequest searchRequest = new SearchRequest(index);
            searchRequest.types("doc");
            SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
            searchSourceBuilder.query(queryBuilder);
            // The same aggregation builder is attached to each room's new request.
            searchSourceBuilder.aggregation(distinctTalker);
            searchSourceBuilder.size(NumberUtils.INTEGER_ZERO);
            searchRequest.source(searchSourceBuilder);

            log.info("searchSourceBuilder:{}",searchSourceBuilder.toString());
            try {
                SearchResponse searchResponse = restHighLevelClient.search(searchRequest);
                ParsedCardinality parsedCardinality = searchResponse.getAggregations().get("distinctTalker");
                // The approximate long cardinality is cast to int.
                int totalHits = (int) parsedCardinality.getValue();
                result.put(chatRoomId, totalHits);
            } catch (IOException e) {
                log.error("Search es failed, searchRequest={}", searchRequest, e);
                result.put(chatRoomId, NumberUtils.INTEGER_ZERO);
            }
        }
        return result;
    }


    /**
     * 统计群聊天数总数
     * @param chatRoomIds
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public Map<String,Integer> getChatRoomMsgCount(Collection<String> chatRoomIds,  Date startTime, Date endTime){
        // Counts distinct messages (by msgSvrId) for each chat room, using the same per-room
        // filter and the same per-room error handling as getChatRoomSpeakerCount.
        CardinalityAggregationBuilder  distinctMsgSvrId = AggregationBuilders.cardinality("distinctMsgSvrId").field("msgSvrId.keyword");
        Map<String,Integer> result = Maps.newHashMap();
        // Declared outside the loop so the catch block can log the request of the room that
        // failed.
        SearchRequest searchRequest = null;
        for(String chatRoomId : chatRoomIds){
            try{
                BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                        .must(QueryBuilders.rangeQuery("createTime").gte(startTime.getTime()).lte(endTime.getTime()))
                        .must(QueryBuilders.termQuery("talkerType", 2))
                        .must(QueryBuilders.existsQuery("chatroomTalkerId"))
                        .must(QueryBuilders.termQuery("talkerId.keyword",chatRoomId))
                        .mustNot(QueryBuilders.termQuery("chatroomTalkerId.keyword", chatRoomId));

                searchRequest = new SearchRequest(index);
                searchRequest.types("doc");
                SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
                searchSourceBuilder.aggregation(distinctMsgSvrId);
                searchSourceBuilder.query(queryBuilder);
                searchSourceBuilder.size(NumberUtils.INTEGER_ZERO);
                searchRequest.source(searchSourceBuilder);
                log.info("searchSourceBuilder:{}",searchSourceBuilder.toString());

                SearchResponse searchResponse = restHighLevelClient.search(searchRequest);
                ParsedCardinality  parsedCardinality = searchResponse.getAggregations().get("distinctMsgSvrId");
                int totalHits = (int) parsedCardinality.getValue();
                result.put(chatRoomId, totalHits);
            } catch (IOException e) {
                log.error("Search es failed, searchRequest={}", searchRequest, e);
                result.put(chatRoomId, NumberUtils.INTEGER_ZERO);
            }
        }
        return result;
    }


    /**
     * 机器人总条数在机器人群中
     * @param chatRoomIds
     * @param robotWechatIds
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public Map<String,Integer> getChatRoomRobotMsgCount(Collection<String> chatRoomIds,Collection<String> robotWechatIds, Date startTime, Date endTime){
        // Counts distinct messages for each chat room where the speaker is one of robotWechatIds,
        // with one search per room. A failed room gets 0. Unlike the other per-room counts,
        // documents with the room id as speaker are not excluded here, because the speaker must
        // already be a robot id.
        CardinalityAggregationBuilder  distinctMsgSvrId = AggregationBuilders.cardinality("distinctMsgSvrId").field("msgSvrId.keyword");
        Map<String,Integer> result = Maps.newHashMap();
        SearchRequest searchRequest = null;
        for(String chatRoomId : chatRoomIds){
            try {
                BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                        .must(QueryBuilders.rangeQuery("createTime").gte(startTime.getTime()).lte(endTime.getTime()))
                        .must(QueryBuilders.termQuery("talkerType", 2))
                        .must(QueryBuilders.existsQuery("chatroomTalkerId"))
                        .must(QueryBuilders.termsQuery("chatroomTalkerId.keyword",robotWechatIds))
                        .must(QueryBuilders.termQuery("talkerId.keyword",chatRoomId));

                searchRequest = new SearchRequest(index);
                searchRequest.types("doc");
                SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
                searchSourceBuilder.query(queryBuilder);
                searchSourceBuilder.size(NumberUtils.INTEGER_ZERO);
                searchSourceBuilder.aggregation(distinctMsgSvrId);
                searchRequest.source(searchSourceBuilder);
                log.info("searchSourceBuilder:{}",searchSourceBuilder.toString());

                SearchResponse searchResponse = restHighLevelClient.search(searchRequest);
                ParsedCardinality  parsedCardinality = searchResponse.getAggregations().get("distinctMsgSvrId");
                int totalHits = (int) parsedCardinality.getValue();
                result.put(chatRoomId, totalHits);
            } catch (IOException e) {
                log.error("Search es failed, searchRequest={}", searchRequest, e);
                result.put(chatRoomId, NumberUtils.INTEGER_ZERO);
            }
        }
        return result;
    }

    /**
     * For one member in one chat room within the inclusive window, returns a two-element array:
     * index 0 is the number of distinct messages and index 1 the number of days with at least one
     * message.
     */
    @Override
    public int[] queryByTalkerIdAndMemberIdsAndTime(String chatRoomId, String chatRoomTalker,Date startTime, Date endTime){
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                .must(QueryBuilders.rangeQuery("createTime").gte(startTime.getTime()).lte(endTime.getTime()))
                .must(QueryBuilders.termsQuery("chatroomTalkerId.keyword", chatRoomTalker))
                .must(QueryBuilders.termQuery("talkerId.keyword", chatRoomId));
        CardinalityAggregationBuilder distinctMsgSvrId = AggregationBuilders.cardinality("distinctMsgSvrId").field("msgSvrId.keyword");
        // minDocCount 1 drops empty days, so the bucket count equals the number of active days.
        // Days are cut at midnight UTC because no time zone is set. For example, messages on three
        // different days give 3.
        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("dateAggr")
                .field("createTime")
                .dateHistogramInterval(DateHistogramInterval.DAY)
                .format("yyyy-MM-dd")
                .minDocCount(1L);

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.size(NumberUtils.INTEGER_ZERO);
        searchSourceBuilder.aggregation(distinctMsgSvrId).aggregation(dateHistogramAggregationBuilder);
        searchRequest.source(searchSourceBuilder);

        log.info("searchSourceBuilder:{}",searchSourceBuilder.toString());
        // Java zero-fills the array, so an IOException returns [0, 0].
        int totalSpeakCountAndActiveDays[]= new int[2];
        try {
            SearchResponse searchResponse = restHighLevelClient.search(searchRequest);
            ParsedCardinality parsedCardinality = searchResponse.getAggregations().get("distinctMsgSvrId");
            totalSpeakCountAndActiveDays[0] = (int) parsedCardinality.getValue();
            //计算活跃天数
            ParsedDateHistogram dateHistogram = searchResponse.getAggregations().get("dateAggr");
            totalSpeakCountAndActiveDays[1] = dateHistogram.getBuckets().size();
        } catch (IOException e) {
            log.error("Search es failed, searchRequest={}", searchRequest, e);

        }
        return totalSpeakCountAndActiveDays;
    }

    /**
     * 指定监测群的所有群发言总人数
     * @param needMonitorChatRoomIds
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public int getTotalTalkerCountByChatRoomIdsAndTime(Set<String> needMonitorChatRoomIds, Date startTime, Date endTime) {
        // Counts distinct speakers across all monitored rooms in one search. Someone who speaks in
        // two rooms counts once here, whereas getChatRoomSpeakerCount would count them once per
        // room. For example, member m active in rooms r1 and r2 gives 1 here but 1 + 1 there.
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                .must(QueryBuilders.rangeQuery("createTime").gte(startTime.getTime()).lte(endTime.getTime()))
                .must(QueryBuilders.termQuery("talkerType", 2))
                .must(QueryBuilders.existsQuery("chatroomTalkerId"))
                .must(QueryBuilders.termsQuery("talkerId.keyword",needMonitorChatRoomIds))
                .mustNot(QueryBuilders.termsQuery("chatroomTalkerId.keyword", needMonitorChatRoomIds));
        CardinalityAggregationBuilder distinctTalker = AggregationBuilders.cardinality("distinctTalker").field("chatroomTalkerId.keyword");

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.aggregation(distinctTalker);
        searchSourceBuilder.size(NumberUtils.INTEGER_ZERO);
        searchRequest.source(searchSourceBuilder);
        log.info("searchSourceBuilder:{}",searchSourceBuilder.toString());
        try {
            SearchResponse searchResponse = restHighLevelClient.search(searchRequest);
            ParsedCardinality parsedCardinality = searchResponse.getAggregations().get("distinctTalker");
            return (int) parsedCardinality.getValue();
        } catch (IOException e) {
            log.error("Search es failed, searchRequest={}", searchRequest, e);
        }
        // Reached only after an IOException. A successful search returns from inside the try
        // block.
        return NumberUtils.INTEGER_ZERO;
    }




    /**
     * 指定监测群的所有群发言总条数
     * @param needMonitorChatRoomIds
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public int getTotalMsgCountByChatRoomIdsAndTime(Set<String> needMonitorChatRoomIds, Date startTime, Date endTime){
        // Counts distinct messages (by msgSvrId) across all monitored rooms in one search, with
        // the same room and speaker filters as the total speaker count. The result is 0 if the
        // search throws IOException.
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                .must(QueryBuilders.rangeQuery("createTime").gte(startTime.getTime()).lte(endTime.getTime()))
                .must(QueryBuilders.termQuery("talkerType", 2))
                .must(QueryBuilders.existsQuery("chatroomTalkerId"))
                .must(QueryBuilders.termsQuery("talkerId.keyword",needMonitorChatRoomIds))
                .mustNot(QueryBuilders.termsQuery("chatroomTalkerId.keyword", needMonitorChatRoomIds));
        CardinalityAggregationBuilder distinctMsgSvrId = AggregationBuilders.cardinality("distinctMsgSvrId").field("msgSvrId.keyword");
        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.aggregation(distinctMsgSvrId);
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.size(NumberUtils.INTEGER_ZERO);
        searchRequest.source(searchSourceBuilder);
        log.info("searchSourceBuilder:{}",searchSourceBuilder.toString());
        try {
            SearchResponse searchResponse = restHighLevelClient.search(searchRequest);
            ParsedCardinality parsedCardinality = searchResponse.getAggregations().get("distinctMsgSvrId");
            return (int) parsedCardinality.getValue();
        } catch (IOException e) {
            log.error("Search es failed, searchRequest={}", searchRequest, e);
        }
        return NumberUtils.INTEGER_ZERO;
    }


    /**
     * 指定监测群的所有群机器人发言总条数
     * @param needMonitorChatRoomIds
     * @param robotWechatIds
     * @param startTime
     * @param endTime
     * @return
     */
    @Override
    public int getTotalRobotMsgByChatRoomIdsAndTime(Set<String> needMonitorChatRoomIds, Set<String> robotWechatIds, Date startTime, Date endTime){

        // Counts distinct messages spoken by any of robotWechatIds across all monitored rooms in
        // one search. The result is 0 if the search throws IOException.
        BoolQueryBuilder queryBuilder = QueryBuilders.boolQuery()
                .must(QueryBuilders.rangeQuery("createTime").gte(startTime.getTime()).lte(endTime.getTime()))
                .must(QueryBuilders.termQuery("talkerType", 2))
                .must(QueryBuilders.existsQuery("chatroomTalkerId"))
                .must(QueryBuilders.termsQuery("chatroomTalkerId.keyword",robotWechatIds))
                .must(QueryBuilders.termsQuery("talkerId.keyword",needMonitorChatRoomIds));
        CardinalityAggregationBuilder distinctMsgSvrId = AggregationBuilders.cardinality("distinctMsgSvrId").field("msgSvrId.keyword");
        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(queryBuilder);
        searchSourceBuilder.size(NumberUtils.INTEGER_ZERO);
        searchSourceBuilder.aggregation(distinctMsgSvrId);
        searchRequest.source(searchSourceBuilder);
        log.info("searchSourceBuilder:{}",searchSourceBuilder.toString());
        try {
            SearchResponse searchResponse = restHighLevelClient.search(searchRequest);
            ParsedCardinality parsedCardinality = searchResponse.getAggregations().get("distinctMsgSvrId");
            return (int) parsedCardinality.getValue();
        } catch (IOException e) {
            log.error("Search es failed, searchRequest={}", searchRequest, e);
        }
        return NumberUtils.INTEGER_ZERO;
    }

    /**
     * Returns the messages whose msgSvrId equals any of the given ids. Only six source fields are
     * fetched, so all other WechatMessage fields are null. A null or empty collection returns an
     * empty list without searching.
     */
    @Override
    public List<WechatMessage> queryMessageBySrvIds(Collection<String> ids){
        if(CollectionUtils.isEmpty(ids))
            return Lists.newArrayList();
        BoolQueryBuilder query = QueryBuilders.boolQuery();
        // Adds one should clause per id. With no must clause present, a document needs to match at
        // least one of them.
        for(String id : ids){
            query.should(QueryBuilders.termQuery("msgSvrId", id));
        }

        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.query(query);
        // An id may match several messages.
        searchSourceBuilder.size(RESULT_WINDOW);
        searchSourceBuilder.fetchSource(new String[]{"type", "msgSvrId", "message", "fileName", "fileUrl", "videoCover"}, new String[]{});

        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.types("doc");
        searchRequest.source(searchSourceBuilder);

        SearchResponse searchResponse = null;
        try{
            searchResponse = restHighLevelClient.search(searchRequest);
        }catch (IOException e){
            log.error("Search query wechat message failed, searchRequest={}", searchRequest, e);
            searchResponse = null;
        }
        if(Objects.isNull(searchResponse)) {
            return Lists.newArrayList();
        }

        SearchHits hits = searchResponse.getHits();
        // Zero hits returns a fresh empty list, the same result as a failed search.
        if(hits.getTotalHits() <= 0L){
            return Lists.newArrayList();
        }
        List<WechatMessage> list = Lists.newArrayListWithExpectedSize(Long.valueOf(hits.getTotalHits()).intValue());
        Stream.of(hits.getHits()).forEach(hit -> {
            String sourceAsString = hit.getSourceAsString();
            WechatMessage  wechatMessage = JSON.parseObject(sourceAsString, WechatMessage.class);
            list.add(wechatMessage);
        });

        return list;
    }
}
