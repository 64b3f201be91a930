/*
 * Reads cell data cached per subtask in ElementExcelExtractorFactory and turns it into single
 * extracted values or header-keyed tables. getCellData gathers a sheet's cells, and optionally
 * header-matched table cells as well. It finds an anchor cell by equality or containment, steps
 * from it by a column/row offset through selectRestData, and narrows the text with regex rules. In
 * this code, excelTableDataMaps is filled only by getExtractDatas, so getCellData with a tab title
 * relies on that having run for the subtask. Both methods write sheet names onto the cached
 * CellData objects, so the cache is shared, mutated state; sheetIndex and the two column-label
 * converters are standalone helpers.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.utils;

import cn.hutool.core.collection.CollectionUtil;

import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.icpac.common.entity.TabHead;
import com.garnedor.idp.icpac.common.entity.TableInfo;
import com.garnedor.idp.icpac.common.util.entity.excel.CellData;
import com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting.ExtractSettings;
import com.garnedor.idp.icpac.docexamine.entity.location.SheetContent;
import com.garnedor.idp.icpac.docexamine.executor.imp.AbstractExtractor;
import com.garnedor.idp.icpac.docexamine.executor.imp.excelelementextractor.ElementExcelExtractorFactory;
import com.monitorjbl.xlsx.StreamingReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * 读取excel文件
 *
 */
public class ReadExcelUtil {
    private static final Logger log = LoggerFactory.getLogger(ReadExcelUtil.class);

