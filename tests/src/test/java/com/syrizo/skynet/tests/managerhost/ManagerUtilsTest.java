/*
 * Exercises the manager's static utilities on values built in the test, with no service calls. It
 * covers Excel template building and reading, serial numbers and id codes, statistics periods,
 * place and message checks, link error remarks, stop watches, the thread-pool monitor, request
 * validation rules, and the printed output of several main methods. Dates are parsed with the one
 * shared formatter F at second precision. Some tests capture output: logback events through a list
 * appender, or System.out through a swapped stream that is put back in finally.
 */
package com.syrizo.skynet.tests.managerhost;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.slf4j.LoggerFactory;
import org.springframework.util.StopWatch;

import com.google.common.collect.Lists;
import com.google.common.collect.Range;
import com.google.common.collect.Sets;
import com.syrizo.common.exception.BusinessException;
import com.syrizo.skynet.link.service.common.OpBaseResponse;
import com.syrizo.skynet.manager.common.dto.GroupMsgConentDto;
import com.syrizo.skynet.manager.common.dto.ResponseErrUtil;
import com.syrizo.skynet.manager.common.dto.StopWatchDto;
import com.syrizo.skynet.manager.common.dto.message.RevokeMessageDto;
import com.syrizo.skynet.manager.common.dto.req.CommonTrendReqDto;
import com.syrizo.skynet.manager.common.dto.wechat.AddGroupSendReq;
import com.syrizo.skynet.manager.common.dto.wechat.WechatConfigEditReqDto;
import com.syrizo.skynet.manager.common.utils.IdConvertUtils;
import com.syrizo.skynet.manager.common.utils.NamedThreadFactory;
import com.syrizo.skynet.manager.common.utils.SerialNumberUtil;
import com.syrizo.skynet.manager.common.utils.StatisticsUtil;
import com.syrizo.skynet.manager.common.utils.StopWatchUtils;
import com.syrizo.skynet.manager.common.utils.ThreadPoolMonitorUtils;
import com.syrizo.skynet.manager.common.utils.UUIDUtil;
import com.syrizo.skynet.manager.common.utils.WechatMessageUtil;
import com.syrizo.skynet.manager.common.utils.WechatProvinceUtil;
import com.syrizo.skynet.manager.common.utils.excel.ExcelUtils;
import com.syrizo.skynet.manager.dal.statistics.dto.GrowthTrendReqParam;
import com.syrizo.skynet.manager.dal.statistics.dto.GrowthTrendRespItemDto;
import com.syrizo.skynet.tests.ProgramTest;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

/**
 * The manager's utilities, DTO rules and main() methods, on input made here.
 */
class ManagerUtilsTest extends ProgramTest {

    /**
     * FastDateFormat is thread-safe, so one shared instance serves every test.
     */
    private static final FastDateFormat F = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * Builds a column header; with no options, the pull-down list stays null rather than becoming
     * an empty list.
     */
    private static ExcelUtils.ExcelHeader header(String name, boolean must, Integer type, Boolean large, String... options) {
        ExcelUtils.ExcelHeader h = new ExcelUtils.ExcelHeader();
        h.setName(name);
        h.setIsMust(must);
        h.setColumnType(type);
        h.setIsLargePullDown(large);
        h.setPullDownList(options.length == 0 ? null : Lists.newArrayList(options));
        return h;
    }

