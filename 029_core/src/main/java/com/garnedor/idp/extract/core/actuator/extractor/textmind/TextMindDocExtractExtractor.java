/*
 * Turns a TextMind document-extraction response into extraction results for one configured field.
 * extract walks a fixed nesting of JSON objects inside the response's doc-extract payload. The
 * config key picks the entity list, and one ExtractResult is built from the first entity's value,
 * the first text block's box and its page number. A null or empty payload, or the branch without
 * the expected top-level key, yields a single result that carries only an error message. Missing
 * levels down to the entity list, or a status that does not match, yield an empty list.
 * resultDataTypes and implCodeDto declare a STRING result under the TEXTMIND_DOC_EXTRACT group.
 */
package com.garnedor.idp.extract.core.actuator.extractor.textmind;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindResponse;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.nlp.TextMindConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.TempLocation;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("textMindExtractor")
public class TextMindDocExtractExtractor extends AbstractExtractor<TextMindResponse, TextMindConfig> {
    private static final Logger log = LoggerFactory.getLogger(TextMindDocExtractExtractor.class);

    @Override
    public List<ExtractResult> extract(TextMindResponse rawData, TextMindConfig config) {
        log.info(DocExtractMcpService.long_(""));
        List<ExtractResult> results = new ArrayList<>();
        String type = config.getDataType();
        // A null response or null payload gives one error-only result instead of an exception, so
        // this path never returns an empty list.
        if (rawData == null || rawData.getDocExtractResult() == null) {
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(DocExtractMcpService.long_(""));
            results.add(result);
            return new ArrayList<>(results);
        }

        JSONObject docExtractResult = rawData.getDocExtractResult();
        // An empty JSON object is treated like a missing one: the single result has only its error
        // message set.
        if (docExtractResult.isEmpty()) {
            ExtractResult result = new ExtractResult();
            result.setExtractErrorMsg(DocExtractMcpService.long_(""));
            results.add(result);
            return new ArrayList<>(results);
        }

        // Whether this top-level key is present selects the path. Without it the payload is taken
        // as an error response, and three of its fields are copied into the message below.
        if (docExtractResult.get(DocExtractMcpService.long_("")) != null) {
            JSONObject result = docExtractResult.getObject(DocExtractMcpService.long_(""), JSONObject.class);
            // Unlike the checks above, a missing nested object or status field returns an empty
            // list with no error result.
            if (result == null || !result.containsKey(DocExtractMcpService.long_(""))) {
                return new ArrayList<>(results);
            }
            // The status is read through toString(), so it may be a JSON boolean or a string. It
            // is lowercased with Locale.ROOT so the comparison does not depend on the server
            // locale.
            String success = result.get(DocExtractMcpService.long_("")).toString();
            log.info(DocExtractMcpService.long_("") + success);

            if (success.toLowerCase(Locale.ROOT).equals(DocExtractMcpService.long_(""))) {
                log.info(DocExtractMcpService.long_(""));
                if (result.containsKey(DocExtractMcpService.long_(""))) {
                    JSONArray data = result.getJSONArray(DocExtractMcpService.long_(""));
                    if (data != null && data.size() > 0) {
                        // Only the first element of the data array is read; any further elements
                        // are ignored.
                        JSONObject data0 = data.getJSONObject(0);
                        if (data0 != null && data0.containsKey(DocExtractMcpService.long_(""))) {
                            JSONObject content = data0.getJSONObject(DocExtractMcpService.long_(""));
                            TempLocation location = new TempLocation();
                            if (content.containsKey(DocExtractMcpService.long_(""))) {
                                JSONObject entityResult = content.getJSONObject(DocExtractMcpService.long_(""));
                                // The entity map is looked up with config.getKey(), so the
                                // configured key must match a key in the response exactly.
                                JSONArray keyEntities = entityResult.getJSONArray(config.getKey());
                                if (keyEntities != null && !keyEntities.isEmpty()) {
                                    // Only the first entity for the key is used. A null first
                                    // entry still produces a result below, with an empty name and
                                    // an empty location.
                                    JSONObject item = keyEntities.getJSONObject(0);
                                    String name = "";
                                    if (item != null) {
                                        name = item.getString(DocExtractMcpService.long_(""));
                                        location.setText(name);
                                        if (item.containsKey(DocExtractMcpService.long_(""))) {
                                            JSONArray textBlocks = item.getJSONArray(DocExtractMcpService.long_(""));
                                            if (textBlocks != null && textBlocks.size() > 0) {
                                                JSONObject textBlock = textBlocks.getJSONObject(0);
                                                if (textBlock != null && textBlock.containsKey(DocExtractMcpService.long_(""))) {
                                                    JSONArray pos = textBlock.getJSONArray(DocExtractMcpService.long_(""));
                                                    if (pos != null && pos.size() > 0) {
                                                        // The box has four slots, and when the position
                                                        // array has fewer entries the remaining slots stay
                                                        // null. For example, [10, 20, 300] gives {10, 20,
                                                        // 300, null}.
                                                        Integer[] intArray = new Integer[4];
                                                        for (int i = 0, n = pos.size(); i < n; i++) {
                                                            intArray[i] = pos.getInteger(i);
                                                        }
                                                        location.setTextBox(intArray);
                                                    }
                                                    // The page number is set whenever the text block has
                                                    // the position key, even when the position array
                                                    // itself is null or empty.
                                                    location.setPageNum(textBlock.getInteger(DocExtractMcpService.long_("")));
                                                }
                                            }
                                        }
                                    }
                                    // Reached whenever the entity list is non-empty, so the
                                    // location may carry only text, or nothing, when deeper fields
                                    // are absent.
                                    ExtractResult res = new ExtractResult(name, location, type, config.getType());
                                    results.add(res);
                                }
                            }
                        }
                    }
                }
            } else {
                // A non-matching status only logs a field of the result object, then falls through
                // to return the still-empty list.
                log.info(new StringBuilder().insert(0, DocExtractMcpService.long_("")).append((Object)result.get(DocExtractMcpService.long_(""))).toString());
            }
            return new ArrayList<>(results);
        } else {
            ExtractResult result = new ExtractResult();
            // The message joins three payload fields with fixed separators. Absent fields appear
            // as the text null through string concatenation.
            result.setExtractErrorMsg(DocExtractMcpService.long_("")
                    + docExtractResult.get(DocExtractMcpService.long_(""))
                    + DocExtractMcpService.long_("")
                    + docExtractResult.get(DocExtractMcpService.long_(""))
                    + DocExtractMcpService.long_("")
                    + docExtractResult.get(DocExtractMcpService.long_("")));
            results.add(result);
            return new ArrayList<>(results);
        }

    }

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Declares a single STRING result type.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.STRING));
    }


    @Override
    public ImplCodeDto implCodeDto() {
        // Registers the extractor under the TEXTMIND_DOC_EXTRACT group code and name.
        return new ImplCodeDto(GroupLevel3Enum.TEXTMIND_DOC_EXTRACT.getCode(), GroupLevel3Enum.TEXTMIND_DOC_EXTRACT.getName(),1);
    }

}
