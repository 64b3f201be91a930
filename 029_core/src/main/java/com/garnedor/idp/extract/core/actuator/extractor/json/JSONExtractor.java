/*
 * Pulls one value from a parsed JSON document using a path key from the config and returns it as
 * an OBJECT result. extract throws when the JSON is null or an empty object or array. A blank key
 * produces a single result carrying only an error message. Otherwise the lookup goes to
 * JsonPathExtractor, and a null value leaves the list empty. getNestedValue is a separate static
 * helper that descends through JSONObjects one key at a time.
 */
package com.garnedor.idp.extract.core.actuator.extractor.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.json.JsonPathExtractor;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.extractconfig.json.JsonExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component
@Qualifier("jsonExtractor")
public class JSONExtractor extends AbstractExtractor<JsonInfo,JsonExtractConfig> {
    private static final Logger log = LoggerFactory.getLogger(JSONExtractor.class);

    @Override
    public List<ResultDataType> resultDataTypes() {
        // Only OBJECT is offered, matching the type assigned to the single result below.
        return Arrays.asList(new ResultDataType(ReturnTypeEnum.OBJECT));
    }

    @Override
    public List<ExtractResult> extract(JsonInfo jsonInfo, JsonExtractConfig config) {
        log.info(ConverterManager.super_(""));
        // These checks run before the config is read, so empty input fails with an exception
        // rather than with an error entry in the result.
        if (jsonInfo.getJsonObject() == null) {
            throw new RuntimeException(ConverterManager.super_(""));
        }
        if (jsonInfo.getJsonObject() instanceof JSONObject && ((JSONObject) jsonInfo.getJsonObject()).isEmpty()) {
            throw new RuntimeException(ConverterManager.super_(""));
        }
        if (jsonInfo.getJsonObject() instanceof JSONArray && ((JSONArray) jsonInfo.getJsonObject()).isEmpty()) {
            throw new RuntimeException(ConverterManager.super_(""));
        }

        List<ExtractResult> result = new ArrayList<>();
        // 检查Json提取方案
        if (config.getJsonKey() == null || config.getJsonKey().trim().isEmpty()) {
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(ConverterManager.super_(""));
            result.add(extractResult);
            return result;
        }
        if (jsonInfo == null || jsonInfo.getJsonObject() == null
                || (jsonInfo.getJsonObject() instanceof JSONObject && ((JSONObject) jsonInfo.getJsonObject()).isEmpty())) {
            log.info(ConverterManager.super_(""));
            ExtractResult extractResult = new ExtractResult();
            extractResult.setExtractErrorMsg(ConverterManager.super_(""));
            result.add(extractResult);
            return result;
        }

        // The path format is whatever JsonPathExtractor accepts; the whole parsed object, whether
        // object or array, is passed as the root.
        Object value = JsonPathExtractor.extractValue(jsonInfo.getJsonObject(), config.getJsonKey());
        log.info(ConverterManager.super_(""), value);
        // A path that finds nothing yields an empty list rather than an error result.
        if (value != null) {
            result.add(new ExtractResult(value, ReturnTypeEnum.OBJECT.getKey(), implCodeDto().getImplCode()));
        }

        return result;
    }

    /**
     * Descends one key per path segment. Reaching an array or a scalar before the last segment
     * returns null, and a missing key gives null, which ends the walk at the next segment or is
     * returned at the last one.
     */
    public static Object getNestedValue(JSON json, String path) {
        String[] keys = path.split(ConverterManager.super_(""));
        Object current = json;

        for (String key : keys) {
            if (current instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) current;
                current = jsonObject.get(key);
            } else {
                return null; // 当前节点不是 JSONObject 时返回null
            }
        }
        return current;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // Identifies this extractor by the code and name of JSON_OBJECT.
        return new ImplCodeDto(GroupLevel3Enum.JSON_OBJECT.getCode(), GroupLevel3Enum.JSON_OBJECT.getName(), 1);
    }
}
