/*
 * Date helpers for growth-trend statistics keyed by a statisticsType code, where 2, 3, 4 and 5
 * select day, week, month and year. buildBeforePreviousRangeDate derives the period that comes
 * before a given range. buildFullGrowthTrendRespItemDtoList emits one empty item for each period
 * label, so a trend has no gaps. The other methods compute change percentages, growth counts and
 * record days truncated to midnight.
 */
package com.syrizo.skynet.manager.common.utils;

import com.google.common.collect.Lists;
import com.google.common.collect.Range;
import com.syrizo.skynet.manager.dal.statistics.dto.GrowthTrendAmountResult;
import com.syrizo.skynet.manager.dal.statistics.dto.GrowthTrendReqParam;
import com.syrizo.skynet.manager.dal.statistics.dto.GrowthTrendRespItemDto;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.DurationFormatUtils;
import org.apache.commons.lang3.time.FastDateFormat;

public class StatisticsUtil {

    /**
     * 上上期
     * @param rangeDate：上期
     * @return
     */
    public static Range<Date> buildBeforePreviousRangeDate(Range<Date> rangeDate, Integer statisticsType) {
        // The earlier period ends one second before the given range starts and goes back the
        // range's whole-unit length plus one. For a range from midnight to 23:59:59 of one day
        // with type 2, formatPeriod "d" yields 0, so the result covers the previous day from
        // midnight to 23:59:59.
        Date beforePreviousStartDay = null;
        Date beforePreviousEndDay = DateUtils.addSeconds(rangeDate.lowerEndpoint(), -1);
        // A type outside 2 to 5 leaves the start null, and Guava's Range.closed then throws
        // NullPointerException; a null statisticsType fails earlier, when the switch unboxes it.
        switch (statisticsType) {
            case 2:
            case 3:
                //上上周期(日、周、月、年)
                String intervalDay = DurationFormatUtils.formatPeriod(rangeDate.lowerEndpoint().getTime(), rangeDate.upperEndpoint().getTime(), "d");
                // A week range from 00:00 to 23:59:59 six days later gives "d" = 6, so the start
                // moves back 7 days.
                beforePreviousStartDay = DateUtils.addDays(rangeDate.lowerEndpoint(), -(Integer.valueOf(intervalDay) + 1));
                break;
            case 4:
                //上上周期(日、周、月、年)
                String intervalMonth = DurationFormatUtils.formatPeriod(rangeDate.lowerEndpoint().getTime(), rangeDate.upperEndpoint().getTime(), "M");
                beforePreviousStartDay = DateUtils.addMonths(rangeDate.lowerEndpoint(), -(Integer.valueOf(intervalMonth) + 1));
                break;
            case 5:
                //上上周期(日、周、月、年)
                String intervalYear = DurationFormatUtils.formatPeriod(rangeDate.lowerEndpoint().getTime(), rangeDate.upperEndpoint().getTime(), "y");
                beforePreviousStartDay = DateUtils.addYears(rangeDate.lowerEndpoint(), -(Integer.valueOf(intervalYear) + 1));
                break;
        }
        return Range.closed(beforePreviousStartDay, beforePreviousEndDay);
    }

    public static void main(String[] args) throws ParseException {
        FastDateFormat fdf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");
        Date startDate = fdf.parse("2019-09-27 00:00:00");
        Date endDate = fdf.parse("2019-09-27 23:59:59");
        System.out.println(buildBeforePreviousRangeDate(Range.closed(startDate, endDate), 2));
    }


    private static FastDateFormat yyyy_MM_dd_FastDateFormat = FastDateFormat.getInstance("yyyy-MM-dd");