    @Test
    void excelTemplateSignCellAndValues() throws Exception {
        // Three columns with the header row at index 2, the row read back below; only the second
        // and third columns have options.
        XSSFWorkbook wb = ExcelUtils.initExcel("导入", Lists.newArrayList(header("姓名", true, 1, true),
                header("年龄", false, 2, false, "18", "20"), header("城市", false, 1, true, "北京", "上海")), 2);
        // The count 5 ends up in the text of row 0, as checked below.
        ExcelUtils.createGather(wb.getSheetAt(0), 3, 5);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The workbook is written out and read back, so the checks see the saved file rather than
        // the in-memory objects.
        wb.write(out);
        XSSFWorkbook read = new XSSFWorkbook(new java.io.ByteArrayInputStream(out.toByteArray()));
        XSSFSheet sheet = read.getSheetAt(0);
        XSSFRow head = sheet.getRow(2);
        // A required column gets a leading asterisk, and the first font run of that text is red.
        assertEquals("*姓名", head.getCell(0).getStringCellValue());
        assertEquals(IndexedColors.RED.getIndex(), head.getCell(0).getRichStringCellValue().getFontAtIndex(0).getColor());
        // A column that is not required is bold on a sky-blue fill.
        assertTrue(head.getCell(1).getCellStyle().getFont().getBold());
        assertEquals(IndexedColors.SKY_BLUE.getIndex(), head.getCell(1).getCellStyle().getFillForegroundColor());
        // One validation for each column with options; the first column has none.
        assertEquals(2, sheet.getDataValidations().size());
        // The large option list of the third column is kept in a hidden sheet named after that
        // column.
        assertTrue(read.isSheetHidden(read.getSheetIndex("城市")));
        assertEquals("总笔数：5笔", sheet.getRow(0).getCell(0).getStringCellValue());
        // The sign text is found only at position 2, 3; a neighbouring position and one outside
        // the written area give false.
        assertTrue(ExcelUtils.validateSignCell(read, 2, 3, "导入-请勿删除"));
        assertFalse(ExcelUtils.validateSignCell(read, 2, 2, "导入-请勿删除"));
        assertFalse(ExcelUtils.validateSignCell(read, 9, 9, "导入-请勿删除"));

        XSSFRow row = sheet.createRow(3);
        // A row that was just created and has no cells counts as blank.
        assertTrue(ExcelUtils.isBlankRow(row));
        row.createCell(0).setCellValue(12.6);
        row.createCell(1).setCellValue(true);
        XSSFCell date = row.createCell(2);
        date.setCellValue(F.parse("2020-01-02 03:04:05"));
        date.setCellStyle(read.createCellStyle());
        date.getCellStyle().setDataFormat(read.createDataFormat().getFormat("yyyy-mm-dd hh:mm:ss"));
        assertFalse(ExcelUtils.isBlankRow(row));
        // Worked: with no pattern, 12.6 is shown with two decimals as 12.60, and the pattern "0"
        // rounds it to 13.
        assertEquals("12.60", ExcelUtils.getValue(row.getCell(0), null));
        assertEquals("13", ExcelUtils.getValue(row.getCell(0), "0"));
        assertEquals("true", ExcelUtils.getValue(row.getCell(1), null));
        // A numeric cell with a date format comes back as text in the same second-precision
        // pattern, not as a number.
        assertEquals("2020-01-02 03:04:05", ExcelUtils.getValue(date, null));
        // A rich-text header reads back with its asterisk kept.
        assertEquals("*姓名", ExcelUtils.getValue(head.getCell(0), null));
    }

