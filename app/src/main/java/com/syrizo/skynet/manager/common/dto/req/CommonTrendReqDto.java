/*
 * Holds a trend-statistics request: the period type, the date range, and node and staff filters.
 * Jackson maps the JSON names onto these fields and skips the current-context fields. Call
 * validate before using the range. It checks that the values are present, that the period is in
 * range and that begin comes before end. It also checks that both ends fall on boundaries of the
 * chosen period.
 */
package com.syrizo.skynet.manager.common.dto.req;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;

@Data
public class CommonTrendReqDto implements Serializable {
    private static final long serialVersionUID = -4742497617169566661L;
    /**
     * 统计时段类型  取值2~5, 4按月   5按年   其余按天
     */
    @JsonProperty("period")
    private Integer statisticsType;

    @JsonProperty("beginDate")
    private Date startDay;
    @JsonProperty("endDate")
    private Date endDay;
    /**
     * 节点Id列表
     */
    @JsonProperty("nodeIds")
    private List<Long> manageNodeIdList;
    /**
     *  当前所在的管理节点ID列表
     */
    @JsonIgnore
    private List<Long> currentManageNodeIdList;

    /**
     * 当前商家用户
     */
    @JsonIgnore
    private Long currentBusinessCustomerId;
    /**
     * 当前用户
     */
    @JsonIgnore
    private Long currentUserId;
    /**
     * 成员ID列表
     */
    @JsonProperty("staffIds")
    private List<Long> userIds;
    /**
     * 查询具体微信的统计数据
     */
    private String wechatId;

    /**
     * Has no JSON rename and is not checked by validate.
     */
    private Integer statisticsTrendType;

    /**
     * These shared formatters use the default time zone, so the boundary checks follow the
     * server's zone.
     */
    private static FastDateFormat yyyyMM = FastDateFormat.getInstance("yyyy-MM");
    private static FastDateFormat yyyy = FastDateFormat.getInstance("yyyy");
    private static FastDateFormat HHmmss = FastDateFormat.getInstance("HH:mm:ss");

    /**
     * 参数校验
     */
    public void validate(){
        try {
            // 校验参数的合法性
            Preconditions.checkArgument(ObjectUtils.allNotNull(statisticsType, startDay, endDay), "param miss");
            // This runs only after the null check above, because unboxing a null period would
            // throw.
            Preconditions.checkArgument(statisticsType > 1 && statisticsType < 6, "period error");
            // 结束时间须晚于起始时间
            Preconditions.checkArgument(startDay.compareTo(endDay) < 0, "beginDate,endDate error");

            if(statisticsType == 4){
                // Formatting and then parsing drops the day, time and milliseconds, so begin
                // passes only at exactly midnight on the first of its month.
                Preconditions.checkArgument(yyyyMM.parse(yyyyMM.format(startDay)).compareTo(startDay) == 0 ,"beginDate illegal");
                // Takes end's month start, adds a month and subtracts one second, so end must be
                // 23:59:59 on the month's last day with zero milliseconds.
                Preconditions.checkArgument(DateUtils.addSeconds(DateUtils.addMonths(yyyyMM.parse(yyyyMM.format(endDay)),1),-1).compareTo(endDay) == 0 ,"endDate illegal");
            }else if(statisticsType == 5){
                Preconditions.checkArgument(yyyy.parse(yyyy.format(startDay)).compareTo(startDay) == 0 ,"beginDate illegal");
                Preconditions.checkArgument(DateUtils.addSeconds(DateUtils.addYears(yyyy.parse(yyyy.format(endDay)),1),-1).compareTo(endDay) == 0 ,"endDate illegal");
            }else {
                // Only the formatted clock time is compared, so milliseconds are not checked for
                // daily periods.
                Preconditions.checkArgument(StringUtils.equals(HHmmss.format(startDay),"00:00:00") ,"beginDate time error");
                Preconditions.checkArgument(StringUtils.equals(HHmmss.format(endDay),"23:59:59") ,"endDate time error");
            }
        }catch (Exception ex){
            // Unchecked exceptions, including each failed check above, are rethrown, and a checked
            // exception is not.
            Throwables.throwIfUnchecked(ex);
        }
    }
}
