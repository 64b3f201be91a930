/*
 * Reads a PDF as a JSON array of text lines and turns the lines that split into cells into table
 * rows, one TABLE result per row. Scanning can start just after the first line that matches a
 * configured keyword. Scanning ends at a stop-key line, at the end of the lines, or once stopLine
 * non-table lines have been counted after the first row was added. When table keys are configured,
 * only lines with a cell matching one of them are kept. splitToCells decides whether a line is a
 * row and cuts it into cells.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.docparse.ReadPdfUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.AnalysePDFTextRGConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * @description 解析pdf文件为json,并根据行数据结构分析出表格
 */
@Component("analysePDFTextJSONRGExtractor")
public class AnalysePDFTextJSONRGExtractor extends AbstractChannelExtractor<FileBytesInfo, AnalysePDFTextRGConfig> {

    private static final Logger log = LoggerFactory.getLogger(AnalysePDFTextJSONRGExtractor.class);

    @Override
    public void before(FileBytesInfo fileBytesInfo, AnalysePDFTextRGConfig analysePDFTextRGConfig) {

    }

    @Override
    public List<ExtractResult> extract(FileBytesInfo fileBytesInfo, AnalysePDFTextRGConfig extractConfig) {
        log.info(RGTableCellDto.instanceof_("") + fileBytesInfo.getFileName());
        JSONObject pdfText = null;
        //获取pdf文本信息（以json类型）
        pdfText = ReadPdfUtil.getPDFTable(fileBytesInfo);
        List<ExtractResult> result = new ArrayList<>();
        // The array and each line's text are read under keys obtained from
        // RGTableCellDto.instanceof_.
        JSONArray jsonArr = pdfText.getJSONArray(RGTableCellDto.instanceof_(""));

        //初始化表格数据开始的位置
        int startIndex = 0;
        if (!StringUtils.isEmpty(extractConfig.getKeyword())) {
            // A configured keyword with no matching line gives an empty result, not a scan from
            // the top.
            startIndex = findKeywordIndex(jsonArr,extractConfig.getKeyword());
            if (startIndex == -1) {
                return result;
            }
        }
        /*
         * curRowIndex: 当前行号
         * isFindTable: 是否找到过表格
         * nonTableLineCnt: 非表格累积的行数
         */

        int nonTableLineCnt = 0, isFindTable = 0, curRowIndex = 0;

        boolean hasTableKey = ObjectUtil.isNotNull(extractConfig.getTableKey());
        for (int i = startIndex, length = jsonArr.size(); i < length; i++) {
            JSONObject jsonObj = jsonArr.getJSONObject(i);
            String lineStr = jsonObj.getString(RGTableCellDto.instanceof_(""));
            /// 判断规则：
            //// 检查是否存在停止匹配关键字
            if (MatchTextUtil.isMatch(extractConfig.getStopKey(), lineStr)) {
                // The stop key is tested on the raw line before splitting, so the stop line itself
                // is never added.
                return result;
            }

            List<RGTableCellDto> tableCells = splitToCells(lineStr, curRowIndex);
            //// 不是表格且累计非表格行数达到 stopLine 时退出
            if (tableCells.isEmpty() && isFindTable != 0) {
                // Only lines after the first added row count, and the counter is never reset, so
                // stopLine bounds a running total, not a consecutive run; with stopLine 2, two
                // cell-less lines anywhere after the first row end the scan.
                nonTableLineCnt++;
                if(nonTableLineCnt >= extractConfig.getStopLine()) {
                    return result;
                }
                continue;
            }

            if (hasTableKey) {
                // Starts at 1 and drops to 0 once any cell matches any table head; the break
                // leaves only the cell loop, so the remaining heads are still tested.
                int _isFindTable = 1;
                for(int j = 0, heads_len = extractConfig.getTableKey().size(); j < heads_len; j++) {
                    String tableHead = extractConfig.getTableKey().get(j);
                    for(RGTableCellDto tableCell : tableCells) {
                        String line_cell = tableCell.getContent();
                        if(!MatchTextUtil.match(line_cell, tableHead).isEmpty()) {
                            _isFindTable = 0;
                            if (isFindTable != 0) {
                                // After a row has been added, each matching head adds one, so a
                                // line matching two heads counts twice toward stopLine.
                                nonTableLineCnt++;
                                if(nonTableLineCnt >= extractConfig.getStopLine()) {
                                    return result;
                                }
                            }
                            break;
                        }
                    }
                }

                //& 当前行不为表头，跳过
                if(_isFindTable != 0) continue;
            }

            // Each line that gets here becomes its own TABLE result holding its cell list.
            result.add(new ExtractResult(tableCells, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode()));
            // From here on, cell-less lines and matched table-head lines count toward stopLine.
            isFindTable = 1;
        }

        return result;
    }

    /**
     * 在表格中查找关键字所在的行索引
     * @param table 表格数据
     * @param keyWord 需要查找的关键字
     * @return 关键字所在行的下一行索引，如果未找到则返回-1
     */
    private int findKeywordIndex(JSONArray table, String keyWord) {
        for (int i=0,length = table.size(); i < length; i++) {
            if (MatchTextUtil.isMatch(keyWord,table.getJSONObject(i).getString(RGTableCellDto.instanceof_("")))) {
                // Returns the index after the first matching line; if that is the last line, the
                // result equals the size and extract adds nothing.
                return i + 1;
            }
        }
        return -1;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.ANALYSE_PDF_TEXT_RG_JSON.getCode(), RGTableCellDto.instanceof_(""));
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    /**
     * 将字符串拆分成单元格
     * @param cellString 字符串
     * @param rowInd 行号
     * @return 行所对应的单元格集合
     */
    private List<RGTableCellDto> splitToCells(String cellString, int rowInd) {
        List<RGTableCellDto> result = new ArrayList<>();

        // Two splits by patterns from RGTableCellDto.instanceof_; String.split reads them as
        // regular expressions and drops trailing empty strings.
        String[] cellString_1 = cellString.split(RGTableCellDto.instanceof_(""));
        String[] cellString_2 = cellString.split(RGTableCellDto.instanceof_(""));
        /// 两种拆分结果均只有一个元素时，不是表格行
        if (cellString_1.length + cellString_2.length == 2) {
            // A total of 2 means each split gave one piece, so neither separator occurs and the
            // line has no cells.
            return result;
        }

        // 选择拆分元素最多的方法进行分割
        String[] cells = cellString_1.length > cellString_2.length ? cellString_1 : cellString_2;
        // 跳过首尾两个元素
        for (int i = 1, cnt = 0, length = cells.length - 1; i < length; i++, cnt++) {
            RGTableCellDto cell = new RGTableCellDto();
            // With 5 pieces, pieces 1 to 3 become columns 0 to 2 and the outer two are dropped;
            // each piece is cut before the last occurrence of the marker, found in its trimmed
            // text, and then trimmed.
            String padding2 = cells[i];
            // 截取到最后一个分隔符之前
            padding2 = padding2.substring(0, padding2.trim().lastIndexOf(RGTableCellDto.instanceof_(""))).trim();
            cell.setContent(padding2);
            cell.setRowIndex(rowInd);
            cell.setColumnIndex(cnt);
            result.add(cell);
        }

        return result;
    }
}
