/*
 * Spring service that reads values from an already parsed JSONObject by key paths configured on
 * extract items. Items are first narrowed to those with a JSON_OBJECT type info. Each kept item
 * yields one ExtractRecord, filled from the first JSON config whose path resolves to a non-null
 * value. before passes the input through unchanged.
 */
package com.garnedor.idp.extract.extractorOld.impl.extractor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class JsonExtractor extends AbstractExtractor<JSONObject, JSONObject> {
    private static final Logger log = LoggerFactory.getLogger(JsonExtractor.class);

    public static void main(String[] args) {
        String str = RGTableCellDto.instanceof_("");
        System.out.println(str.matches(RGTableCellDto.instanceof_("")));
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(RGTableCellDto.instanceof_(""), RGTableCellDto.instanceof_(""));
    }

    @Override
    public List<ExtractRecord> extract(List<ExtractItemDto> items, JSONObject jsonObject) {
        log.info(RGTableCellDto.instanceof_(""));
        // 过滤出来解析类型是json的，其他的都不要
        items = items.stream().filter(i -> {
            List<ExtractTypeInfo> extractTypeInfoList = i.getTypeInfoList();
            if (CollUtil.isEmpty(extractTypeInfoList)) {
                return false;
            }
            return extractTypeInfoList.stream().anyMatch(e -> GroupLevel3Enum.JSON_OBJECT.getCode().equals(e.getExtractType()));
        }).collect(Collectors.toList());
        List<ExtractRecord> extractRecordList = new ArrayList<>();
        for (ExtractItemDto i : items) {
            ExtractRecord extractRecord = new ExtractRecord();
            extractRecord.setExtractItemId(i.getId());
            // The record is added before any lookup, so an item whose paths all fail still returns
            // a record carrying only its item id.
            extractRecordList.add(extractRecord);
            for (ExtractTypeInfo e : i.getTypeInfoList()) {
                try {
                    if (GroupLevel3Enum.JSON_OBJECT.getCode().equals(e.getExtractType())) { // 只取第一个取到值的配置结果，其他的都不要
                        Map<String, Object> extractConfig = e.getExtractConfig();
                        if (extractConfig == null) {
                            continue;
                        }
                        // Configs lacking this entry, or where it is blank after trim, are skipped
                        // without touching the record.
                        if (extractConfig.get(RGTableCellDto.instanceof_("")) == null || extractConfig.get(RGTableCellDto.instanceof_("")).toString().trim().isEmpty()) {
                            continue;
                        }
                        Object result = getNestedValue(jsonObject, extractConfig.get(RGTableCellDto.instanceof_("")).toString());
                        log.info(RGTableCellDto.instanceof_(""), result);
                        if (result != null) {
                            extractRecord.setResultObject(result);
                            extractRecord.setResult(JSONObject.toJSONString(result));
                            // Stops at the first non-null value; a null result lets the next JSON
                            // config for the same item try.
                            break;
                        }
                    }
                } catch (Exception exception) {
                    // A failure in one config is logged, and the loop moves on to the next one.
                    log.error(RGTableCellDto.instanceof_("") + exception.getMessage());
                }
            }
        }
        return extractRecordList;
    }

    /**
     * Walks the path one segment at a time, and each step needs the current value to be a
     * JSONObject. Example: segments a then b over {a:{b:5}} give 5; over {a:3}, the step for b
     * sees 3, not an object, and returns null. A missing key gives null as the final value or at
     * the next step. The last value may be of any type.
     */
    public static Object getNestedValue(JSONObject jsonObject, String path) {
        String[] keys = path.split(RGTableCellDto.instanceof_(""));
        Object currentValue = jsonObject;
        for (String key : keys) {
            if (currentValue instanceof JSONObject) {
                currentValue = ((JSONObject) currentValue).get(key);
            } else {
                // 中间路径不存在或者不是JSONObject类型，返回null
                return null;
            }
        }
        return currentValue;
    }

    @Override
    public JSONObject before(JSONObject jsonObject) {
        return jsonObject;
    }


}
