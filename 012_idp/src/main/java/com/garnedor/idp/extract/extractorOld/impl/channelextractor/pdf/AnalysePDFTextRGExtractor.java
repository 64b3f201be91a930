/*
 * Turns PDF text blocks into a list of key-value rows, each block's text split on ASCII or
 * full-width colons. extract optionally starts after a keyword block, then reads blocks in order
 * until a stop-key match or until enough empty or incomplete rows have been counted. Blocks
 * holding every configured table key are treated as header rows and dropped. after hands the list
 * back unchanged.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf;

import cn.hutool.core.util.ObjectUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.AnalysePDFTextRGConfig;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.AbstractChannelExtractor;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 可解析pdf表格
 */
@Component("analysePDFTableExtractor")
public class AnalysePDFTextRGExtractor extends AbstractChannelExtractor<JSONObject, AnalysePDFTextRGConfig> {



    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.ANALYSE_PDF_TABLE.getCode(), "可解析pdf表格");
    }

    @Override
    @PostConstruct
    public void init() {
        // Runs once Spring has built the bean, because of @PostConstruct; it only delegates to the
        // parent's init.
        super.init();
    }

    /**
     * 之前的方法
     * @param wordInfo
     * @param wordTableConfig
     */
    @Override
    public void before(JSONObject wordInfo, AnalysePDFTextRGConfig wordTableConfig) {

    }

    /**
     * 提取支持方式 ：
     * 1、关键字： 关键字后的文本块按冒号（:或：）解析kv
     *
     * @param structureInfo
     * @param config
     * @return
     */
    @Override
    public List<Object> extract(JSONObject structureInfo, AnalysePDFTextRGConfig config) {
        List<Object> result = new ArrayList<>();
        JSONArray textBlocks = structureInfo.getJSONArray("textBlocks");

        // With no keyword, scanning starts at block 0; otherwise findIndex gives the block after
        // the match, and a missing keyword yields an empty list.
        int startIndex = 0;
        if (!StringUtils.isEmpty(config.getKeyword())) {
            startIndex = findIndex(textBlocks, config.getKeyword());
            if (startIndex == -1) {
                return result;
            }
        }

        // Never reset inside the loop, so stopLine bounds the total of empty or incomplete rows
        // seen after the first kept row, not a consecutive run.
        int blankLineCount = 0;
        boolean start = false;
        boolean hasTableKey = ObjectUtil.isNotNull(config.getTableKey());
        int blockCount = textBlocks.size();
        for (int i = startIndex; i < blockCount; i++) {
            JSONObject textBlock = textBlocks.getJSONObject(i);
            if (MatchTextUtil.isMatch(config.getStopKey(), textBlock.getString("text"))) {
                return result;
            }

            // 解析出kv
            JSONObject jsonObject = textToJSONObject(textBlock.getString("text"));
            // Before the first row is kept, start is false, so an empty map is not counted here
            // and falls through to the checks below.
            if (jsonObject.isEmpty() && start) {
                blankLineCount++;
                if (blankLineCount >= config.getStopLine()) {
                    return result;
                }
                continue;
            }

            // 判断是否是表头
            if (hasTableKey) {
                // A block containing every table key is taken as the header and skipped; a block
                // missing one is still added below, and once rows have started it also counts
                // toward stopLine.
                boolean isKey = true;
                int keyCount = config.getTableKey().size();
                for (int keyIndex = 0; keyIndex < keyCount; keyIndex++) {
                    String tableKey = (String) config.getTableKey().get(keyIndex);
                    if (!jsonObject.containsKey(tableKey)) {
                        isKey = false;
                        if (start) {
                            blankLineCount++;
                            if (blankLineCount >= config.getStopLine()) {
                                return result;
                            }
                        }
                        break;
                    }
                }
                if (isKey) continue;
            }
            result.add(jsonObject);
            start = true;
        }
        return result;
    }

    /**
     * 解析结果后置处理方法
     * @param list
     */
    @Override
    public Object after(List<Object> list, AnalysePDFTextRGConfig config) {
        return list;
    }

    /**
     * 根据冒号切分字段
     * @param text
     * @return
     */
    private JSONObject textToJSONObject(String text) {
        JSONObject jsonObject = new JSONObject();
        // split drops trailing empty strings, so "Name:" gives one piece and "Name: " gives two.
        String[] english = text.split(":");
        String[] chinese = text.split("：");

        // A total of 2 means neither separator split the text, so the block yields an empty
        // object.
        if((english.length + chinese.length) == 2){
            return jsonObject;
        }

        // On a tie the full-width split wins, e.g. "a:b：c" gives key "a:b" with value "c".
        String[] texts = english.length > chinese.length ? english : chinese;
        String key = texts[0];
        int lastIndex = texts.length - 1;

        // Each middle piece holds a value, then the next key after its last space: "Name:Tom
        // Age:20" gives Name=Tom, Age=20; a piece with no space becomes the next key with an empty
        // value.
        for (int i = 1; i < lastIndex; i++) {
            String t = texts[i];
            String s = t.trim();
            int space = s.lastIndexOf(" ");
            String nextKey = s.substring(space + 1).trim();
            String value = space < 0 ? "" : s.substring(0, space).trim();
            jsonObject.put(key, value);
            key = nextKey;
        }
        // The final piece is stored untrimmed, unlike the middle values.
        jsonObject.put(key, texts[texts.length -1]);

        return jsonObject;
    }

    /**
     * 查找关键字下标
     * @param textBlocks
     * @param keyword
     * @return
     */
    private int findIndex(JSONArray textBlocks, String keyword) {
        int size = textBlocks.size();
        for (int i = 0; i < size; i++) {
            JSONObject textBlock = textBlocks.getJSONObject(i);
            if (MatchTextUtil.isMatch(keyword, textBlock.getString("text"))) {
                // Returns the position after the match, so the keyword block itself is never
                // parsed; a match in the last block yields an empty result.
                return i + 1;
            }
        }
        return -1;
    }
}