    /**
     * 用于填充单元格数据.
     *
     * @param extractRule 要素提取信息
     * @param subtaskId   子任务id
     * @return CellData 单元格
     */
    public static CellData getCellData(ExtractSettings extractRule, String subtaskId) {
        // Stays null unless both a condition and text content are set and some cell meets them, so
        // callers get null rather than an empty cell.
        CellData resData = null;
        String sheetName = extractRule.getExtractRange();//sheet名称
        List<TabHead> tabHeads = extractRule.getTabHeads();//表头
        String tabName = extractRule.getTabTitle();//标签名称
        List<CellData> cellDatas = new ArrayList<>();//单元格信息
        // First pass: copy the named sheet's cached cells into a new list and stamp each with the
        // sheet's own name; the list is new but the stamped objects are the cached ones.
        if (!StringUtils.isEmpty(sheetName)){
            Map<String, SheetContent> maps = ElementExcelExtractorFactory.excelSheetDataMaps.get(subtaskId);
            if (maps.get(sheetName) != null){
                cellDatas = new ArrayList<>(maps.get(sheetName).getCellList());
                for (CellData cellData : cellDatas) {
                    cellData.setSheetName(maps.get(sheetName).getSheetName());
                }
            }else {
                log.error("要素【" + sheetName + "】提取异常");
            }
        }
        // With a tab title other than 全文, stored header cells whose key equals a TabHead name are
        // appended, each relabelled with the tab title. Otherwise the else branch discards the
        // first pass and uses the cached sheet list itself, not a copy.
        if (!StringUtils.isEmpty(tabName) && !"全文".equals(tabName)) {
            Map<String, CellData> maps = ElementExcelExtractorFactory.excelTableDataMaps.get(subtaskId);
            for (Map.Entry<String, CellData> entry : maps.entrySet()) {
                for (TabHead tabHead : tabHeads) {
                    if (entry.getKey().equals(tabHead.getHeadName())){
                        CellData dataList = entry.getValue();
                        dataList.setSheetName(tabName);
                        cellDatas.add(dataList);
                    }
                }
            }
        }
        else {
            Map<String, SheetContent> maps = ElementExcelExtractorFactory.excelSheetDataMaps.get(subtaskId);
            if (maps.get(sheetName) != null){
                cellDatas = maps.get(sheetName).getCellList();
                for (CellData cellData : cellDatas) {
                    cellData.setSheetName(maps.get(sheetName).getSheetName());
                }
            }else {
                log.error("要素【" + sheetName + "】提取异常");
            }
        }
        // Returning here happens before any reversal, so nothing needs undoing.
        if (cellDatas.size() == 0) {
            return resData;
        }
        // Strategy 2 searches from the end, so the last matching cell wins; the list is reversed
        // back before returning, which matters when it is the cached list.
        if (extractRule.getMatchStrategy().equals("2")){
            Collections.reverse(cellDatas);
        }
        if (extractRule.getCondition() != null && extractRule.getTextContent() != null) {
            for (CellData cellData : cellDatas) {
                // 相等 needs an exact text match and 包含 a substring; the loop stops at the first hit
                // in the current order.
                if ("相等".equals(extractRule.getCondition()) && cellData.getCellData().equals(extractRule.getTextContent())
                        || "包含".equals(extractRule.getCondition()) && cellData.getCellData().contains(extractRule.getTextContent())) {
                    resData = cellData;
                }
                if (resData != null) {
                    break;
                }
            }
            // 未匹配到单元格时不做偏移和正则处理
            if (resData != null) {
                // Location is read as "x,y", where x moves columns and y moves rows. For example,
                // "2,-1" means two columns right, then one row up; with no location both are 0.
                int x = extractRule.getLocation() == null ? 0 : Integer.parseInt(extractRule.getLocation().split(",")[0]);
                int y = extractRule.getLocation() == null ? 0 : Integer.parseInt(extractRule.getLocation().split(",")[1]);
                if (extractRule.getLocation() != null && x != 0 || y != 0) {
                    Integer rowIndex = resData.getRowIndex();
                    Integer lineIndex = resData.getColumnIndex();
                    // Columns are walked one step at a time, each step re-reading the landing
                    // cell. From a merged cell a step jumps past its region: a cell merged over
                    // columns 3 to 5 lands on column 6 stepped right and on column 2 stepped left.
                    // selectRestData returns a blank cell where nothing is stored, so the walk
                    // never gets null.
                    for (int i = 0; i < Math.abs(x); i++) {
                        if (resData.getIsMerged() != null && resData.getIsMerged()) {
                            if (x > 0) {
                                lineIndex = resData.getMergedRegion().getLastColumn() + 1;
                            } else if (x < 0) {
                                lineIndex = resData.getMergedRegion().getFirstColumn() - 1;
                            }
                        } else {
                            if (x > 0) {
                                lineIndex += 1;
                            } else {
                                lineIndex += -1;
                            }
                        }
                        resData = selectRestData(rowIndex, lineIndex, resData.getSheetName(), cellDatas);
                    }
                    // Rows are walked after columns, starting from the cell the column walk
                    // reached, with the same merged-region jump using the region's first and last
                    // row.
                    for (int i = 0; i < Math.abs(y); i++) {
                        if (resData.getIsMerged() != null && resData.getIsMerged()) {
                            if (y > 0) {
                                rowIndex = resData.getMergedRegion().getLastRow() + 1;
                            } else if (y < 0) {
                                rowIndex = resData.getMergedRegion().getFirstRow() - 1;
                            }
                        } else {
                            if (y > 0) {
                                rowIndex += 1;
                            } else {
                                rowIndex += -1;
                            }
                        }
                        resData = selectRestData(rowIndex, lineIndex, resData.getSheetName(), cellDatas);
                    }
                }
                if (extractRule.getRegulars().size() != 0) {
                    CellData matchedData = new CellData();
                    BeanUtils.copyProperties(resData, matchedData);
                    resData = matchedData;
                    // Rules run in list order; a rule that finds nothing leaves the text as it
                    // was, since the while loop never sets it.
                    for (String rule : extractRule.getRegulars()) {
                        Pattern regex = Pattern.compile(rule);
                        // The matcher keeps the text it was created with, so setCellData inside
                        // the loop does not affect it. The last match (group 1 if present) is
                        // kept, and the next rule runs on that result. The result is set on a
                        // copy, so the CellData held in the list keeps its text.
                        Matcher matcher = regex.matcher(resData.getCellData());
                        while (matcher.find()) {
                            if (matcher.groupCount() >= 1) {
                                resData.setCellData(matcher.group(1));
                            } else {
                                resData.setCellData(matcher.group());
                            }
                        }
                    }
                }
            }
        }
        if (extractRule.getMatchStrategy().equals("2")){
            Collections.reverse(cellDatas);
        }
        return resData;
    }

    /**
     * Adds the key/value pair to the inner map for this index, creating that map on first use;
     * hutool's isEmpty treats a missing map as empty.
     */
    private static void putCol(Map<Integer, Map<String, String>> colMap, Integer index, String key, String value) {
        Map<String, String> col = colMap.get(index);
        if (CollectionUtil.isEmpty(col)) {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            colMap.put(index, map);
        } else {
            col.put(key, value);
        }
    }

