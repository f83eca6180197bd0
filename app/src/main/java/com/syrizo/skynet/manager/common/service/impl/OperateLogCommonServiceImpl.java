/*
 * Records user operations through OperateLogMapper and reads each user's most recent login time
 * from the same mapper. Writes are best-effort: any failure while building or inserting the row is
 * logged and dropped, so a failed log write never interrupts the calling operation.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.syrizo.skynet.manager.common.service.OperateLogCommonService;
import com.syrizo.skynet.manager.dal.operatelog.entity.OperateLog;
import com.syrizo.skynet.manager.dal.operatelog.enums.OperateLogTypeEnum;
import com.syrizo.skynet.manager.dal.operatelog.mapper.OperateLogMapper;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class OperateLogCommonServiceImpl implements OperateLogCommonService {


    private static final Logger log = LoggerFactory.getLogger(OperateLogCommonServiceImpl.class);
    @Autowired
    private OperateLogMapper operateLogMapper;

    @Override
    public void saveOperateLog(Long operatorId, String module, String page,
                               OperateLogTypeEnum operateType, String comment) {
        try {
            OperateLog operateLog = new OperateLog();
            operateLog.setModule(module);
            operateLog.setPage(page);
            // The enum value is narrowed to a byte for the entity field. A null operateType throws
            // here and ends in the catch, so no row is written.
            operateLog.setType((byte)operateType.getValue());
            // Comments longer than 450 characters are cut to their first 400. For example, 451
            // characters become 400, while exactly 450 are kept whole.
            if (StringUtils.isNotBlank(comment) && comment.length() > 450) {
                comment = comment.substring(0, 400);
            }
            operateLog.setComment(comment);
            operateLog.setCreateBy(operatorId);
            // The creation time is the server clock at save time, not a value passed by the
            // caller.
            operateLog.setCreateTime(new Date());
            operateLogMapper.insertSelective(operateLog);
        } catch (Exception e) {
            log.error("记录用户操作日志失败:", e);
        }
    }

    @Override
    public Map<Long, Date> queryRecentLoginTimeByUserIds(Set<Long> userIds) {

        Map<Long, Date> resultMap = new HashMap<>();
        // Null or empty input returns an empty mutable map without a query; otherwise the mapper's
        // map replaces it and is returned.
        if (CollectionUtils.isEmpty(userIds)) {
            return resultMap;
        }
        resultMap = operateLogMapper.queryRecentLoginTimeByUserIds(userIds);
        return resultMap;
    }
}
