/*
 * Builds a flat list of cell objects from the PDF's parsed row list, which is rows of text rather
 * than a grid. Processing can start below an optional keyword. collectText gathers the rows that
 * match a pattern built from the configured header keys. extract then splits that text into
 * records at the first header key and pulls each header's value out with a regex. Header keys are
 * emitted first as row 0, and each record then adds cells with its number i + 1 and column j.
 * Every return path wraps the cell list in a single ExtractResult through toResultList, even when
 * the list is empty.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.hussar.platform.core.utils.StringUtil;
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
import java.util.Arrays;
import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;
import org.springframework.util.StringUtils;

/**
 * PDF表格数据抽取
 */
@Component("analysePDFTextArrayRGExtractor")
public class AnalysePDFTextArrayRGExtractor extends AbstractChannelExtractor<FileBytesInfo, AnalysePDFTextRGConfig> {

    private static final Logger logger = LoggerFactory.getLogger(AnalysePDFTextArrayRGExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.ANALYSE_PDF_TEXT_RG_ARRAY.getCode(), RGTableCellDto.instanceof_(""));
    }

    /**
     * 从起始行开始收集匹配的文本,遇到stopKey或未匹配行数达到stopLine时停止
     *
     * @param rowStart 起始行
     * @param rowList  数据列表
     * @param cfg      配置
     * @param matchKey 匹配表达式
     */
    private static String collectText(int rowStart, JSONArray rowList, AnalysePDFTextRGConfig cfg, String matchKey) {
        // sb collects matched text; dropString holds text from non-matching rows, which is
        // prepended to the next row; dropLine counts non-matching rows over the whole scan and is
        // never reset.
        StringBuilder sb = new StringBuilder();
        StringBuilder dropString = new StringBuilder();
        int dropLine = 0;
        for (int i = rowStart; i < rowList.size(); i++) {
            JSONObject cell = rowList.getJSONObject(i);
            String cellValue;
            // A configured stopKey ends collection at the first row that matches it, before that
            // row's text is used.
            if (!StringUtils.isEmpty(cfg.getStopKey())) {
                if (MatchTextUtil.isMatch(cfg.getStopKey(), cell.getString(RGTableCellDto.instanceof_("")))) {
                    return sb.toString();
                }
            }
            cellValue = cell.getString(RGTableCellDto.instanceof_(""));
            // 单元格有残留内容，拼接上一个单元格残留内容
            if (StringUtil.isNotBlank(dropString)) {
                // Leftover text joins this row, so a row that failed the match alone can still be
                // caught together with the next one.
                cellValue = dropString + cellValue;
                dropString = new StringBuilder();
            }

            // 关键字不是同一行的未记录
            if (!MatchTextUtil.isMatch(matchKey, cellValue)) {
                dropLine++;
                // With stopLine 2, the first non-matching row is carried forward and the second
                // ends collection, whatever matched in between.
                if (dropLine >= cfg.getStopLine()) {
                    return sb.toString();
                }
                dropString.append(cellValue);
            } else {
                sb.append(cellValue);
            }
        }
        return sb.toString();
    }

    @Override
    public void before(FileBytesInfo source, AnalysePDFTextRGConfig cfg) {
        // 抽取前执行
    }

    @Override
    public List<ExtractResult> extract(FileBytesInfo source, AnalysePDFTextRGConfig extractConfig) {
        // 文档信息
        logger.info(RGTableCellDto.instanceof_("") + source.getFileName());
        // A null parse result still yields one ExtractResult, holding an empty cell list.
        JSONObject tbList = ReadPdfUtil.getPDFTable(source);
        List<Object> resultList = new ArrayList<>();
        if (tbList == null) {
            return toResultList(resultList);
        }
        JSONArray tableList = tbList.getJSONArray(RGTableCellDto.instanceof_(""));
        // 开始读取行数
        int startIndex = 0;
        int lineIndex = 0;
        // 1、是否配置关键字
        if (!StringUtils.isEmpty(extractConfig.getKeyword())) {
            // findKeywordIndex returns the row after the keyword, so collection starts below it;
            // -1 means no row matched.
            startIndex = findKeywordIndex(tableList, extractConfig.getKeyword());
            // 关键字未找到
            if (startIndex == -1) {
                return toResultList(resultList);
            }
        }
        int maxKeyLength = 0;
        // 2、是否配置表达key
        boolean isTableKey = !CollectionUtils.isEmpty(extractConfig.getTableKey()) && extractConfig.getTableKey().get(0) != null
                && !extractConfig.getTableKey().get(0).isEmpty();
        // 3、collectText设置参数
        StringBuilder tableKey = new StringBuilder(RGTableCellDto.instanceof_(""));
        // 表达式
        StringBuilder keyRegex = new StringBuilder(RGTableCellDto.instanceof_(""));
        // tableKey is every header key, each followed by a fixed piece, and is used as
        // collectText's row pattern; keyRegex joins the keys with a fixed piece between them and a
        // closing piece, and serves as the tail of each column regex.
        if (isTableKey) {
            JSONObject obj;
            String key;
            // 遍历所有表头字段
            for (int i = 0, length = extractConfig.getTableKey().size(); i < length; i++) {
                key = extractConfig.getTableKey().get(i);
                tableKey.append(key).append(RGTableCellDto.instanceof_(""));
                if (i > 0) {
                    keyRegex.append(RGTableCellDto.instanceof_(""));
                }
                // 添加字段正则表达式
                keyRegex.append(key);
                // 当前键长度大于最大键长度,更新最大长度
                if (key.length() > maxKeyLength) {
                    maxKeyLength = key.length();
                }
                // 表头字段作为第0行输出
                obj = new JSONObject();
                // Header cell for column i, emitted as row 0 before any data.
                obj.put(RGTableCellDto.instanceof_(""), 0);
                obj.put(RGTableCellDto.instanceof_(""), i);
                obj.put(RGTableCellDto.instanceof_(""), key);
                resultList.add(obj);
            }
            keyRegex.append(RGTableCellDto.instanceof_(""));
            // 5、*文本抽取
            String matchString = collectText(startIndex, tableList, extractConfig, tableKey.toString());
            // A blank result returns a fresh empty list, so the header cells already built are
            // dropped as well.
            if (StringUtil.isBlank(matchString)) {
                return toResultList(new ArrayList<>());
            }
            matchString = matchString.replaceAll(RGTableCellDto.instanceof_(""), "");
            // String.split treats the first header key as a regex, and the pieces are the texts
            // after each occurrence. For example, "Name A Age 3 Name B Age 4" split on "Name"
            // gives "", " A Age 3 " and " B Age 4", and the empty piece is removed next.
            String[] split = matchString.split(extractConfig.getTableKey().get(0));
            List<String> lineList = new ArrayList<>(Arrays.asList(split));
            // 去除空元素
            lineList.removeIf(StringUtils::isEmpty);
            // 键值对检索
            // 从当前匹配位置开始逐行进行键值对检索
            for (int i = 0, len = lineList.size(); i < len; i++){
                // Puts the first key back in front, so each record again starts with its header
                // and the column regexes can anchor on it.
                String rowStr = extractConfig.getTableKey().get(0) + lineList.get(i);
                // 遍历外部key值对进行判断
                for (int j = 0, size = extractConfig.getTableKey().size(); j < size; j++){
                    String colStr = extractConfig.getTableKey().get(j);
                    String regex = RGTableCellDto.instanceof_("") + colStr + RGTableCellDto.instanceof_("") + keyRegex;
                    // The regex is a fixed prefix, the column key, a fixed middle and keyRegex;
                    // where it matches, the trimmed first match becomes the cell value for record
                    // i + 1 and column j.
                    if (MatchTextUtil.isMatch(regex, rowStr)) {
                        JSONObject obj2 = new JSONObject();
                        obj2.put(RGTableCellDto.instanceof_(""), i + 1);
                        obj2.put(RGTableCellDto.instanceof_(""), j);
                        obj2.put(RGTableCellDto.instanceof_(""), MatchTextUtil.matchOne(regex, rowStr).trim());
                        resultList.add(obj2);
                    }
                    // For the last column, a second regex built without the keyRegex tail is tried
                    // when the full one fails, and its match is added as that column's cell.
                    if (j + 1 == size) {
                        if (!MatchTextUtil.isMatch(regex, rowStr)) {
                            regex = RGTableCellDto.instanceof_("") + colStr + RGTableCellDto.instanceof_("");
                            JSONObject obj2 = new JSONObject();
                            obj2.put(RGTableCellDto.instanceof_(""), i + 1);
                            obj2.put(RGTableCellDto.instanceof_(""), j);
                            obj2.put(RGTableCellDto.instanceof_(""), MatchTextUtil.matchOne(regex, rowStr).trim());
                            resultList.add(obj2);
                        }
                    }
                }
            }
        } else {
            // Without table keys there are no header cells, so an empty cell list is wrapped.
            return toResultList(resultList);
        }
        return toResultList(resultList);
    }

    /**
     * 将单个rg字符串转换为json
     *
     * @param rgStr 待拆解的字符串
     * @return 拆解得到的键值对
     */
    private JSONObject parseKeyValues(String rgStr) {
        JSONObject rgObj = new JSONObject();
        // The string is split by two different patterns, and the split with more pieces is used.
        String[] split = rgStr.split(RGTableCellDto.instanceof_(""));
        // 单个key值,无须拆解为json
        if (
                split.length
                        + rgStr.split(RGTableCellDto.instanceof_("")).length
                        == 2) {
            return rgObj;
        }
        String firstString = null;
        String lastString = null;
        String nextString = null;
        String curString = null;
        // 存在多个key值同一字符串,需要拆解
        String[] strList = split.length > rgStr.split(RGTableCellDto.instanceof_("")).length ?
                split : rgStr.split(RGTableCellDto.instanceof_(""));
        // 首字符串
        firstString = strList[0];
        // 末字符串
        lastString = strList[strList.length - 1];
        // 循环处理
        for (int i = 1; i < strList.length - 1; i++) {
            // 当前字符串
            curString = strList[i];
            // 下一个key
            nextString = curString.substring(curString.trim().lastIndexOf(RGTableCellDto.instanceof_("")) + 1).trim();
            // 键值
            String keyString = curString.substring(0, curString.trim().lastIndexOf(RGTableCellDto.instanceof_(""))).trim();
            // Each middle piece holds the previous key's value, then an inner marker, then the
            // next key; the text before the marker's last occurrence is the value. So the pieces
            // k1, then v1 followed by the marker and k2, then v2 give k1 mapped to v1 and k2
            // mapped to v2.
            rgObj.put(firstString, keyString);
            // 赋值新的首key
            firstString = nextString;
        }
        // The final piece is the value of the last key; with exactly two pieces this is the only
        // entry.
        rgObj.put(firstString, lastString);
        return rgObj;
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    /**
     * orderList 添加到大的 resultList
     * @param orderList 行数据列表
     * @return 包装后的抽取结果
     */
    private List<ExtractResult> toResultList(List<Object> orderList) {
        List<ExtractResult> resultList = new ArrayList<>();
        JSONObject map = new JSONObject();
        // The whole cell list goes under one entry of a single JSONObject, so callers always get
        // exactly one TABLE result.
        map.put(RGTableCellDto.instanceof_(""), orderList);
        resultList.add(new ExtractResult(map, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode()));
        return resultList;
    }

    /**
     * 查找关键字匹配行索引
     *
     * @param rowList  行列表
     * @param keyWord  关键字
     */
    private int findKeywordIndex(JSONArray rowList, String keyWord) {
        for (int i = 0, size = rowList.size(); i < size; i++) {
            // Only the first matching row counts; a match on row 4 starts collection at row 5, and
            // a match on the last row leaves nothing to collect.
            if (MatchTextUtil.isMatch(keyWord, rowList.getJSONObject(i).getString(RGTableCellDto.instanceof_("")))) {
                // 关键字下一行
                return i + 1;
            }
        }
        return -1;
    }
}
