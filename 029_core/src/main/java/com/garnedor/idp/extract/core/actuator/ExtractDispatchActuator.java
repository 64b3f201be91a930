/*
 * Spring component that gathers every ExtractDispatcher bean and sends extraction work to them.
 * execute keeps only dispatchers that own an extractor matching a requested extract type and whose
 * support check accepts the source. It runs those dispatchers asynchronously and then keeps one
 * record per extract item id by ranking. getExtractorList and getResultDataTypeList build listings
 * from the same injected dispatcher list, and both treat a sort of 0 as last.
 */
package com.garnedor.idp.extract.core.actuator;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExtractDispatchActuator {

    private static final Logger log = LoggerFactory.getLogger(ExtractDispatchActuator.class);

    @Autowired
    private List<ExtractDispatcher<?>> dispatchers;

    /**
     * Builds a two-level tree. The top level groups dispatchers by their belongImplCodeDto code.
     * Each child is keyed by the dispatcher's own implCodeDto code, and holds that dispatcher's
     * getGroupLevel3List entries. Dispatchers sharing both codes merge into one child whose
     * entries are concatenated. A group's name and sort come from the first dispatcher naming that
     * code.
     */
    public List<GroupLevel> getExtractorList() {
        if (CollUtil.isEmpty(dispatchers)) {
            return new ArrayList<>();
        }
        Map<String, GroupLevel> groupLevelMap = new LinkedHashMap<>();
        for (ExtractDispatcher<?> dispatcher : dispatchers) {
            ImplCodeDto implCodeDto = dispatcher.belongImplCodeDto();
            GroupLevel groupLevel = groupLevelMap.computeIfAbsent(implCodeDto.getImplCode(),
                k -> {
                    GroupLevel level = new GroupLevel(k, implCodeDto.getImplName(), implCodeDto.getSortNum());
                    level.setChildren(new ArrayList<>());
                    return level;
                });
            GroupLevel targetExtractorLevel = null;
            if (CollUtil.isNotEmpty(groupLevel.getChildren())) {
                targetExtractorLevel = groupLevel.getChildren()
                    .stream().filter(e -> e.getCode().equals(dispatcher.implCodeDto().getImplCode()))
                    .findFirst().orElse(null);
            }
            if (targetExtractorLevel == null) {
                targetExtractorLevel = new GroupLevel(dispatcher.implCodeDto().getImplCode(),
                    dispatcher.implCodeDto().getImplName(), new ArrayList<>());
                targetExtractorLevel.setSort(dispatcher.implCodeDto().getSortNum());
                groupLevel.getChildren().add(targetExtractorLevel);
            }
            if (CollUtil.isNotEmpty(dispatcher.getGroupLevel3List())) {
                targetExtractorLevel.getChildren().addAll(dispatcher.getGroupLevel3List());
            }
            // Re-sorting after each dispatcher keeps the children ordered. A sort of 0 maps to
            // Integer.MAX_VALUE, so sorts 3, 0, 1 come out as 1, 3, 0. List.sort is stable, so
            // equal sorts keep insertion order.
            groupLevel.getChildren().sort(Comparator.comparingInt(a -> a.getSort() == 0 ? Integer.MAX_VALUE : a.getSort()));
        }
        ArrayList<GroupLevel> result = new ArrayList<>(groupLevelMap.values());
        result.sort(Comparator.comparingInt(a -> a.getSort() == 0 ? Integer.MAX_VALUE : a.getSort()));
        return result;
    }

    /** 按提取项类型匹配调度器编码 */
    private List<String> matchedDispatcherCodes(List<ExtractItemDto> extractItemDtoList) {
        // Collects the distinct extract types across all items' type-info lists. It then returns
        // the code of each dispatcher that has an extractor whose implCodeDto code equals one of
        // those types, without duplicates and in dispatcher order. Dispatchers with a null or
        // empty extractor list never match.
        List<String> result = new ArrayList<>();
        List<String> requestedTypes = extractItemDtoList.stream()
            .flatMap(e -> e.getTypeInfoList().stream())
            .map(ExtractTypeInfo::getExtractType)
            .distinct()
            .collect(Collectors.toList());
        if (CollUtil.isNotEmpty(dispatchers)) {
            for (ExtractDispatcher d : dispatchers) {
                List<Extractor> extractors = d.getExtractors();
                if (CollUtil.isNotEmpty(extractors)) {
                    for (Extractor extractor : extractors) {
                        String extractType = extractor.implCodeDto().getImplCode();
                        if (requestedTypes.contains(extractType) && !result.contains(d.implCodeDto().getImplCode())) {
                            result.add(d.implCodeDto().getImplCode());
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns at most one record per item id that some chosen dispatcher produced, and items that
     * got no record are absent. When no dispatcher qualifies, it instead returns one placeholder
     * per requested item, carrying the item's id, code, name, return type and a fixed error
     * message.
     */
    public List<ExtractRecord> execute(List<ExtractItemDto> extractItemDtoList, Object sourceData) {
        List<ExtractDispatcher> targetExtractors = new ArrayList<>();
        List<String> matchedCodes = matchedDispatcherCodes(extractItemDtoList);
        for (ExtractDispatcher d : dispatchers) {
            // A dispatcher whose support or implCodeDto call throws is skipped instead of failing
            // the whole run.
            try {
                if (d.support(sourceData)
                    && matchedCodes.contains(d.implCodeDto().getImplCode())) {
                    targetExtractors.add(d);
                }
            } catch (Exception e) {
                continue;
            }
        }
        if (CollUtil.isEmpty(targetExtractors)) {
            List<ExtractRecord> result = new ArrayList<>();
            for (ExtractItemDto e : extractItemDtoList) {
                ExtractRecord record = new ExtractRecord();
                record.setExtractItemId(e.getId());
                record.setExtractItemKey(e.getCode());
                record.setItemName(e.getName());
                record.setExtractErrorMsg(ConverterManager.decodeString(""));
                record.setReturnType(e.getReturnType());
                result.add(record);
            }
            return result;
        }
        List<CompletableFuture<List<ExtractRecord>>> futures = new ArrayList<>();
        for (ExtractDispatcher dispatcher : targetExtractors) {
            final Object finalSourceData = sourceData;
            final List<ExtractItemDto> finalExtractItemDtoList = extractItemDtoList;
            // Each dispatcher runs on CompletableFuture's default async executor and receives the
            // same source object and item list. An exception is logged and turned into an empty
            // list, so dispatcher errors never make a future fail.
            futures.add(CompletableFuture.supplyAsync(() -> {
                try {
                    return dispatcher.execute(finalSourceData, finalExtractItemDtoList);
                } catch (Exception e) {
                    log.error(e.getMessage(), e);
                }
                return new ArrayList<>();
            }));
        }
        // join waits for every dispatcher, so the get calls below do not block. Futures are read
        // in targetExtractors order, which fixes the order in which records are grouped.
        CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).join();
        Map<Long, List<ExtractRecord>> groupedResults = new LinkedHashMap<>();
        for (CompletableFuture<List<ExtractRecord>> future : futures) {
            try {
                List<ExtractRecord> records = future.get();
                if (CollUtil.isNotEmpty(records)) {
                    for (ExtractRecord record : records) {
                        // Null records and records without an item id are dropped, since the id is
                        // the grouping key.
                        if (record != null && record.getExtractItemId() != null) {
                            List<ExtractRecord> recordList = groupedResults.computeIfAbsent(
                                record.getExtractItemId(), k -> new ArrayList<>());
                            recordList.add(record);
                        }
                    }
                }
            } catch (Exception e) {
                continue;
            }
        }
        List<ExtractRecord> result = new ArrayList<>();
        // Keeps the lowest-ranked record per item, and on a tie keeps the one from the dispatcher
        // earlier in the injected list. Example: for item 7, a record with only an error message
        // (rank 3) followed by one with a non-blank result (rank 1) yields the second.
        for (List<ExtractRecord> recordList : groupedResults.values()) {
            ExtractRecord bestRecord = null;
            for (ExtractRecord record : recordList) {
                if (bestRecord == null) {
                    bestRecord = record;
                } else {
                    int currentPriority = rankRecord(bestRecord);
                    int newPriority = rankRecord(record);
                    if (newPriority < currentPriority) {
                        bestRecord = record;
                    }
                }
            }
            if (bestRecord != null) {
                result.add(bestRecord);
            }
        }
        return result;
    }

    /**
     * Returns 1 for a non-blank result, 2 for a blank result with a blank error message, and 3 for
     * a blank result with an error message. Lower is preferred.
     */
    private int rankRecord(ExtractRecord record) {
        if (StringUtils.isNotBlank(record.getResult())) {
            return 1;
        }
        if (StringUtils.isBlank(record.getExtractErrorMsg())) {
            return 2;
        }
        return 3;
    }

    /**
     * Flattens every dispatcher's result data types, keeping the first one seen per key, then
     * sorts with 0 last. Collectors.toMap builds a HashMap, so types with equal sorts come out in
     * hash order, not dispatcher order.
     */
    public List<ResultDataType> getResultDataTypeList() {
        if (CollUtil.isEmpty(dispatchers)) {
            return new ArrayList<>();
        }
        return dispatchers.stream()
            .flatMap(d -> d.getResultDataTypeList().stream())
            .collect(Collectors.toMap(
                ResultDataType::getKey,
                item -> item,
                (existing, duplicate) -> existing
            ))
            .values()
            .stream()
            .sorted(Comparator.comparingInt(
                t -> t.getSort() == 0 ? Integer.MAX_VALUE : t.getSort()))
            .collect(Collectors.toList());
    }
}
