/*
 * Spring component that pulls one value out of a fastjson object by a path taken from the extract
 * config. extract first rejects a blank jsonKey and then a null or empty input object; in either
 * case it returns a single ExtractResult that carries only an error message. Otherwise it hands
 * the lookup to JsonPathExtractor.extractValue and wraps any non-null value as an OBJECT result
 * tagged with this extractor's implementation code. The other overrides register the extractor
 * under the JSON_OBJECT group, declare OBJECT as its only output type and leave before empty.
 */
package com.garnedor.idp.extract.core.extractor.channel.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.json.JsonPathExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.json.JsonExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * JSON数据提取实现
 *
 */
@Component(value="jsonInfoChannelExtractor")
public class JSONExtractor extends AbstractChannelExtractor<JsonInfo, JsonExtractConfig> {
    private static final Logger log = LoggerFactory.getLogger(JSONExtractor.class);

    @Override
    public List<ExtractResult> extract(JsonInfo jsonResult, JsonExtractConfig config) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult>extractResultList=new ArrayList<>();
        // The key is checked before the input, so a missing config key is reported even when the
        // JSON is also absent; whitespace-only keys count as blank because of trim.
        if (config.getJsonKey() == null || config.getJsonKey().trim().isEmpty()) {
            ExtractResult extractResult=new ExtractResult();
            extractResult.setExtractErrorMsg(RGTableCellDto.public_(""));
            extractResultList.add(extractResult);
            return extractResultList;
        }
        // The short-circuit order means the cast runs only on a non-null value, and getJsonObject
        // must hold a JSONObject there for the cast to succeed.
        if (jsonResult == null || jsonResult.getJsonObject() == null || ((JSONObject) jsonResult.getJsonObject()).isEmpty()) {
            log.info(JsonInfo.abstract_(""));
            ExtractResult extractResult=new ExtractResult();
            extractResult.setExtractErrorMsg(RGTableCellDto.public_(""));
            extractResultList.add(extractResult);
            return extractResultList;
        }
        Object result = JsonPathExtractor.extractValue(jsonResult.getJsonObject(), config.getJsonKey());
        log.info(JsonInfo.abstract_(""), result);
        // 获取指定键的值
        if (result!=null) {
            // A null lookup result leaves the list empty rather than adding an error entry, so
            // callers can tell "no value at this path" apart from "bad key or empty input".
            extractResultList.add(new ExtractResult(result, ReturnTypeEnum.OBJECT.getKey(), implCodeDto().getImplCode()));
        }
        return extractResultList;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.JSON_OBJECT.getLevel2Enum().getCode();
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return JsonExtractConfig.class;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> supportDataTypes = new ArrayList<>();
        supportDataTypes.add(ReturnTypeEnum.OBJECT.getKey());
        return supportDataTypes;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.JSON_OBJECT.getCode(), GroupLevel3Enum.JSON_OBJECT.getName(),1);
    }

    @Override
    public void before(JsonInfo input, JsonExtractConfig config) {

    }

    /**
     * 根据路径获取对象，支持多层嵌套获取
     */
    public static Object getNestedValue(JSON json, String path) {
        // Walks the path one segment at a time, splitting on the separator from
        // RGTableCellDto.public_, which String.split treats as a regex. A missing key makes
        // current null, and the next segment then returns null because null is not a JSONObject.
        // extract does not call this method.
        Object current = json;
        for (String key : path.split(RGTableCellDto.public_(""))) {
            if (current instanceof JSONObject) {
                current = ((JSONObject) current).get(key);
            } else {
                return null;
            }
        }
        return current;
    }
}
