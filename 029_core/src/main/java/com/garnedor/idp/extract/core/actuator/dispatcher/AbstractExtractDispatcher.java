/*
 * Runs extraction for a set of items over one input. execute first lets the subclass convert the
 * raw input through beforeHandle, then extract tries the subclass's extractors on each item, and
 * finally the input's file id is stamped onto the result locations. Extractors are tried in
 * ascending sort number, and each one sees only the item's configurations whose extract type
 * equals its implementation code. The first configuration that yields a non-null value ends the
 * search for that item, and failures are collected into an error message. The same extractor list
 * also backs the group and data-type listings.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.extract.core.actuator.ExtractDispatcher;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.location.Location;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractExtractDispatcher<Input, HandledInput> implements ExtractDispatcher<Input> {
    private static final Logger log = LoggerFactory.getLogger(AbstractExtractDispatcher.class);

    /**
     * 获取转换过的输入内容
     */
    protected abstract HandledInput beforeHandle(Input input, List<ExtractItemDto> modelExtractItemList);

    /**
     * 抽取实现
     */
    protected List<ExtractRecord> extract(HandledInput input, List<ExtractItemDto> modelExtractItems) {
        // With no extractors or no items, an empty list is returned and no records are produced.
        List<Extractor<HandledInput>> extractors = getExtractors();
        if (extractors == null || extractors.isEmpty() || modelExtractItems == null || modelExtractItems.isEmpty()) {
            return Collections.emptyList();
        }
        // Sorts a copy of the extractors by sortNum, lowest first. This order decides which
        // extractor gets the first chance at each item.
        List<Extractor> finalExtractorList = extractors.stream().sorted(Comparator.comparingInt(e -> e.implCodeDto().getSortNum())).collect(Collectors.toList());
        List<ExtractRecord> extractRecordList = new ArrayList<>();
        // 遍历抽取项列表
        for (ExtractItemDto extractItem : modelExtractItems) {
            List<ExtractTypeInfo> extractTypeInfoList = extractItem.getTypeInfoList();
            // Items with a null or empty type list are skipped and produce no record at all.
            if (extractTypeInfoList == null) {
                continue;
            }
            if (extractTypeInfoList.isEmpty()) {
                continue;
            }
            // Configurations with a null extract type are filtered out first, because
            // Collectors.groupingBy throws a NullPointerException on a null key.
            Map<String, List<ExtractTypeInfo>> extractTypeInfoMap = extractTypeInfoList.stream()
                    .filter(e -> {
                        if (e.getExtractType() != null) {
                            return true;
                        }
                        return false;
                    })
                    .collect(Collectors.groupingBy(ExtractTypeInfo::getExtractType));

            // One record is built per remaining item and added to the result whether or not
            // extraction succeeds.
            ExtractRecord extractRecord = new ExtractRecord();
            extractRecord.setExtractItemId(extractItem.getId());
            extractRecord.setItemName(extractItem.getName());
            extractRecord.setExtractItemKey(extractItem.getCode());
            extractRecord.setReturnType(extractItem.getReturnType());

            boolean isSuccess = false;
            List<String> errorMsgList = new ArrayList<>();

            for (Extractor extractor : finalExtractorList) {
                String extractType = extractor.implCodeDto().getImplCode();
                // Extractors with no matching configurations for this item are passed over.
                List<ExtractTypeInfo> extractTypeInfos = extractTypeInfoMap.get(extractType);
                if (extractTypeInfos == null || extractTypeInfos.isEmpty()) {
                    continue;
                }
                for (ExtractTypeInfo extractTypeInfo : extractTypeInfos) {
                    Map<String, Object> extractConfig = extractTypeInfo.getExtractConfig();
                    // The item's settings are written into the configuration map that the
                    // extractor receives. A missing map is created and stored back, so the change
                    // stays on the item's type info.
                    if (extractConfig == null) {
                        extractConfig = new HashMap<>();
                        extractTypeInfo.setExtractConfig(extractConfig);
                    }
                    extractConfig.put(JsonInfo.assert_(""), extractItem.getReturnType());
                    extractConfig.put(DocExtractMcpService.long_(""), extractItem.getIntegrationType());
                    extractConfig.put(JsonInfo.assert_(""), extractItem.getExceptionValue());
                    try {
                        List<ExtractResult> result = extractor.execute(input, extractTypeInfo);
                        if (CollUtil.isNotEmpty(result)) {
                            List<Object> extractValueList = new ArrayList<>();
                            List<Location> locations = new ArrayList<>();
                            // Only non-null results count, and each kept value is paired with its
                            // location at the same list index.
                            result.forEach(e -> {
                                if (e.getResult() != null) {
                                    extractValueList.add(e.getResult());
                                    locations.add(e.getLocation());
                                }
                            });
                            // The extract type is recorded as soon as any results come back, even
                            // when every value is null and the loop moves on to the next
                            // configuration.
                            extractRecord.setExtractType(extractTypeInfo.getExtractType());
                            if (CollUtil.isEmpty(extractValueList)) {
                                continue;
                            }
                            // More than one raw result stores the value list, its JSON array and
                            // all locations. Otherwise the single value is stored and serialized
                            // on its own, with one location.
                            if (result.size() > 1) {
                                extractRecord.setResultObject(extractValueList);
                                extractRecord.setResult(JSONArray.toJSONString(extractValueList));
                                extractRecord.setLocations(locations);
                            } else {
                                extractRecord.setResult(JSON.toJSONString(extractValueList.get(0)));
                                extractRecord.setResultObject(extractValueList.get(0));
                                extractRecord.setLocation(locations.get(0));
                            }
                            // Success stops this extractor's remaining configurations, and the
                            // check below then skips the remaining extractors as well.
                            isSuccess = true;
                            break;
                        }
                    } catch (PatternSyntaxException e) {
                        // A regex syntax error adds a message without logging. Any other exception
                        // adds a message with the exception text and is logged with the extractor
                        // type. In both cases the next configuration is still tried.
                        errorMsgList.add(DocExtractMcpService.long_(""));
                    } catch (Exception e) {
                        errorMsgList.add(JsonInfo.assert_("") + e.getMessage());
                        log.error(DocExtractMcpService.long_(""), extractType, e);
                    }
                }

                if (isSuccess) {
                    // 如果抽取到值了，则退出抽取，不抽取下一种抽取类型
                    break;
                }
            }
            // Errors are attached only when nothing succeeded, so an earlier failure followed by a
            // success leaves no message.
            if (!isSuccess && !errorMsgList.isEmpty()) {
                extractRecord.setExtractErrorMsg(String.join(JsonInfo.assert_(""), errorMsgList));
            }

            extractRecordList.add(extractRecord);

        }
        return extractRecordList;
    }


    @Override
    public List<GroupLevel> getGroupLevel3List() {
        // Builds one group entry per extractor, holding its code, name, sort number and the keys
        // of the data types it supports. With no extractors, an empty list is returned.
        List<Extractor<HandledInput>> extractors = getExtractors();
        if (CollUtil.isNotEmpty(extractors)) {
            return extractors.stream().map(e -> {
                GroupLevel groupLevel = new GroupLevel(e.implCodeDto().getImplCode(), e.implCodeDto().getImplName());
                groupLevel.setSort(e.implCodeDto().getSortNum());
                groupLevel.setSupportDataTypes(e.resultDataTypes().stream().map(ResultDataType::getKey).collect(Collectors.toList()));
                return groupLevel;
            }).collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    @Override
    public List<ExtractRecord> execute(Input input, List<ExtractItemDto> extractItemDtoList) {
        // The subclass conversion runs before extraction, and both steps receive the same item
        // list.
        HandledInput handledInput = beforeHandle(input, extractItemDtoList);
        List<ExtractRecord> records = extract(handledInput, extractItemDtoList);
        // 抽取记录的location，需要补充附件id
        records.forEach(record -> {
            // File ids are set only when the raw input is a BaseFileInfo. Both the single location
            // and each non-null entry of the location list receive the id.
            if (input instanceof BaseFileInfo) {
                BaseFileInfo baseFileInfo = (BaseFileInfo) input;
                if (record.getLocation() != null) {
                    record.getLocation().setFileId(baseFileInfo.getFileId());
                }

                if (CollUtil.isNotEmpty(record.getLocations())) {
                    record.getLocations().forEach(location -> {
                        if (location != null) {
                            location.setFileId(baseFileInfo.getFileId());
                        }
                    });
                }
            }
        });
        return records;
    }

    @Override
    public List<ResultDataType> getResultDataTypeList() {
        // Concatenates every extractor's result data types and keeps duplicates. With no
        // extractors, an empty list is returned.
        if (getExtractors() == null || getExtractors().isEmpty()) {
            return Collections.emptyList();
        }
        List<ResultDataType> list = new ArrayList<>();
        for (Extractor extractor : getExtractors()) {
            list.addAll(extractor.resultDataTypes());
        }
        return list;
    }
}
