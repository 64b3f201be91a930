/*
 * Pulls key-value rows out of PDF text cells. extract reads the parsed cells through ReadPdfUtil,
 * optionally starts after a keyword entry, collects following entries that match the configured
 * dictionary keys, then splits the collected text into records that each begin with the first key.
 * It emits one cell object per key and record. The generic before and extract overrides cast their
 * arguments and forward to the typed overloads. Every outcome, including no keyword match or
 * nothing collected, is returned as a single TABLE result wrapping a list of cell objects.
 */
package com.garnedor.idp.extract.core.extractor.channel.pdf;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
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
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

/**
 * <p>渠道类:截取特定位置表格数据</p>
 */
@Component("analysePDFTextArrayRGChannelExtractor")
public class AnalysePDFTextArrayRGExtractor extends AbstractChannelExtractor {

    private static final Logger log = LoggerFactory.getLogger(AnalysePDFTextArrayRGExtractor.class);

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return AnalysePDFTextRGConfig.class;
    }

    @Override
    public void before(Object o, ExtractConfig extractConfig) {
        // The raw-typed base passes Object and ExtractConfig; these casts throw ClassCastException
        // for any other input or config type.
        before((FileBytesInfo) o, (AnalysePDFTextRGConfig) extractConfig);
    }

    @Override
    public List extract(Object o, ExtractConfig extractConfig) {
        return extract((FileBytesInfo) o, (AnalysePDFTextRGConfig) extractConfig);
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> list = new ArrayList<>();
        list.add(ReturnTypeEnum.TABLE.getKey());
        return list;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Code and name come from ANALYSE_PDF_TEXT_RG_ARRAY, and the parent code below comes from
        // that constant's level-2 enum.
        return new ImplCodeDto(GroupLevel3Enum.ANALYSE_PDF_TEXT_RG_ARRAY.getCode(), GroupLevel3Enum.ANALYSE_PDF_TEXT_RG_ARRAY.getName(), 4);
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.ANALYSE_PDF_TEXT_RG_ARRAY.getLevel2Enum().getCode();
    }

    public void before(FileBytesInfo fileBytesInfo, AnalysePDFTextRGConfig config) {
    }

    public List<ExtractResult> extract(FileBytesInfo fileBytesInfo, AnalysePDFTextRGConfig extractConfig) {
        log.info(JsonInfo.abstract_("") + fileBytesInfo.getFileName());
        JSONObject pdfTable = ReadPdfUtil.getPDFTable(fileBytesInfo, RGTableCellDto.public_(""));
        List<Object> results = new ArrayList<>();
        JSONArray tableCellArr = pdfTable.getJSONArray(JsonInfo.abstract_(""));
        // 根据关键词匹配确定起始位置
        int startIdx = 0;
        // Without a keyword the scan starts at entry 0; a keyword that matches no entry ends the
        // call with an empty wrapped list.
        if (!StringUtils.isEmpty(extractConfig.getKeyword())) {
            startIdx = findKeywordIndex(tableCellArr, extractConfig.getKeyword());
            if (startIdx == -1) {
                return wrapResult(results);
            }
        }
        int perfectIdx = 0;
        int longestDictStr = 0;
        // 是否包含字典
        boolean hasTableKey = !CollectionUtils.isEmpty(extractConfig.getTableKey()) && extractConfig.getTableKey().get(0) != null && !extractConfig.getTableKey().get(0).isEmpty();
        // tableKeyText holds each key followed by a fixed suffix and is what collected entries are
        // matched against; tableKeyRegText joins the keys with a fixed separator between a fixed
        // prefix and suffix and is reused in every per-key match below.
        StringBuilder tableKeyText = new StringBuilder(RGTableCellDto.public_(""));
        StringBuilder tableKeyRegText = new StringBuilder(JsonInfo.abstract_(""));
        // 如果存在字典则加入匹配
        if (hasTableKey) {
            // 拼接所有字典text，同时生成表头
            for (int i = 0, len = extractConfig.getTableKey().size(); i < len; i++) {
                String key = extractConfig.getTableKey().get(i);
                tableKeyText.append(key).append(RGTableCellDto.public_(""));
                if (i > 0) {
                    tableKeyRegText.append(JsonInfo.abstract_(""));
                }
                tableKeyRegText.append(key);
                // 记录最长的字典值
                if (key.length() > longestDictStr) {
                    longestDictStr = key.length();
                }
                // Each key adds an object holding 0, its position i and the key text, placed in
                // the list before any record objects.
                JSONObject o = new JSONObject();
                o.put(RGTableCellDto.public_(""), 0);
                o.put(JsonInfo.abstract_(""), i);
                o.put(RGTableCellDto.public_(""), key);
                results.add(o);
            }
            tableKeyRegText.append(JsonInfo.abstract_(""));
            // 收集与字典匹配的文本
            String str =collectText(startIdx, tableCellArr , extractConfig,  tableKeyText.toString());
            // Blank collected text returns an empty list, dropping the key objects already added.
            if (StringUtils.isBlank(str)) {
                return wrapResult(new ArrayList<>());
            }
            // After a fixed substring is removed, the text is split at each occurrence of the
            // first key, which String.split treats as a regular expression; empty pieces are
            // dropped and the key is put back. Example: first key K turns 'K1xK2y' into records
            // 'K1x' and 'K2y'.
            String[] tempDict = str.replaceAll(RGTableCellDto.public_(""), "").split( extractConfig.getTableKey().get(0));
            List<String> dicts = new ArrayList<>(Arrays.asList(tempDict));
            dicts.removeIf(StringUtils::isEmpty);
            for(int i = 0, len = dicts.size(); i < len; i++) {
                String dict = extractConfig.getTableKey().get(0) + dicts.get(i);
                for (int j = 0, tableLen = extractConfig.getTableKey().size(); j < tableLen; j++) {
                    String matchKey = extractConfig.getTableKey().get(j);
                    String matchStr = JsonInfo.abstract_("") + matchKey + RGTableCellDto.public_("") + tableKeyRegText;
                    if (MatchTextUtil.isMatch(matchStr, dict)) {
                        JSONObject o = new JSONObject();
                        // Record numbers count from 1 and j is the key's position; the value is
                        // the trimmed text matchOne takes from the record with a pattern built
                        // from this key and tableKeyRegText.
                        o.put(JsonInfo.abstract_(""), i + 1);
                        o.put(RGTableCellDto.public_(""), j);
                        o.put(JsonInfo.abstract_(""), MatchTextUtil.matchOne(matchStr, dict).trim());
                        results.add(o);
                    }
                    // Only the last key has a fallback: when its pattern does not match the
                    // record, a second pattern built around that key is tried and its trimmed
                    // result is added.
                    if (j + 1 == tableLen && !MatchTextUtil.isMatch(matchStr, dict)) {
                        String matchKey2 = RGTableCellDto.public_("") + matchKey + JsonInfo.abstract_("");
                        JSONObject o = new JSONObject();
                        o.put(RGTableCellDto.public_(""), i + 1);
                        o.put(JsonInfo.abstract_(""), j);
                        o.put(RGTableCellDto.public_(""), MatchTextUtil.matchOne(matchKey2, dict).trim());
                        results.add(o);
                    }
                }
            }
        }
        return wrapResult(results);
    }

    /**
     * 解析为各个字典的值
     * @param tableDict   文本
     * @return             获取到的各个字典值
     */
    private JSONObject parseKeyValues(String tableDict) {
        JSONObject result = new JSONObject();
        String[] tableDictSplit1 =  tableDict.split(RGTableCellDto.public_(""));
        String[] tableDictSplit2 =  tableDict.split(JsonInfo.abstract_(""));
        if(tableDictSplit1.length + tableDictSplit2.length ==2) {
            return result;
        }
        String[] tableDicts;
        if(tableDictSplit1.length > tableDictSplit2.length) {
            tableDicts = tableDictSplit1;
        }else {
            tableDicts = tableDictSplit2;
        }
        // 是否为key值
        String key = tableDicts[0];
        for(int i = 1, len = tableDicts.length -1; i < len; i++) {
            String dict = tableDicts[i];
            // 最后一个分隔符之后的部分作为下一个key，之前的部分作为当前key的值
            String dictVal = dict.substring(dict.trim().lastIndexOf(RGTableCellDto.public_("")) +  1).trim();
            String dictKey = dict.substring(0, dict.trim().lastIndexOf(JsonInfo.abstract_("")))
                    .trim();
            result.put(key, dictKey);
            key = dictVal;
        }
        // 最后一个不需要判断key，为值
        result.put(key, tableDicts[tableDicts.length - 1]);
        return result;
    }

    /**
     * 包装数据
     */
    private List<ExtractResult> wrapResult(List<Object> data) {
        // Returns a one-element list in all cases; the data list, empty or not, is stored under
        // one fixed key of a JSONObject tagged TABLE with this channel's impl code.
        List<ExtractResult> results = new ArrayList<>();
        JSONObject r = new JSONObject();
        r.put(JsonInfo.abstract_(""), data);
        results.add(new ExtractResult(r, ReturnTypeEnum.TABLE.getKey(), implCodeDto().getImplCode()));
        return results;
    }

    /**
     * 收集与tableKey匹配的文本
     */
    private static String collectText(int startIdx, JSONArray tableCellArr, AnalysePDFTextRGConfig extractConfig, String tableKeyText) {
        StringBuilder sb = new StringBuilder();
        StringBuilder lastSb = new StringBuilder();
        // endIdx counts every entry that fails to match, not just consecutive ones, and is never
        // reset, so the scan ends once stopLine misses have built up across the range.
        int endIdx = 0;
        for (int i = startIdx, len = tableCellArr.size(); i < len; i++) {
            JSONObject o = tableCellArr.getJSONObject(i);
            // 终止匹配规则key
            if (!StringUtils.isEmpty(extractConfig.getStopKey()) && MatchTextUtil.isMatch(extractConfig.getStopKey(), o.getString(JsonInfo.abstract_(""))) ) {
                break;
            }
            String str = o.getString(RGTableCellDto.public_(""));
            // A missed entry is held in lastSb and put in front of the next one, so text split
            // across two entries can still match once joined. Example: 'Ke' misses and is held,
            // then the next entry 'y:5' is tested as 'Key:5' and, if it matches, appended whole.
            if (StringUtils.isNotBlank(lastSb)) {
                str = lastSb + str;
                lastSb = new StringBuilder();
            }
            // 正确情况将结果记录，错误为空隙记录
            if (!MatchTextUtil.isMatch(tableKeyText, str)) {
                endIdx++;
                // Reaching stopLine misses ends the scan and drops the text that just missed; held
                // text left when the entries run out is dropped too.
                if (endIdx >= extractConfig.getStopLine()) {
                    break;
                }
                lastSb.append(str);
            } else {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * 查找关键字所在行，返回其下一行的位置
     */
    private int findKeywordIndex(JSONArray tableCellArr, String keyword) {
        // Returns the index after the first entry matching the keyword; if that is the last entry
        // the result equals the array size, so collectText reads nothing and extract returns an
        // empty wrapped list.
        for (int i = 0, len = tableCellArr.size(); i < len; i++) {
            JSONObject o = tableCellArr.getJSONObject(i);
            if (MatchTextUtil.isMatch(keyword, o.getString(RGTableCellDto.public_(""))) ) {
                return i + 1;
            }
        }
        return -1;
    }
}
