/*
 * Builds XLSX upload templates and reads their cells back as strings. initExcel puts a styled
 * header row at index skip on the first sheet, gives each column a default number or text format,
 * and adds drop-down validation, inline or backed by a hidden sheet. After the last header it
 * writes a white "<sheetName>-请勿删除" marker, which validateSignCell later compares on sheet 0 of an
 * uploaded workbook. createGather writes merged summary lines into rows 0 and 1, so a header at
 * skip 2 leaves room for them, and createTip adds a separate notes sheet. isBlankRow and getValue
 * turn cells into strings for row filtering and value reading.
 */
package com.syrizo.skynet.manager.common.utils.excel;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationConstraint;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFDataFormat;
import org.apache.poi.xssf.usermodel.XSSFDataValidationConstraint;
import org.apache.poi.xssf.usermodel.XSSFDataValidationHelper;
import org.apache.poi.xssf.usermodel.XSSFFont;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * @Description excel工具类
 **/
public class ExcelUtils {

    /**
     * 完成表头基本信息设置.
     * 表头前两行，分别为汇总、说明
     * 这里负责在汇总和说明目录下，添加基本表头
     *
     * @param sheetName       sheet名称
     * @param excelHeaderList 表头集合信息
     * @param skip            表头所在行号
     * @return XSSFWorkbook
     */
    public static XSSFWorkbook initExcel(String sheetName, List<ExcelHeader> excelHeaderList, int skip) {
        // 创建工作簿
        XSSFWorkbook workbook = new XSSFWorkbook();
        // 创建一个工作表
        XSSFSheet sheet = workbook.createSheet(sheetName);

        // 创建标题样式
        XSSFCellStyle cellStyle = workbook.createCellStyle();
        // Bold, centred, thin-bordered text on a solid sky-blue fill. The locked flag only takes
        // effect if the sheet is later protected.
        XSSFFont font = workbook.createFont();
        font.setBold(true);
        cellStyle.setFont(font);
        cellStyle.setAlignment(HorizontalAlignment.CENTER);
        cellStyle.setVerticalAlignment(VerticalAlignment.CENTER);
        cellStyle.setBorderBottom(BorderStyle.THIN);
        cellStyle.setBorderTop(BorderStyle.THIN);
        cellStyle.setBorderLeft(BorderStyle.THIN);
        cellStyle.setBorderRight(BorderStyle.THIN);
        cellStyle.setFillForegroundColor(IndexedColors.SKY_BLUE.getIndex());
        cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        cellStyle.setLocked(true);

        // 基本表头文字和样式设置
        XSSFRow row = sheet.createRow(skip);
        // Header row height is 25 points.
        row.setHeightInPoints(25);


        // Red font used only for the "*" run that marks required columns, so the rest of the
        // header keeps the default font.
        XSSFFont starFont = workbook.createFont();
        starFont.setColor(IndexedColors.RED.getIndex());

        XSSFDataFormat dataFormat = workbook.createDataFormat();
        XSSFCellStyle stringCellStyle = workbook.createCellStyle();
        // "@" is Excel's text format, so values typed into text columns, such as leading-zero
        // codes, stay as strings.
        stringCellStyle.setDataFormat(dataFormat.getFormat("@"));

        XSSFCellStyle positiveNumberCellStyle = workbook.createCellStyle();
        // Applied to columnType 3, which shows two decimals, while rationalNumberCellStyle's "0"
        // is applied to columnType 2 for whole numbers.
        positiveNumberCellStyle.setDataFormat(dataFormat.getFormat("0.00"));

        XSSFCellStyle rationalNumberCellStyle = workbook.createCellStyle();
        rationalNumberCellStyle.setDataFormat(dataFormat.getFormat("0"));

        // Advances once per header, so after the loop it equals the header count and the sign cell
        // lands just past the last header. With an empty or null list, the sign cell goes to
        // column 0.
        int columnIndex = 0;

        if (CollectionUtils.isNotEmpty(excelHeaderList)) {
            // 基本表头
            for (ExcelHeader excelHeader : excelHeaderList) {
                XSSFCell cell = row.createCell(columnIndex, CellType.STRING);
                XSSFRichTextString columnNameString = new XSSFRichTextString("");
                // isTrue treats a null isMust as false, so no star is added.
                if (BooleanUtils.isTrue(excelHeader.getIsMust())) {
                    columnNameString.append("*", starFont);
                }
                columnNameString.append(excelHeader.getName());
                cell.setCellValue(columnNameString);
                // After this cell, the column is auto-sized and then its width is overwritten with
                // the header's byte length times 350, in 1/256-character units. Under UTF-8, "*姓名"
                // is 7 bytes, giving 2450.
                cell.setCellStyle(cellStyle);
                // 自动宽度
                sheet.autoSizeColumn(columnIndex, true);
                // 额外宽度
                sheet.setColumnWidth(columnIndex, columnNameString.toString().getBytes().length * 350);
                // 设置列类型 2 整数格式 3 两位小数格式 其余为文本
                Integer columnType = excelHeader.getColumnType();
                // Objects.equals tolerates a null columnType, which falls through to the text
                // style, as does the default of 1.
                if (Objects.equals(columnType, 2)) {
                    sheet.setDefaultColumnStyle(columnIndex, rationalNumberCellStyle);
                } else if (Objects.equals(columnType, 3)) {
                    sheet.setDefaultColumnStyle(columnIndex, positiveNumberCellStyle);
                } else {
                    sheet.setDefaultColumnStyle(columnIndex, stringCellStyle);
                }

                // 设置备选下拉框
                List<String> pullDownList = excelHeader.getPullDownList();
                // Only a non-empty option list adds validation; a null or empty list leaves the
                // column free-form.
                if (CollectionUtils.isNotEmpty(pullDownList)) {
                    DataValidationHelper help = new XSSFDataValidationHelper(sheet);
                    Boolean isLargePullDown = excelHeader.getIsLargePullDown();
                    // Only an explicit false uses an inline list. A null or true value, and true
                    // is the default, goes through a hidden sheet, which avoids Excel's
                    // 255-character cap on explicit lists.
                    if (BooleanUtils.isFalse(isLargePullDown)) {
                        XSSFDataValidationConstraint constraint = new XSSFDataValidationConstraint(pullDownList.stream().toArray(String[]::new));
                        // Rows 1 to 1001 (0-based) of this column are validated whatever skip is.
                        // Blank cells pass, and other values raise the error box.
                        CellRangeAddressList regions = new CellRangeAddressList(1, 1001, columnIndex, columnIndex);
                        DataValidation validation = help.createValidation(constraint, regions);
                        validation.createErrorBox("输入值有误", "请从下拉框中选择");
                        validation.setShowErrorBox(true);
                        validation.setEmptyCellAllowed(true);
                        sheet.addValidationData(validation);
                    } else {
                        //创建一个LOV页
                        XSSFSheet hiddenSheet = workbook.createSheet(excelHeader.getName());
                        //创建数据有效性验证字符串
                        for (int i = 0; i < pullDownList.size(); i++) {
                            // Option i is written to column A, row i+1, of the sheet named after
                            // the header. This makes the header name double as a sheet name, so it
                            // must be unique in the workbook.
                            XSSFRow hiddenRow = hiddenSheet.createRow(i);
                            XSSFCell hiddenCell = hiddenRow.createCell(0);
                            hiddenCell.setCellValue(pullDownList.get(i));
                        }
                        CellRangeAddressList regions = new CellRangeAddressList(1, 1001, columnIndex, columnIndex);
                        // The helper is built on the hidden sheet, but the validation it creates
                        // is added to the main sheet, which pulls its options across sheets
                        // through the formula.
                        DataValidationHelper dvHelper = new XSSFDataValidationHelper(hiddenSheet);
                        // Three options give "'<name>'!$A$1:$A$3", so the range always spans exactly
                        // the list.
                        DataValidationConstraint formulaListConstraint = dvHelper.createFormulaListConstraint("'" + hiddenSheet.getSheetName().replace("'", "''") + "'!$A$1:$A$" + pullDownList.size());
                        DataValidation dataValidation = dvHelper.createValidation(formulaListConstraint, regions);
                        dataValidation.createErrorBox("输入值有误", "请从下拉框中选择");
                        dataValidation.setShowErrorBox(true);
                        dataValidation.setEmptyCellAllowed(true);

                        sheet.addValidationData(dataValidation);

                        // The sheet is hidden, not very hidden, after the validation already
                        // points at it; users can still unhide it in Excel.
                        workbook.setSheetHidden(workbook.getSheetIndex(hiddenSheet), true);
                    }
                }
                columnIndex++;
            }

        }

        XSSFCellStyle signCellStyle = workbook.createCellStyle();

        // 添加 sign 标志，多环节的上传文件中会用到
        XSSFCell signCell = row.createCell(columnIndex, CellType.STRING);
        XSSFFont signFont = workbook.createFont();
        signFont.setColor(IndexedColors.WHITE.getIndex());
        // For sheetName "订单" the text is "订单-请勿删除". The white font hides it visually, and
        // validateSignCell expects this exact string at row skip, column equal to the header
        // count.
        signCell.setCellValue(sheetName + "-请勿删除");
        signCellStyle.setFont(signFont);
        signCellStyle.setLocked(true);
        signCell.setCellStyle(signCellStyle);

        return workbook;
    }