    @Test
    void serialNumbersAndIdCodes() {
        // Id 0 with MAX gives a fixed nine-digit number; across 2000 ids, each result has at least
        // nine digits, ends in 9, and none repeats.
        assertEquals(328911369, SerialNumberUtil.generateNumber(0, SerialNumberUtil.MAX));
        Set<Integer> numbers = Sets.newHashSet();
        for (int id = 0; id < 2000; id++) {
            int n = SerialNumberUtil.generateNumber(id, SerialNumberUtil.MAX);
            assertTrue(n >= 100_000_000 && n % 10 == 9);
            numbers.add(n);
        }
        assertEquals(2000, numbers.size());
        // The three-argument form returns a longer long value whose last digit is the given 7.
        assertEquals(3289113607L, SerialNumberUtil.generateNumber(0, SerialNumberUtil.MAX, 7));
        // An id of 1 << 26 is not accepted and throws.
        assertThrows(RuntimeException.class, () -> SerialNumberUtil.generateNumber(1 << 26, SerialNumberUtil.MAX));

        // Each listed decimal id, from 0 up to 18 digits, round-trips through encode and decode.
        assertEquals("bQbUFiTu3bv", IdConvertUtils.encodeId("0"));
        for (String id : Lists.newArrayList("0", "1", "61", "62", "123456789", "999999999999999999")) {
            assertEquals(id, IdConvertUtils.decodeId(IdConvertUtils.encodeId(id)));
        }
        // Converting 62 with width 2 gives a two-character code, converting back pads the decimal
        // to eight digits, and a negative input gives an empty string.
        assertEquals("vu", IdConvertUtils._10_to_62_("62", 2));
        assertEquals("00000062", IdConvertUtils._62_to_10_("vu"));
        assertEquals("", IdConvertUtils._10_to_62_("-5", 4));

        // The given prefix is followed by exactly 17 digits.
        String uuid = UUIDUtil.getRandomUUID("GS");
        assertTrue(uuid.matches("GS\\d{17}"), uuid);
        long random = UUIDUtil.generateRandomNumber(5);
        // A length of 5 keeps the number within the five-digit range 10000 to 99999.
        assertTrue(random >= 10000 && random <= 99999);
    }

    @Test
    void statisticsPeriods() throws Exception {
        // Type 2 moves a one-day range back one day, type 3 moves a week back seven days, type 4
        // moves to the whole previous month, and type 5 moves to the previous year.
        Range<Date> day = StatisticsUtil.buildBeforePreviousRangeDate(Range.closed(F.parse("2019-09-27 00:00:00"), F.parse("2019-09-27 23:59:59")), 2);
        assertEquals(Range.closed(F.parse("2019-09-26 00:00:00"), F.parse("2019-09-26 23:59:59")), day);
        Range<Date> week = StatisticsUtil.buildBeforePreviousRangeDate(Range.closed(F.parse("2019-09-23 00:00:00"), F.parse("2019-09-29 23:59:59")), 3);
        assertEquals(Range.closed(F.parse("2019-09-16 00:00:00"), F.parse("2019-09-22 23:59:59")), week);
        Range<Date> month = StatisticsUtil.buildBeforePreviousRangeDate(Range.closed(F.parse("2019-09-01 00:00:00"), F.parse("2019-09-30 23:59:59")), 4);
        assertEquals(Range.closed(F.parse("2019-08-01 00:00:00"), F.parse("2019-08-31 23:59:59")), month);
        Range<Date> year = StatisticsUtil.buildBeforePreviousRangeDate(Range.closed(F.parse("2019-01-01 00:00:00"), F.parse("2019-12-31 23:59:59")), 5);
        assertEquals(Range.closed(F.parse("2018-01-01 00:00:00"), F.parse("2018-12-31 23:59:59")), year);

        GrowthTrendReqParam param = new GrowthTrendReqParam();
        param.setStartDay(F.parse("2019-11-15 10:00:00"));
        param.setEndDay(F.parse("2020-02-29 23:59:59"));
        param.setStatisticsType(4);
        // Type 4 lists every month the range touches, partial first and last months included, so a
        // range from mid-month through three months later gives four entries.
        assertEquals(Lists.newArrayList("2019-11", "2019-12", "2020-01", "2020-02"),
                StatisticsUtil.buildFullGrowthTrendRespItemDtoList(param).stream().map(GrowthTrendRespItemDto::getPerTime).collect(Collectors.toList()));
        param.setStatisticsType(5);
        // Type 5 over the same range gives the two years it touches.
        assertEquals(2, StatisticsUtil.buildFullGrowthTrendRespItemDtoList(param).size());
        // Worked: (150 - 120) / 120 = 0.25, returned as a percentage 25 with four decimals; a zero
        // base gives null instead of dividing.
        assertEquals(new BigDecimal("25.0000"), StatisticsUtil.calculateAmountPercent(150, 120));
        assertNull(StatisticsUtil.calculateAmountPercent(150, 0));
        // getRecardDay cuts the time off, down to midnight of the same day.
        assertEquals(F.parse("2019-11-15 00:00:00"), StatisticsUtil.getRecardDay(param.getStartDay()));
        // a day range keeps its last day
        param.setStartDay(F.parse("2024-02-27 00:00:00"));
        param.setEndDay(F.parse("2024-03-02 23:59:59"));
        param.setStatisticsType(2);
        // The day listing crosses a leap day and a month end: five days, the last one included.
        assertEquals(Lists.newArrayList("2024-02-27", "2024-02-28", "2024-02-29", "2024-03-01", "2024-03-02"),
                StatisticsUtil.buildFullGrowthTrendRespItemDtoList(param).stream().map(GrowthTrendRespItemDto::getPerTime).collect(Collectors.toList()));

        // the request rules the periods rest on
        CommonTrendReqDto req = new CommonTrendReqDto();
        // A month request must cover whole months: ending on the month's last day passes, ending a
        // day early fails, the day type accepts the same range, and type 6 is refused.
        req.setStatisticsType(4);
        req.setStartDay(F.parse("2019-09-01 00:00:00"));
        req.setEndDay(F.parse("2019-10-31 23:59:59"));
        req.validate();
        req.setEndDay(F.parse("2019-10-30 23:59:59"));
        assertThrows(IllegalArgumentException.class, req::validate);
        req.setStatisticsType(2);
        req.validate();
        req.setStatisticsType(6);
        assertThrows(IllegalArgumentException.class, req::validate);
    }