    /**
     * 是将数字列序号转成字母列序号
     * @Param [integer]
     * @return java.lang.String
     **/
    public static String ITransformation(Integer integer) {

        //用于表示相减后的结果
        Integer integer1;

        //用于表示要被减去的等差数列的和
        Integer sub = 0;

        //用于表示每阶等比数列首项
        Integer first = 1;

        //用于表示等比数列个数并作标记，此为A-Z，即t = 1；
        int t = 0;


        //字母的个数为目标数字开始，即n=1，到所对应n值中标记并逐次递增，结束。
        while (sub < integer) {

            // Finds t, the number of letters: sub accumulates 26 + 26^2 + ..., the count of labels
            // with up to t letters, until it reaches the input. For 28, sub is 26 after t=1 and
            // 702 after t=2, so two letters. An input of 0 or less skips the loop, t stays 0 and
            // an empty string results.
            first *= 26;
            t++;//等比数列个数

            //递增标记数字列字母个数，向A-Z26个字母推进
            sub += first;

        }

        //创建字母数组，代替excel中的列和行号字母，便于填入
        char[] excelNum = new char[t];

        //integer1 为输出列在【结束标记t所对应的列英文字母的首项A】到【目标列号aim】中所处的相对位置。
        integer1 = integer - (sub - first);

        //sub2为用于简化每阶首项被减值与等比数列各项相减过程的辅助变量
        Integer sub2;

        //减值,starter也作为A到输出列目标字母所在位置计数的启动器
        integer1--;

        // integer1 is now the zero-based offset among t-letter labels (28 - 26 - 1 = 1). Each pass
        // divides by the next lower power of 26 to get one letter and keeps the remainder: 1/26 =
        // 0 gives A, then 1/1 = 1 gives B, so 28 becomes AB.
        for (int i = 0; i < t; i++) {

            first /= 26;    //首项等比数列，使得step1-step2过程中保证小于首项

            sub2 = integer1 / first;

            //此处尝试用ascll码中大写字母开头值做起始值
            char ch = (char) (65 + sub2);

            //接下来要找出sub2对26求商的余数
            integer1 = integer1 % first;

            excelNum[i] = ch;

        }
        return String.valueOf(excelNum);

    }

    /**
     * 将字母列序号转成数字列序号
     * @Param [s]
     * @return java.lang.String
     **/
    public static String CTransformation(String s) {
        // Reads the letters as base-26 digits with A as 1: AB gives 1*26 + 2 = 28, the inverse of
        // ITransformation. Lower case is accepted because of the upper-casing.
        char[] chars = s.toUpperCase(Locale.ROOT).toCharArray();

        int i = 0;//用于表示字母所代表的数字

        for (char c : chars) {

            //ascll中A为65
            i = i * 26 + (c- 65 + 1);
        }
        return String.valueOf(i);
    }