    /**
     * 自定义校验
     *
     * @param workbook  工作簿
     * @param rowNum    行
     * @param columnNum 列
     * @param contrast  需要比对的值
     * @return 是否通过比对，rowNum和columnNum都从0开始
     */
    public static boolean validateSignCell(Workbook workbook, int rowNum, int columnNum, String contrast) {
        // Only sheet 0 is checked, which is the main sheet that initExcel creates first. Any
        // failure returns false rather than throwing: a missing row or cell gives a
        // NullPointerException, and a numeric cell fails the string read.
        boolean pass = false;
        try {
            Sheet sheet = workbook.getSheetAt(0);
            Row row = sheet.getRow(rowNum);
            Cell cell = row.getCell(columnNum);
            String cellValue = cell.getStringCellValue();
            // StringUtils.equals is null-safe, so a null contrast only matches a null cell value.
            if (StringUtils.equals(cellValue, contrast)) {
                pass = true;
            }
        } catch (Exception e) {

        }

        return pass;
    }

    /**
     * 创建注意事项
     *
     * @param workbook 工作簿
     * @param tip      注意事项内容
     */
    public static void createTip(XSSFWorkbook workbook, String tip) {
        // An empty style is attached, and the tip goes into cell A1 of a new sheet named "注意事项".
        // Calling this twice on one workbook fails, because POI rejects duplicate sheet names.
        XSSFCellStyle cellStyle = workbook.createCellStyle();
        //在workbook中添加一个sheet,对应Excel文件中的sheet
        XSSFSheet sheet = workbook.createSheet("注意事项");
        //在sheet中添加第0行
        XSSFRow row = sheet.createRow(0);
        //创建单元格，并设置值
        XSSFCell cell = row.createCell(0);
        cell.setCellValue(new XSSFRichTextString(tip));
        cell.setCellStyle(cellStyle);
    }

