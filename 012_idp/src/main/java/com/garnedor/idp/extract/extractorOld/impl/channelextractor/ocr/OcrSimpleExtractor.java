/*
 * Pulls a text value out of an OCR response and can narrow it with regular expressions, adding at
 * most one result. extract first picks a source. When fromTabFlag equals the
 * RGTableCellDto.instanceof_ string, it takes the response's full text. Otherwise it takes the
 * entry under the element name in the text JSON, and a companion object keyed by that name plus a
 * suffix supplies the page number. It then tries the matching pattern list (cell_pattern for the
 * full-text case, pattern otherwise) in order and keeps the first non-empty match; with no
 * patterns the whole value is returned.
 */
package com.garnedor.idp.extract.extractorOld.impl.channelextractor.ocr;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigOcrResponse;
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

/**
 * 基于ocr的简单抽取
 *
 */
@Component
public class OcrSimpleExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrTextConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrSimpleExtractor.class);

    @Override
    public void before(ConfigOcrResponse configOcrResponse, OcrTextConfig textConfig) {
    }

    @PostConstruct
    @Override
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {

        return new ImplCodeDto(GroupLevel3Enum.OCR_SIMPLE.getCode(), GroupLevel3Enum.OCR_SIMPLE.getName());
    }

    /**
     * 解析配置样版统一接口
     */
    @Override
    public List<ExtractResult> extract(ConfigOcrResponse configOcrResponse, OcrTextConfig config) {
        log.info(RGTableCellDto.instanceof_(""));
        List<ExtractResult> list = new ArrayList<>();
        // A null response returns an empty list before the config is read.
        if (configOcrResponse == null) {
            return list;
        }
        // One location object serves whichever result is built; its page number is set only in the
        // per-element branch, and its context and text are set where a result is made.
        TempLocation tempLocation = new TempLocation();
        Object obj = null;
        /**
         * 表格内全文信息
         */
        if (config != null && config.getFromTabFlag() != null && config.getFromTabFlag().equals(RGTableCellDto.instanceof_(""))) {
            obj = configOcrResponse.getFullText();
        } else {
            if (configOcrResponse.getText() != null) {
                // The value may be any JSON type; this matters below, because patterns are applied
                // only when it is a String.
                obj = configOcrResponse.getText().get(config.getElement_name());
                if (obj != null) {
                    // The companion key is the element name with the RGTableCellDto.instanceof_
                    // suffix appended; one integer field of that object is read as the page index.
                    JSONObject object = configOcrResponse.getText().getJSONObject(config.getElement_name() + RGTableCellDto.instanceof_(""));
                    if (object != null) {
                        // The stored page is the index plus one, e.g. an index of 2 becomes page
                        // 3.
                        tempLocation.setPageNum(object.getInteger(RGTableCellDto.instanceof_("")) + 1);
                    }
                }
            }
        }
        // No value from the chosen source means no result.
        if (obj == null) {
            return list;
        }
        //如果是从表格中提取
        if (config.getFromTabFlag() != null && RGTableCellDto.instanceof_("").equals(config.getFromTabFlag())) {
            List<String> cell_pattern = config.getCell_pattern();
            if (CollUtil.isNotEmpty(cell_pattern)) {
                // Patterns are tried in list order, and the loop stops at the first non-empty
                // match, so at most one result is added. Empty patterns and non-String values are
                // skipped, and if nothing matches the list stays empty.
                for (String pattern : cell_pattern) {
                    if (StringUtils.isNotEmpty(pattern) && obj instanceof String) {
                        // A null or empty return from matchOne counts as no match, and the next
                        // pattern is tried.
                        String res = MatchTextUtil.matchOne(pattern, obj.toString());
                        if (!StringUtils.isEmpty(res)) {
                            ExtractResult extractResult = new ExtractResult<>(res, tempLocation, ReturnTypeEnum.STRING.
                                    getKey(), GroupLevel3Enum.OCR_SIMPLE.getCode());
                            // Context keeps the whole source text while text holds only the
                            // matched part.
                            tempLocation.setContext(obj.toString());
                            tempLocation.setText(res);
                            list.add(extractResult);
                            break;
                        }
                    }
                }
            } else {
                // With no cell patterns, the whole value (via toString) becomes both context and
                // text, and the raw value is the result.
                tempLocation.setContext(obj.toString());
                tempLocation.setText(obj.toString());
                ExtractResult extractResult = new ExtractResult<>(obj, tempLocation, ReturnTypeEnum.STRING.getKey()
                        , GroupLevel3Enum.OCR_SIMPLE.getCode());
                list.add(extractResult);
            }
        } else {
            // For per-element values the general pattern list is applied the same way: first
            // non-empty match wins.
            List<String> pattern = config.getPattern();
            //按正则抽取
            if (CollUtil.isNotEmpty(pattern)) {
                for (String emPattern : pattern) {
                    if (StringUtils.isNotEmpty(emPattern) && obj instanceof String) {
                        String res = MatchTextUtil.matchOne(emPattern, obj.toString());
                        if (!StringUtils.isEmpty(res)) {
                            ExtractResult extractResult = new ExtractResult<>(res, tempLocation, ReturnTypeEnum.STRING.
                                    getKey(), GroupLevel3Enum.OCR_SIMPLE.getCode());
                            tempLocation.setContext(obj.toString());
                            tempLocation.setText(res);
                            list.add(extractResult);
                            break;
                        }
                    }
                }
            } else {
                // With no patterns, the whole value is returned unchanged, with context and text
                // both set to its string form.
                tempLocation.setContext(obj.toString());
                tempLocation.setText(obj.toString());
                ExtractResult extractResult = new ExtractResult<>(obj, tempLocation, ReturnTypeEnum.STRING.getKey()
                        , GroupLevel3Enum.OCR_SIMPLE.getCode());
                list.add(extractResult);
            }
        }
        return list;
    }
}
