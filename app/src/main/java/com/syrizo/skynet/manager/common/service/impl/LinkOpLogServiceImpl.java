/*
 * Reads link operation log entries: either a single entry by request id, or the entries for one
 * wechat id within a time window, newest first.
 */
package com.syrizo.skynet.manager.common.service.impl;

import com.alibaba.fastjson.JSON;
import com.syrizo.skynet.manager.common.dto.operate.OperateReqDto;
import com.syrizo.skynet.manager.common.service.LinkOpLogService;
import com.syrizo.skynet.manager.dal.tool.entity.LinkOpLog;
import com.syrizo.skynet.manager.dal.tool.entity.LinkOpLogCriteria;
import com.syrizo.skynet.manager.dal.tool.mapper.LinkOpLogMapper;

import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.lang3.time.DateUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class LinkOpLogServiceImpl implements LinkOpLogService {

    private static final Logger log = LoggerFactory.getLogger(LinkOpLogServiceImpl.class);


    @Autowired
    private LinkOpLogMapper linkOpLogMapper;

    @Override
    public Optional<LinkOpLog> selectByRequestId(String requestId) {
        LinkOpLog select = new LinkOpLog();
        select.setRequestId(requestId);
        // The probe entity sets only requestId, so the mapper matches on that field alone; no row
        // gives an empty Optional.
        LinkOpLog linkOpLog = linkOpLogMapper.selectOne(select);
        return Optional.ofNullable(linkOpLog);
    }

    @Override
    public List<LinkOpLog> list(OperateReqDto operateReqDto) {
        log.info("list params:{}", JSON.toJSONString(operateReqDto));
        // Validation runs before the time defaults are filled in, so it sees the request's
        // original null times. The defaults are then written back into the caller's request
        // object.
        operateReqDto.validate();

        if (Objects.isNull(operateReqDto.getBeginTime())) {
            // A missing begin time defaults to 24 hours before now and a missing end time to now.
            // For example, a call at 10:00 with neither set covers 10:00 the previous day to
            // 10:00.
            operateReqDto.setBeginTime(DateUtils.addDays(new Date(), -1));
        }
        if (Objects.isNull(operateReqDto.getEndTime())) {
            operateReqDto.setEndTime(new Date());
        }

        LinkOpLogCriteria criteria = new LinkOpLogCriteria();
        LinkOpLogCriteria.Criteria baseCriteria = criteria.createCriteria().
                andWidEqualTo(operateReqDto.getWechatId()).
                andOpDateBetween(operateReqDto.getBeginTime(), operateReqDto.getEndTime());
        // Any non-null isError, true or false, adds the filter that drops rows with status 3; only
        // null leaves the status unfiltered.
        if (Objects.nonNull(operateReqDto.getIsError())){
            baseCriteria.andStatusNotEqualTo(3);
        }

        // Newest entries first.
        criteria.setOrderByClause(" op_date desc ");
        List<LinkOpLog> linkOpLogs = linkOpLogMapper.selectByExample(criteria);

        return linkOpLogs;
    }


}
