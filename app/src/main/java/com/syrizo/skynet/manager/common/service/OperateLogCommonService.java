package com.syrizo.skynet.manager.common.service;

import com.syrizo.skynet.manager.dal.operatelog.enums.OperateLogTypeEnum;

import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Writes operation logs and reads last login times; the login map is keyed by user id.
 */
public interface OperateLogCommonService {
    /**
     * 保存操作日志
     * @param accountId
     * @param batchNo
     * @param operateContent
     * @param logTypeEnum
     * @param remark
     */
    void saveOperateLog(Long accountId, String batchNo, String operateContent, OperateLogTypeEnum logTypeEnum, String remark);
    /**
    * @Description 获取用户最近一次登录时间
    **/
    Map<Long,Date> queryRecentLoginTimeByUserIds(Set<Long> userIds);
}
