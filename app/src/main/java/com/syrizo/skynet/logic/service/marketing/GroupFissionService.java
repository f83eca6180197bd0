package com.syrizo.skynet.logic.service.marketing;

import java.util.Map;

/**
 * 描述: 裂变引群Service
 **/
public interface GroupFissionService {

    /**
     * 获取获客奖励范围配置
     *
     * @return -[group_fission]:奖励坑配置相关redis配置
     * -[total_new_friend_limt]:总坑位新客上限(单位:个)
     * -[group_numer_limit]:拉群人数上限(单位:人)
     * -[award_pit_number]:每个奖励坑拉群人数(单位:人)
     * -[total_award_pit_limit]:总共奖励坑数
     * -[every_max_award_number]:每个奖励坑总共发放的最大数量(单位:次,为0时表示不限制)
     * -[total_sift_award_pit]:总共筛选能被奖励的坑数(单位:个)
     */
    Map<String, Map<String, Map<String, String>>> getRewordConfig();

    /**
     * 根据裂变任务id获取拉群备注
     *
     * @param fissionTaskId 裂变任务id
     * @return String 拉群备注
     */
    @Deprecated
    String getFissionJoinGroupReply(Long fissionTaskId);

    /**
     * 查询正在进行（运行中/暂停）的裂变任务是否存在
     */
    boolean existGroupFissionTask(String wechatId, String chatRoomName, String memberWechatId, Long fissionCategoryId);
}
