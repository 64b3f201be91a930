/*
 * Returns one text value from an OCR response for a configured element. The value comes from the
 * response's full text when the table flag is set, or from its text map by element name otherwise.
 * When regex patterns are configured, the first pattern that yields a non-empty match decides the
 * result, and no match yields an empty list. Without patterns the whole value is returned as a
 * string result, while a missing value yields a single result carrying an error message. The
 * generic extract entry point casts its arguments and delegates to the typed method.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.extractconfig.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * 根据 调用OCR接口 返回的config.element_name 在对应字段中找到其对应的值，返回
 */
@Service
@Qualifier("ocrExtractor")
public class OcrSimpleExtractor extends AbstractOcrExtractor {
    private static final Logger log = LoggerFactory.getLogger(OcrSimpleExtractor.class);

    @Override
    public List<ResultDataType> resultDataTypes() {
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.STRING));
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIMPLE.getCode(), GroupLevel3Enum.OCR_SIMPLE.getName(), 1);
    }

    public List<ExtractResult> extract(ConfigOcrResponse response, OcrTextConfig config) {
        log.info(ConverterManager.super_(""));
        List<ExtractResult> extractResultList = new ArrayList<>();
        if (response == null) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(DocExtractMcpService.long_(""));
            extractResultList.add(extractResult);
            return extractResultList;
        }
        TempLocation location = new TempLocation();
        location.setFileId(response.getFileId());
        Object value = null;
        // The table flag is compared with the value ConverterManager.super_ returns; when it
        // matches, the full text is used and the element name is ignored.
        if (config != null && config.getFromTabFlag() != null && config.getFromTabFlag().equals(ConverterManager.super_(""))) {
            value = response.getFullText();
        } else {
            // Otherwise the value comes from the text map under the element name; a null text map
            // leaves the value null.
            if (response.getText() != null) {
                value = response.getText().get(config.getElement_name());
                if (value != null) {
                    // A companion object stored under the element name plus a suffix holds the
                    // zero-based page index, read under its own key and stored one-based: index 0
                    // becomes page 1.
                    JSONObject match = response.getText().getJSONObject(config.getElement_name() + DocExtractMcpService.long_(""));
                    if (match != null) {
                        int pageNum = match.getInteger(ConverterManager.super_(""));
                        location.setPageNum(pageNum + 1);
                    }

                }
            }

        }

        // Both a missing full text and a missing element end here with one error result,
        // preferring the response's own message.
        if (value == null) {
            ExtractResult extractResult = new ExtractResult();
            if (StringUtils.isNotEmpty(response.getErrorMsg())) {
                extractResult.setExtractErrorMsg(response.getErrorMsg());
            } else {
                extractResult.setExtractErrorMsg(DocExtractMcpService.long_(""));
            }
            extractResultList.add(extractResult);
            return extractResultList;
        }

        // 从表格中提取文字
        if (config.getFromTabFlag() != null && ConverterManager.super_("").equals(config.getFromTabFlag())) {
            List<String> cellPatternList = config.getCell_pattern();
            String match;
            // 如果配置了正则表达式，则提取返回正则表达式匹配上的值
            if (CollUtil.isNotEmpty(cellPatternList)) {
                for (String cellPattern : cellPatternList) {
                    // Blank patterns are skipped, not treated as match-all.
                    if (!StringUtils.isNotEmpty(cellPattern)) {
                        continue;
                    }
                    // 对值进行正则表达式匹配
                    if (value instanceof String) {
                        // Only String values are matched; for any other value type every pattern
                        // is skipped and the empty list below is returned.
                        match = MatchTextUtil.matchOne(cellPattern, value.toString());
                        if (!StringUtils.isEmpty(match)) {
                            // Context keeps the full value while text holds only the matched part.
                            location.setContext(value.toString());
                            // 只返回匹配上的值
                            location.setText(match);
                            ExtractResult extractResult = new ExtractResult(match, location, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode());
                            extractResultList.add(extractResult);
                            return extractResultList;
                        }
                    }
                }
                // Configured patterns with no match return an empty list, with no error result at
                // all.
                return extractResultList;
            }
            // Without cell patterns the whole full text is returned as the value.
            location.setContext(value.toString());
            location.setText(value.toString());
            ExtractResult extractResult = new ExtractResult(value, location, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode());
            extractResultList.add(extractResult);
            return extractResultList;
        }


        // 如果配置了正则表达式，进行正则表达式匹配；
        List<String> patternList = config.getPattern();
        String match;
        // Same first-match rule as the table branch, applied to the element's value with the
        // pattern list.
        if (CollUtil.isNotEmpty(patternList)) {
            for (String pattern : patternList) {
                if (!StringUtils.isNotEmpty(pattern)) {
                    continue;
                }
                // 对值进行正则表达式匹配
                if (value instanceof String) {
                    match = MatchTextUtil.matchOne(pattern, value.toString());
                    if (!StringUtils.isEmpty(match)) {
                        location.setContext(value.toString());
                        location.setText(match);

                        ExtractResult extractResult = new ExtractResult(match, location, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode());
                        extractResultList.add(extractResult);
                        return extractResultList;
                    }
                }
            }
            // 如果配置了正则表达式一条都没匹配上则返回空
            return extractResultList;
        }

        // With no patterns configured, non-String values are returned as they are, while the
        // location holds their toString form.
        location.setContext(value.toString());
        location.setText(value.toString());
        ExtractResult extractResult = new ExtractResult(value, location, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode());
        extractResultList.add(extractResult);
        return extractResultList;
    }

    @Override
    public List extract(Object response, ExtractConfig config) {
        // Arguments of other types fail here with ClassCastException.
        return extract((ConfigOcrResponse) response, (OcrTextConfig) config);
    }
}