    /**
     * 创建总笔数和下载时间
     *
     * @param sheet       工作表
     * @param mergerWidth 合并的最后一列
     * @param _total      总笔数
     */
    public static void createGather(XSSFSheet sheet, int mergerWidth, int _total) {
        // 合并单元格
        XSSFRow gatherRow = sheet.createRow(0);
        XSSFCell gatherCell = gatherRow.createCell(0);
        // For _total 12 the text is "总笔数：12笔", placed in row 0 and merged across columns 0 to
        // mergerWidth inclusive.
        gatherCell.setCellValue(new StringBuilder("总笔数：").append(_total).append("笔").toString());
        sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, mergerWidth));

        // 合并单元格
        XSSFRow timeRow = sheet.createRow(1);
        XSSFCell timeCell = timeRow.createCell(0);
        // The download time uses the JVM default time zone and the same pattern as fdf. Row 1 is
        // merged over the same column span as row 0.
        timeCell.setCellValue(new StringBuilder("下载时间：").append(FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss").format(new Date())).toString());
        sheet.addMergedRegion(new CellRangeAddress(1, 1, 0, mergerWidth));
    }

    /**
     * 判断excel行是否空白
     *
     * @param row 行
     * @return 是否空白
     */
    public static boolean isBlankRow(Row row) {
        // A null row, or a row with no physical cells, counts as blank without reading any cell.
        if (row == null || row.getPhysicalNumberOfCells() == 0) {
            // A null row, or one with no physical cells, counts as blank.
            return true;
        }
        boolean result = true;
        // getLastCellNum is one past the last cell index, so the strict bound visits every cell
        // once, and the loop stops at the first non-blank value.
        for (int i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {
            // CREATE_NULL_AS_BLANK returns a blank cell instead of null for gaps. Blank and error
            // cells hit the default branch and leave value null, so they count as blank.
            Cell cell = row.getCell(i, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
            String value = null;
            if (cell != null) {
                switch (cell.getCellTypeEnum()) {
                    case STRING:
                        value = cell.getStringCellValue();
                        break;
                    case NUMERIC:
                        //数字类型 取整数部分
                        value = String.valueOf((int) cell.getNumericCellValue());
                        break;
                    case BOOLEAN:
                        value = String.valueOf(cell.getBooleanCellValue());
                        break;
                    case FORMULA:
                        // The formula text is checked, not its result, so a formula that evaluates
                        // to empty still marks the row as non-blank.
                        value = String.valueOf(cell.getCellFormula());
                        break;
                    default:
                        break;
                }
                if (StringUtils.isNotBlank(value)) {
                    result = false;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Shared formatter for date cells. FastDateFormat is thread-safe, so one static instance
     * serves all callers.
     */
    public static final FastDateFormat fdf = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss");

    /**
     * 读取Excel中单元格的值
     *
     * @param cell   单元格
     * @param format 数字格式，为空时使用 0.00
     * @return 单元格的值
     */
    public static String getValue(Cell cell, String format) {
        if (cell == null) {
            return null;
        }
        if (cell.getCellTypeEnum() == CellType.BOOLEAN) {
            return String.valueOf(cell.getBooleanCellValue());
        }
        if (cell.getCellTypeEnum() == CellType.NUMERIC) {
            // Numeric cells with a date format return "yyyy-MM-dd HH:mm:ss" text instead of the
            // raw serial number.
            if (DateUtil.isCellDateFormatted(cell)) {
                return fdf.format(DateUtil.getJavaDate(cell.getNumericCellValue()));
            }
            // A null format means two decimals. With DecimalFormat's default half-even rounding,
            // 3.14159 gives "3.14", and with format "0" a value of 2.5 gives "2".
            DecimalFormat df = new DecimalFormat(null == format ? "0.00" : format);
            return df.format(cell.getNumericCellValue());
        }
        if (cell.getCellTypeEnum() == CellType.FORMULA) {
            // Returns the formula source, such as "SUM(A1:A3)", not its computed value.
            return String.valueOf(cell.getCellFormula());
        }
        // Covers string cells and anything not handled above. A blank cell yields an empty string
        // here.
        return String.valueOf(cell.getStringCellValue());
    }

    /**
     * Lombok generates the accessors that initExcel calls. The defaults give an optional text
     * column named "" whose options, if any, go to a hidden sheet unless isLargePullDown is set to
     * false.
     */
    @Data
    public static class ExcelHeader {

        /**
         * 列名
         */
        private String name = "";
        /**
         * 是否必填
         */
        private Boolean isMust = false;

        /**
         * 列类型 2 整数格式 3 两位小数格式 其余为文本
         */
        private Integer columnType = 1;

        /**
         * 是否使用隐藏表作为下拉框
         */
        private Boolean isLargePullDown = true;

        /**
         * 备选下拉项
         */
        private List<String> pullDownList;

        /**
         * 最大长度
         */
        private Integer maxLength;
    }
}
