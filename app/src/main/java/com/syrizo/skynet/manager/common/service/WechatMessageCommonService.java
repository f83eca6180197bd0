/*
 * Declares the operations that other services use to read, count and update stored WeChat messages
 * and files. It is a contract only: it holds no state and requires no order of calls. Lookups take
 * ids, time windows bounded by two Dates, or query-parameter objects. Paged reads come back as a
 * Pair, counts come back as maps or numbers, and the file sync step takes a list of WechatFile
 * rows.
 */
package com.syrizo.skynet.manager.common.service;

import com.syrizo.common.sqlbuilder.dto.PageDto;
import com.syrizo.skynet.manager.dal.wechat.dto.TalkerMsgCountDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatFileListDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatFileQueryParams;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatMessageDetailDto;
import com.syrizo.skynet.manager.dal.wechat.dto.WechatMessageDetailQueryParams;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatFile;
import com.syrizo.skynet.manager.dal.wechat.entity.WechatMessage;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.apache.commons.lang3.tuple.Pair;

public interface WechatMessageCommonService {

    /**
     * @param msgId 消息svrId
     */
    WechatMessage selectByPrimaryKeyFromES(String msgId);

    List<WechatMessage> queryListByCreateTimeCount(String wechatId, String toWechat, Date startDate, Boolean isMine, Integer msgType, Boolean groupFlag);

    List<WechatMessage> queryListByImgPath(String imgPath);

    /**
     * Like queryMessageList and queryFileByNameAndType, this returns a commons-lang3 Pair with the
     * list of rows on the left and a Long on the right. Read the parts with getLeft and getRight.
     */
    Pair<List<WechatMessage>, Long> queryPageList(String talkerId, String wechatId, String message, Integer pageNum, Integer pageSize);

    /**
     * Returns counts keyed by String for the accounts in wechatIdAccounts, within the window set
     * by the two Dates. Callers should expect keys only for the entries the implementation fills
     * in.
     */
    Map<String, Integer> getWechatIdMessageMemberCountMap(Collection<String> wechatIdAccounts, Date yesterdayBeginTime, Date yesterdayEndTime, Set<String> robotWxIdSets);

    Long queryCountByMsgTypesWechatIds(Collection<Integer> msgTypes, Collection<String> wechatIdAccounts, Date startDate, Date endDate);

    List<TalkerMsgCountDto> queryTalkerCountByWechatIdMessageQuery(String wechatId, String talkerId);

    Pair<List<WechatMessageDetailDto>, Long> queryMessageList(WechatMessageDetailQueryParams queryParams);

    /**
     * The result is a Set of Long, so repeated values collapse into one entry.
     */
    Set<Long> syncFile2Es(List<WechatFile> fileList);

    Pair<List<WechatFileListDto>, Long> queryFileByNameAndType(WechatFileQueryParams queryParams, boolean isType);

    List<WechatMessage> queryUrlByKeys(Set<String> keyList);
    Map<String,List<String>> selectAllPrivateChatByDay(Date start, Date end, Set<String> wechatIdAccounts);
    List<WechatMessage> queryWechatDayMessageDetail(String wechatId, List<String> wxIds, Date begin, Date end, PageDto pageDto, Set<String> wechatIdAccounts);
    WechatMessage selectByMsgServerId(String clientId, String encrypt, String id);
    Boolean updateMessage (WechatMessage wechatMessage);
    /**
     * Returns an Optional, so a missing message comes back as empty rather than null.
     */
    Optional<WechatMessage> queryAddFriendBeforeMessage(String robotWxId, String customerWxId, Date age, String accidCard);

    List<WechatMessage> queryWaitJoinFriendMsg(Date start, Date end);

    Map<String, Integer> getChatRoomSpeakerCount(Collection<String> collectGroupChatsWechatId, Date startDate, Date endDate);
    Map<String, Integer> getChatRoomMsgCount(Collection<String> collectGroupChatsWechatId,Date startDate, Date endDate);
    Map<String, Integer> getChatRoomRobotMsgCount(Collection<String> collectGroupChatsWechatId, Collection<String> collectFriendWechat,Date startDate, Date endDate);

    /**
     * Returns a raw int array whose length and slot meanings are fixed by the implementation, so
     * callers must index it to match.
     */
    int[] queryByTalkerIdAndMemberIdsAndTime(String robotWxId, String encryptUin, Date date, Date endDate);

    /**
     * This method and the two below return a primitive int, so unlike the Map-returning
     * getChatRoom variants they cannot signal a missing result with null.
     */
    int getTotalTalkerCountByChatRoomIdsAndTime(Set<String> chatRoomWxIdSets, Date toDate, Date toDate1);

    int getTotalMsgCountByChatRoomIdsAndTime(Set<String> chatRoomWxIdSets, Date toDate, Date toDate1);

    int getTotalRobotMsgByChatRoomIdsAndTime(Set<String> chatRoomWxIdSets, Set<String> friendWxIdSets, Date toDate, Date toDate1);

    List<WechatMessage> queryMessageBySrvIds(Collection<String> srvIds);

}
