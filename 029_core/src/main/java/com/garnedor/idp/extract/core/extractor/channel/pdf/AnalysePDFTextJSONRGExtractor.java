/*
 * Turns the text rows of a PDF into table-row results. ReadPdfUtil returns a JSON object, one
 * array in it holds row objects, and splitRow cuts each row's text field into cells. When a
 * keyword is set, extract uses findKeywordRow to start just below the keyword row. It then walks
 * down the rows and ends at the first row matching the stop key, at the end of the array, or once
 * stopCount reaches config.getStopLine(). With table keys configured, a non-empty row is kept only
 * when one of its cells matches some key, and each kept row becomes its own TABLE ExtractResult.
 */
package com.garnedor.idp.extract.core.extractor.channel.pdf;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.docparse.ReadPdfUtil;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.AnalysePDFTextRGConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import lombok.extern.slf4j.Slf4j;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 分析pdf文字型文档的抽取器，由jsonArray转
 *
 */
@Slf4j
@Component("analysePDFTextJSONRGChannelExtractor")
public class AnalysePDFTextJSONRGExtractor extends AbstractChannelExtractor<FileBytesInfo, AnalysePDFTextRGConfig> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.ANALYSE_PDF_TEXT_RG_JSON.getCode(), GroupLevel3Enum.ANALYSE_PDF_TEXT_RG_JSON.getName(), 5);
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.ANALYSE_PDF_TEXT_RG_JSON.getLevel2Enum().getCode();
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> types = new ArrayList<>();
        types.add(ReturnTypeEnum.TABLE.getKey());
        return types;
    }

    @Override
    public void before(FileBytesInfo docInfo, AnalysePDFTextRGConfig config) {

    }

    @Override
    public List<ExtractResult> extract(FileBytesInfo docInfo, AnalysePDFTextRGConfig config) {
        log.info(JsonInfo.abstract_("") + docInfo.getFileName());
        // 调用pdf解析服务进行解析
        JSONObject pdfTable = ReadPdfUtil.getPDFTable(docInfo, JsonInfo.abstract_(""));
        // 初始化抽取结果集
        List<ExtractResult> list = new ArrayList<>();
        JSONArray jsonArray = pdfTable.getJSONArray(JsonInfo.abstract_(""));
        // 关键字行
        int keywordRow = 0;
        // 非空
        if (!StringUtils.isEmpty(config.getKeyword())) {
            // 查找关键字所在行
            keywordRow = findKeywordRow(jsonArray, config.getKeyword());
            // -1 means the keyword never appears, and the extractor then returns no rows rather
            // than scanning the whole document.
            if (keywordRow == -1) {
                return list;
            }
        }
        // 停止行计数
        int stopCount = 0;
        // 是否开始接收抽取结果
        boolean transceiving = false;
        // 行索引
        int currentRow = 0;
        // Table-key filtering is on whenever the key list is non-null, even if it is empty; an
        // empty list matches nothing, so every non-empty row is then skipped.
        boolean checkTableKey = ObjectUtil.isNotNull(config.getTableKey());
        // Starts at keywordRow, which is 0 with no keyword and otherwise the index just after the
        // keyword row, so the keyword row itself is never returned.
        for (int i = keywordRow,j = jsonArray.size(); i < j; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String content = jsonObject.getString(JsonInfo.abstract_(""));
            // 停止关键字在文本中，结束，返回
            if (MatchTextUtil.isMatch(config.getStopKey(), content)) {
                return list;
            }
            List<RGTableCellDto> tableCellDtos = splitRow(content, currentRow);
            // 分行后是空行，并且已经开始接收数据
            if (tableCellDtos.isEmpty() && transceiving) {
                stopCount++;
                // stopCount is never reset, so with stopLine 2 the second blank row after
                // collecting began ends the scan, even if data rows lie between the two blanks.
                if (stopCount >= config.getStopLine()) {
                    return list;
                }
            }else {
                if(checkTableKey){
                    // 没有任何单元格匹配表格关键字时跳过本行
                    boolean flag = true;
                    // Each key is tried in turn, and the break leaves only the cell loop. A row
                    // matching two keys while collecting therefore adds two to stopCount, and a
                    // matching row is still added unless that count reaches stopLine.
                    for (int k = 0, l = config.getTableKey().size(); k < l; k++) {
                        String key = config.getTableKey().get(k);
                        for (RGTableCellDto tableCellDto : tableCellDtos) {
                            String temp = MatchTextUtil.match(tableCellDto.getContent(), key);
                            if(!temp.isEmpty()){
                                flag = false;
                                if (transceiving) {
                                    stopCount++;
                                    if (stopCount >= config.getStopLine()) {
                                        return list;
                                    }
                                }
                                break;
                            }
                        }
                    }
                    if(flag){
                        continue;
                    }
                }
                list.add(new ExtractResult(tableCellDtos, ReturnTypeEnum.TABLE.getKey(), this.implCodeDto().getImplCode()));
                transceiving = true;
            }
        }
        return list;
    }

    /**
     * Returns the index after the first row whose text matches keyword, or -1 when none does; for
     * a match at row 4 the scan in extract starts at 5.
     */
    private int findKeywordRow(JSONArray jsonArray, String keyword) {
        for (int i = 0, j = jsonArray.size(); i < j; i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            // 读取本行文字内容
            String content = jsonObject.getString(JsonInfo.abstract_(""));
            if (MatchTextUtil.isMatch(keyword, content)) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Splits the row text by two separators and keeps the split giving more pieces. Its first and
     * last pieces are dropped, and each middle piece is cut at the last occurrence of a third
     * string and trimmed. With pieces [a, b, c, d], only b and c become cells, in columns 0 and 1.
     */
    private List<RGTableCellDto> splitRow(String content, int row) {
        List<RGTableCellDto> list = new ArrayList<>();
        String[] split1 = content.split(JsonInfo.abstract_(""));
        String[] split2 = content.split(JsonInfo.abstract_(""));
        // Two pieces in total, for example one from each split when neither separator occurs,
        // means the row has no cells.
        if (split1.length + split2.length == 2) {
            return list;
        }
        String[] s = split1.length > split2.length ? split1 : split2;
        for (int i = 1, j = s.length - 1; i < j; i++) {
            RGTableCellDto rgTableCellDto = new RGTableCellDto();
            String s1 = s[i];
            s1 = s1.substring(0, s1.trim().lastIndexOf(JsonInfo.abstract_(""))).trim();
            rgTableCellDto.setContent(s1);
            rgTableCellDto.setRowIndex(row);
            rgTableCellDto.setColumnIndex(i - 1);
            list.add(rgTableCellDto);
        }
        return list;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return AnalysePDFTextRGConfig.class;
    }

}