    @Test
    void provincesMessagesRemarksAndTimers() throws Exception {
        // A bare province name counts as a province; the country name is not a province but passes
        // isChina; a name with the city suffix counts as an unknown place.
        assertTrue(WechatProvinceUtil.isChinaProvince("广东"));
        assertFalse(WechatProvinceUtil.isChinaProvince("中国"));
        assertTrue(WechatProvinceUtil.isChina("中国"));
        assertTrue(WechatProvinceUtil.isUnknownPlace("北京市"));
        assertFalse(WechatProvinceUtil.isUnknownPlace("北京"));
        // The id-to-name and name-to-id maps invert each other, shown for id 7.
        assertEquals(7L, WechatProvinceUtil.provinceName2IdMap.get(WechatProvinceUtil.provinceId2NameMap.get(7L)));

        // Ids starting with gh_ and the plain weixin id count as official accounts, while an
        // ordinary wxid does not.
        assertTrue(WechatMessageUtil.isOfficeAccount("gh_abc"));
        assertTrue(WechatMessageUtil.isOfficeAccount("weixin"));
        assertFalse(WechatMessageUtil.isOfficeAccount("wxid_abc"));
        assertTrue(WechatMessageUtil.chatroomFilter(WechatMessageUtil.STANDBY_CHATROOM_NAME));
        // A text holding only the ticket word is not ignored; the full opcode, ticket and scene
        // form is.
        assertTrue(WechatMessageUtil.wasIgnoreMessage("<msg opcode=2 ticket=t scene=3/>"));
        assertFalse(WechatMessageUtil.wasIgnoreMessage("ticket only"));
        // Only the form where the robot invited others counts as a join message; being invited
        // does not.
        assertTrue(WechatMessageUtil.isJoinGroupMessage("你邀请张三、李四加入了群聊"));
        assertFalse(WechatMessageUtil.isJoinGroupMessage("张三邀请你加入了群聊"));

        // link responses to a remark: success, custom maps, Chinese WeChat text, WxError, Android code, CDATA, unknown code
        assertEquals("", remark("{\"code\":0}", null, null));
        // Worked: keys of the custom error map are errType##errCode, so type 4 with code -34 looks
        // up "4##-34".
        assertEquals("自定义", remark("{\"code\":5,\"wxErr\":{\"errCode\":-34,\"errType\":4}}", null, Map.of("4##-34", "自定义")));
        // With no custom entry, a plain error message is used as it is.
        assertEquals("对方拒绝了", remark("{\"code\":5,\"wxErr\":{\"errCode\":1,\"errType\":1,\"errMsg\":\"对方拒绝了\"}}", null, null));
        // A message wrapped in CDATA is not used here; the type 4, code -34 pair gives a fixed
        // prompt instead.
        assertEquals("微信提示：操作太频繁，请稍后再试。", remark("{\"code\":5,\"wxErr\":{\"errCode\":-34,\"errType\":4,\"errMsg\":\"<![CDATA[x]]>\"}}", null, null));
        // With no wxErr and no custom code the generic remark is used; an entry in the code map
        // overrides it.
        assertEquals("接口调用异常", remark("{\"code\":5}", null, null));
        assertEquals("代码五", remark("{\"code\":5}", Map.of(5, "代码五"), null));
        // For code 102, the text inside the Content CDATA is taken out and given a prefix.
        assertEquals("微信提示: 对方不是好友", remark("{\"code\":102,\"msg\":\"失败 <Content><![CDATA[对方不是好友]]></Content>\"}", null, null));
        assertEquals("未知code", remark("{\"code\":987654}", null, null));
        // A longer message is cut to 50 characters.
        assertEquals(50, remark("{\"code\":102,\"msg\":\"" + "长".repeat(80) + "\"}", null, null).length());

        StopWatch watch = new StopWatch("w");
        // With the flag true, the helpers start and stop the watch; the start with false does
        // nothing, so two tasks are recorded.
        StopWatchUtils.getStartConsumer(watch, true).start("a");
        StopWatchUtils.getStopFunction(watch, true).stop();
        StopWatchUtils.start(watch, "", false);
        StopWatchUtils.start(watch, "", true);
        StopWatchUtils.stop(watch, true);
        assertEquals(2, watch.getTaskCount());
        // A disabled StopWatchDto takes start, stop and print calls without throwing.
        StopWatchDto off = new StopWatchDto("off", false, null);
        off.start("x");
        off.stop();
        off.print();

        // the monitor logs a registered pool that has a named factory
        ListAppender<ILoggingEvent> appender = new ListAppender<>();
        appender.start();
        ((Logger) LoggerFactory.getLogger("threadPoolMonitorLog")).addAppender(appender);
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new NamedThreadFactory("mgrhost-pool"));
        // The monitor logs on its own schedule, so the test waits up to 15 seconds for a line that
        // names the pool's thread-factory name.
        ThreadPoolMonitorUtils.addToMonitor(pool);
        assertTrue(await(15, () -> appender.list.stream().anyMatch(e -> e.getFormattedMessage().contains("mgrhost-pool"))));
        // Besides the new pool, the same output includes lines for a Hikari connection pool.
        assertTrue(appender.list.stream().anyMatch(e -> e.getFormattedMessage().startsWith("hikariPool")));
    }

    /**
     * Parses a link response from JSON and turns it into a remark, with optional custom texts by
     * code and by error key.
     */
    private static String remark(String json, Map<Integer, String> codes, Map<String, String> wxErrs) throws Exception {
        return ResponseErrUtil.getRemarkWithSpecial(JSON.readValue(json, OpBaseResponse.class), codes, wxErrs);
    }

    @Test
    void requestRules() {
        // One text item sent at once (sendType 0) passes validation and gets a send time filled
        // in.
        GroupMsgConentDto text = new GroupMsgConentDto();
        text.setType(1);
        text.setMessage("hi");
        AddGroupSendReq req = new AddGroupSendReq();
        req.setTaskName("群发");
        req.setSendType(0);
        req.setContent(Lists.newArrayList(text));
        req.validate(null, null);
        assertTrue(req.getSendTime() != null);
        // A scheduled send (sendType 1) with a time already past is refused.
        req.setSendType(1);
        req.setSendTime(DateUtils.addMinutes(new Date(), -1));
        assertThrows(IllegalArgumentException.class, () -> req.validate(null, null));
        req.setSendType(0);
        // fkType 1 is refused when both validate arguments are null.
        req.setFkType(1);
        assertThrows(IllegalArgumentException.class, () -> req.validate(null, null));
        req.setFkType(0);
        GroupMsgConentDto drainage = new GroupMsgConentDto();
        drainage.setDrainageId(3L);
        // An item with a drainage id fails with BusinessException rather than
        // IllegalArgumentException.
        req.setContent(Lists.newArrayList(text, drainage));
        assertThrows(BusinessException.class, () -> req.validate(null, null));
        // Twenty-one items are more than validation accepts.
        req.setContent(Lists.newArrayList(text, text, text, text, text, text, text, text, text, text, text,
                text, text, text, text, text, text, text, text, text, text));
        assertThrows(IllegalArgumentException.class, () -> req.validate(null, null));
        assertThrows(IllegalArgumentException.class, () -> req.preValidate(5));

        // a link card needs exactly one of an article and a link
        GroupMsgConentDto card = new GroupMsgConentDto();
        card.setType(495);
        assertThrows(IllegalArgumentException.class, card::validate);
        // A title together with a link is accepted; adding the article id as well then fails.
        card.setTitle("t");
        card.setLinkUrl("http://127.0.0.1/");
        card.validate();
        card.setOfficialNewsId(1L);
        assertThrows(IllegalArgumentException.class, card::validate);

        RevokeMessageDto revoke = new RevokeMessageDto();
        revoke.setWechatId("wxid_a");
        revoke.setMsgSerId("1");
        // Revoking 100 seconds after sending is allowed and 121 seconds is not, so the cut-off
        // lies between the two.
        revoke.setSendTime(DateUtils.addSeconds(new Date(), -100));
        revoke.validate();
        revoke.setSendTime(DateUtils.addSeconds(new Date(), -121));
        assertThrows(IllegalArgumentException.class, revoke::validate);

        WechatConfigEditReqDto edit = new WechatConfigEditReqDto();
        // An unknown type code is refused.
        edit.setType(-99);
        assertThrows(IllegalArgumentException.class, edit::validate);
    }

    @Test
    void mainMethodsRunToTheirEnd() throws Exception {
        // System.out is swapped for a UTF-8 buffer so the printed lines can be checked, and it is
        // restored in finally even if a main method throws.
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            SerialNumberUtil.main(new String[0]);
            StatisticsUtil.main(new String[0]);
            StopWatchDto.main(new String[0]);
            com.syrizo.skynet.manager.common.dto.ParamEncryParam.main(new String[0]);
            ResponseErrUtil.main(new String[0]);
            com.syrizo.skynet.manager.common.service.impl.ParamEncryServiceImpl.main(new String[0]);
            com.syrizo.skynet.manager.common.service.impl.AreaServiceImpl.AreaLevel.main(new String[0]);
        } finally {
            System.setOut(stdout);
        }
        List<String> lines = Lists.newArrayList(out.toString(StandardCharsets.UTF_8).split("\n"));
        // The same number that generateNumber(0, MAX) gave above.
        assertTrue(lines.contains("328911369"));
        assertTrue(lines.contains("20"));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("StopWatch 'aaaa'")));
        // A sample source string in the same buId, from, type, to order as the stored sources.
        assertTrue(lines.contains("buId=10&from=wxid_samplefrom01&type=1&to=wxid_sampleto02"));
        assertTrue(lines.contains("微信提示: \"示例群友\"与你非互为朋友，无法邀请。"));
        assertTrue(lines.contains("https://g.360.cn/index.html?ssss=1234"));
        assertTrue(lines.contains("201326592"));
    }
}
