/*
 * Pulls a text value out of an OCR response and optionally narrows it with patterns. extract first
 * picks the source value. When the config's fromTabFlag equals the JsonInfo.abstract_ string, the
 * source is the full text. Otherwise it is the entry under the element name in the response's text
 * object, and a companion entry gives the page number. The value is then matched against
 * cell_pattern in the first case or pattern in the second, returning the first non-empty match, or
 * the whole value when the list is empty. A missing value yields a result holding only an error
 * message.
 */
package com.garnedor.idp.extract.core.extractor.channel.ocr;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 普通OCR抽取器
 *
 */
@Component("ocrSimpleChannelExtractor")
public class OcrSimpleExtractor extends AbstractChannelExtractor<ConfigOcrResponse, OcrTextConfig> {

    private static final Logger log = LoggerFactory.getLogger(OcrSimpleExtractor.class);


    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.OCR_SIMPLE.getCode(),
                GroupLevel3Enum.OCR_SIMPLE.getName(),
                1);
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.OCR_SIMPLE.getLevel2Enum().getCode();
    }

    @Override
    public void before(ConfigOcrResponse doc, OcrTextConfig config) {
    }

    @Override
    public List<ExtractResult> extract(ConfigOcrResponse doc, OcrTextConfig config) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult> res = new ArrayList<>();
        // A null response still yields a one-element list holding a result with only an error
        // message.
        if (doc == null) {
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(JsonInfo.abstract_(""));
            res.add(result);
            return res;
        }
        // One location is shared by every branch; only the text-object path gives it a page
        // number.
        TempLocation location = new TempLocation();
        location.setFileId(doc.getFileId());
        Object field = null;
        // A null config or flag, or a flag of any other value, selects the text-object path.
        if (config != null && config.getFromTabFlag()!=null && config.getFromTabFlag().equals(JsonInfo.abstract_(""))) {
            field = doc.getFullText();
        } else {
            if (doc.getText() != null) {
                field = doc.getText().get(config.getElement_name());
                if (field != null) {
                    // The companion entry's key is the element name joined with a
                    // JsonInfo.abstract_ string. Its stored page index is 0-based, so 1 is added;
                    // without the entry the page number stays unset.
                    JSONObject pageInfo = doc.getText().getJSONObject(config.getElement_name() + JsonInfo.abstract_(""));
                    if (pageInfo != null) {
                        location.setPageNum(pageInfo.getInteger(JsonInfo.abstract_("")) + 1);
                    }
                }
            }
        }
        if (field != null) {
            // Repeats the flag test above so that full text is matched with cell_pattern and an
            // element's text with pattern.
            if (config.getFromTabFlag()!=null && JsonInfo.abstract_("").equals(config.getFromTabFlag())) {
                if (CollUtil.isNotEmpty(config.getCell_pattern())) {
                    for (String pattern : config.getCell_pattern()) {
                        // Patterns are tried only on String values; a non-string value with a
                        // non-empty pattern list matches nothing.
                        if (StringUtils.isNotEmpty(pattern) && field instanceof String) {
                            // Patterns are tried in list order, and the first non-empty match
                            // returns at once, so later patterns are never tried.
                            String res_txt = MatchTextUtil.matchOne(pattern, field.toString());
                            if (!StringUtils.isEmpty(res_txt)) {
                                // Context keeps the whole value while text holds only the matched
                                // part.
                                location.setContext(field.toString());
                                location.setText(res_txt);
                                res.add(new ExtractResult(res_txt, location, ReturnTypeEnum.STRING.getKey(), GroupLevel3Enum.OCR_SIMPLE.getCode()));
                                return res;
                            }
                        }
                    }
                } else {
                    // Without patterns, the whole value becomes context, text and result, and a
                    // non-string value is rendered with toString.
                    location.setContext(field.toString());
                    location.setText(field.toString());
                    res.add(new ExtractResult(field, location, ReturnTypeEnum.STRING.getKey(), GroupLevel3Enum.OCR_SIMPLE.getCode()));
                }
            } else {
                if (CollUtil.isNotEmpty(config.getPattern())) {
                    for (String pattern : config.getPattern()) {
                        if (StringUtils.isNotEmpty(pattern) && field instanceof String) {
                            String res_txt = MatchTextUtil.matchOne(pattern, field.toString());
                            if (!StringUtils.isEmpty(res_txt)) {
                                location.setContext(field.toString());
                                location.setText(res_txt);
                                res.add(new ExtractResult(res_txt, location, ReturnTypeEnum.STRING.getKey(), GroupLevel3Enum.OCR_SIMPLE.getCode()));
                                return res;
                            }
                        }
                    }
                } else {
                    // Same as the no-pattern branch above, applied to the element's own text.
                    location.setContext(field.toString());
                    location.setText(field.toString());
                    res.add(new ExtractResult(field, location, ReturnTypeEnum.STRING.getKey(), GroupLevel3Enum.OCR_SIMPLE.getCode()));
                }
            }
        } else {
            ExtractResult result = new ExtractResult();
            // The response's own error message takes precedence over the fixed message.
            if (StringUtils.isNotEmpty(doc.getErrorMsg())) {
                result.setExtractErrorMsg(doc.getErrorMsg());
            } else {
                result.setExtractErrorMsg(JsonInfo.abstract_(""));
            }
            res.add(result);
            return res;

        }
        // Reached after a no-pattern result, or when no pattern matched; in that case the list is
        // empty and carries no error result.
        return res;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return OcrTextConfig.class;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> datatype = new ArrayList<>();
        // STRING is the only return type this extractor produces.
        datatype.add(ReturnTypeEnum.STRING.getKey());
        return datatype;
    }
}