    /**
     * 获取sheet名称在Excel中对应的sheet序号
     *
     * @param entity    文件
     * @param sheetName sheet名称
     * @return int sheet序号，未找到时为-1
     */
    public static int sheetIndex(FileBytesInfo entity, String sheetName) {
        // Returns the zero-based position of the first sheet whose name equals sheetName. It
        // returns -1 when none matches, when the name contains neither extension, or when reading
        // fails.
        InputStream in = new ByteArrayInputStream(entity.getFileBytes());
        String fileName = entity.getFileName();
        Workbook workbook = null;//工作簿
        try {
            // .xlsx is tested first because a name containing .xlsx also contains .xls. .xlsx
            // files go through the streaming reader, which keeps only 100 rows in memory, and .xls
            // files through HSSF.
            if (fileName.contains(".xlsx")) {
                workbook = StreamingReader.builder()
                        .rowCacheSize(100)    // number of rows to keep in memory
                        .bufferSize(4096)     // buffer size to use when reading InputStream to file
                        .open(in);
            } else if (fileName.contains(".xls")) {
                workbook = new HSSFWorkbook(in);
            }
            if (workbook != null) {
                int sheetNums = workbook.getNumberOfSheets();
                for (int i = 0; i < sheetNums; i++) {
                    String wkSheetName = workbook.getSheetName(i);
                    //名称匹配时返回序号
                    if (wkSheetName.equals(sheetName))
                        return i;
                }
            }
            return -1;
        } catch (Exception e) {
            log.error("", e);
            return -1;
        } finally {
            // Workbook and stream are closed in separate try blocks, so a failure closing one
            // still lets the other close; close errors are logged, not thrown.
            try {
                if (workbook != null) {
                    workbook.close();
                }
            } catch (IOException e) {
                log.error("excel文件读取workbook关闭异常：", e);
            }
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                log.error("excel文件读取FileInputStream关闭异常：", e);
            }
        }

    }

    /**
     * 用于填充单元格对象.
     *
     * @param rowIndex   行号
     * @param lineIndex  列号
     * @param sheetName  sheet名称
     * @param newCellDataList 表格数据
     * @return CellData 单元格
     */
    public static CellData selectRestData(int rowIndex, int lineIndex, String sheetName, List<CellData> newCellDataList) {
        // Linear search for the cell at the given row, column and sheet label; the first match is
        // returned as the stored object itself.
        CellData resData = new CellData();
        boolean replaceFlag = false;
        for (CellData newCellData : newCellDataList) {
            if (newCellData.getRowIndex().equals(rowIndex) && newCellData.getColumnIndex().equals(lineIndex) && newCellData.getSheetName().equals(sheetName)) {
                resData = newCellData;
                replaceFlag = true;
                break;
            }
        }
        // When nothing is stored there, a new blank cell with empty text and the requested
        // coordinates is returned. Callers therefore always get a non-null cell that carries its
        // sheet name into the next lookup.
        if (!replaceFlag) {
            CellData blankData = new CellData();
            blankData.setCellData("");
            blankData.setColumnIndex(lineIndex);
            blankData.setRowIndex(rowIndex);
            blankData.setSheetName(sheetName);
            resData = blankData;
        }
        return resData;
    }

    /**
     * 用于获取表格数据.
     *
     * @param tableRule 要素提取信息
     * @param subtaskId 子任务id
     * @return TableInfo 表格数据
     */
    public static TableInfo getExtractDatas(ExtractSettings tableRule, String subtaskId) {
        // Builds a table from the sheet named by extractRange. Header cells are found by TabHead
        // names, and the cells below each header in its column are grouped into one map per row,
        // keyed by column index.
        TableInfo tableInfo = new TableInfo();
        //取表格数据
        Map<String, SheetContent> map = ElementExcelExtractorFactory.excelSheetDataMaps.get(subtaskId);
        List<CellData> cellDataList = map.get(tableRule.getExtractRange()).getCellList();
        FileBytesInfo docFileInfo = AbstractExtractor.docFileInfoMap.get(subtaskId);
        // The index is found by reopening the subtask's stored file bytes and matching the sheet's
        // own name, not the extractRange key.
        tableInfo.setIndex(ReadExcelUtil.sheetIndex(docFileInfo, map.get(tableRule.getExtractRange()).getSheetName()));
        if (CollectionUtil.isEmpty(cellDataList)) {
            throw new BusinessException("没有匹配到表格");
        }
        // Cells are relabelled with the extractRange key, which changes the cached cells. The
        // later same-sheet comparison relies on header and data cells carrying this same label.
        for (CellData cellData : cellDataList) {
            cellData.setSheetName(tableRule.getExtractRange());
        }

        List<CellData> cellDatas = new ArrayList<>(cellDataList);
        List<TabHead> tabHeades = new ArrayList<>();
        if (cellDatas.size() == 0) {
            return tableInfo;
        }
        List<CellData> tabHead = new ArrayList<>();

        Integer maxRowIndex = 1;//最大行
        for (CellData cellData : cellDatas) {
            for (TabHead tabHeads : tableRule.getTabHeads()) {
                // A TabHead is claimed by the first cell whose text equals its name; setting
                // headKey to that column makes the empty check fail for later cells with the same
                // text. The TabHead objects belong to the rule, so their keys stay set after this
                // call.
                if (cellData.getCellData().equals(tabHeads.getHeadName()) && StringUtils.isEmpty(tabHeads.getHeadKey())) {
                    tabHead.add(cellData);
                    tabHeads.setHeadKey(String.valueOf(cellData.getColumnIndex()));
                    tabHeades.add(tabHeads);
                    tableInfo.setTabHeads(tabHeades);
                }
            }
            if (cellData.getRowIndex() > maxRowIndex) {
                maxRowIndex = cellData.getRowIndex();
            }
        }

        List<Map<String, String>> tabData = new ArrayList<>();
        Map<Integer, Map<String, String>> colMap = new HashMap<>();
        Map<String, CellData> maps = new HashMap<>();

        // A cell belongs to a header when it shares the header's sheet label and column and lies
        // on a later row. For example, header 金额 in column 3 on row 1 puts the row-2 cell's text
        // at colMap[2]["3"].
        for (CellData cellData : cellDatas) {
            for (CellData tabHeads : tabHead) {
                if (cellData.getSheetName().equals(tabHeads.getSheetName()) && Objects.equals(cellData.getColumnIndex(), tabHeads.getColumnIndex()) && cellData.getRowIndex() > tabHeads.getRowIndex()) {
                    CellData cellData1 = new CellData();//用于要素匹配的数据
                    BeanUtils.copyProperties(cellData, cellData1);
                    putCol(colMap, cellData.getRowIndex(), String.valueOf(cellData.getColumnIndex()), cellData.getCellData());
                    maps.put(tabHeads.getCellData(), cellData1);
                    // Each put stores the map of qualifying cells keyed by header text; a later row
                    // under the same header replaces the earlier one.
                    ElementExcelExtractorFactory.excelTableDataMaps.put(subtaskId, maps);
                }
            }
        }
        // tabData is set before it is filled; the rows added by the loop below still appear in the
        // TableInfo because it holds this same list.
        tableInfo.setTabData(tabData);
        for (Map.Entry<Integer, Map<String, String>> entry : colMap.entrySet()) {
            tabData.add(entry.getValue());
        }
        return tableInfo;
    }
}