    /**
     * 获取星期
     * @param date
     * @return
     */
    private static String getWeekOfYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Padding to two digits turns week 5 into "05", so week labels sort correctly as strings.
        return StringUtils.leftPad(String.valueOf(calendar.get(Calendar.WEEK_OF_YEAR)), 2, '0');
    }

    private static FastDateFormat yyyy_MM_FastDateFormat = FastDateFormat.getInstance("yyyy-MM");
    private static FastDateFormat yyyy_FastDateFormat = FastDateFormat.getInstance("yyyy");

    /**
     * 填充完整的日期结果集
     * @param growthTrendReqParam
     * @return
     */
    public static List<GrowthTrendRespItemDto> buildFullGrowthTrendRespItemDtoList(GrowthTrendReqParam growthTrendReqParam) {
        // Both ends are truncated to midnight so the loop steps in whole days; if the end is
        // before the start, the do-while still emits the start day alone.
        Date startDay = DateUtils.truncate(growthTrendReqParam.getStartDay(), Calendar.DAY_OF_MONTH);
        Date endDay = DateUtils.truncate(growthTrendReqParam.getEndDay(), Calendar.DAY_OF_MONTH);
        List<Date> fullDateList = Lists.newLinkedList();
        // The do-while always adds the start day, then every day up to and including the end day.
        do {
            fullDateList.add(startDay);
            startDay = DateUtils.addDays(startDay, 1);
        } while (startDay.compareTo(endDay) <= 0);

        // Each day becomes its period label, and labels for unknown types are null and dropped.
        // Distinct and sorted then leave one label per period in ascending order, so ten
        // consecutive days with type 4 that span two months give two items.
        return fullDateList
                .stream()
                .map(fullDate -> {
                    String fullDateStr = null;
                    switch (growthTrendReqParam.getStatisticsType()) {
                        //按天
                        case 2:
                            fullDateStr = yyyy_MM_dd_FastDateFormat.format(fullDate);
                            break;
                        //按周
                        case 3:
                            Calendar weekCalendar = Calendar.getInstance();
                            weekCalendar.setTime(fullDate);
                            // getWeekYear pairs with WEEK_OF_YEAR under the default locale, so a
                            // late-December day counted in week 1 is labelled with the following
                            // year.
                            fullDateStr = weekCalendar.getWeekYear() + " " + getWeekOfYear(fullDate);
                            break;
                        //按月
                        case 4:
                            fullDateStr = yyyy_MM_FastDateFormat.format(fullDate);
                            break;
                        //按年
                        case 5:
                            fullDateStr = yyyy_FastDateFormat.format(fullDate);
                            break;
                    }
                    return fullDateStr;
                })
                .filter(Objects::nonNull)
                .distinct()
                .sorted()
                .map(item -> {
                    GrowthTrendRespItemDto growthTrendRespItemDto = new GrowthTrendRespItemDto();
                    growthTrendRespItemDto.setPerTime(item);
                    return growthTrendRespItemDto;
                })
                .collect(Collectors.toList());
    }

    /**
     * 比例
     * @param amount：本期增长总数
     * @param beforePreviousAmount：上期增长总数
     * @return
     */
    public static BigDecimal calculateAmountPercent(int amount, int beforePreviousAmount) {
        // For amount 15 and base 10, (15 - 10) / 10 rounds half-up to 0.5000 and times 100 gives
        // 50.0000. A zero base returns null rather than dividing, and a decrease gives a negative
        // value.
        return !Objects.equals(beforePreviousAmount, 0) ? new BigDecimal(amount - beforePreviousAmount).divide(new BigDecimal(beforePreviousAmount), 4, BigDecimal.ROUND_HALF_UP).multiply(BigDecimal.valueOf(100)) : null;
    }

    //加群人数=正向转化成功总数+新增负向转化数-负向转化减少数
    public static int calculateGrowthTrendAmount(GrowthTrendAmountResult growthTrendAmountResult) {
        // For example, 10 successes plus 3 negative increases minus 2 decreases gives 11; the
        // result can be negative.
        return  growthTrendAmountResult.getPosIncrSuccAmount() + growthTrendAmountResult.getNagIncrAmount() - growthTrendAmountResult.getPosDecrAmount();
    }

    //截取到天，使记录时间始终为00:00
    public static Date getRecardDay(Date date) {
        return DateUtils.truncate(date, Calendar.DAY_OF_MONTH);
    }

}
