/*
 * Spring component that gathers every IExtractor bean at startup, keys them by implementation code
 * in sortNum order, and runs them over a list of extract items. execute gives each extractor only
 * the items whose type list names that extractor's code and that no earlier extractor has already
 * produced a record for, so sort order decides which extractor claims an item. Records are then
 * grouped by item id, and empty results are pruned where an item has several. Items left without a
 * record get a default built from their return type and exception value. getExtractorList exposes
 * the same map as a tree of GroupLevel nodes.
 */
package com.garnedor.idp.extract.core;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.api.IExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * @ClassName ExtractorActuator
 * @Description 文本抽取执行器
 */
@Component
public class ExtractorActuator implements InitializingBean {
    /**
     * 存储所有文本抽取器
     */
    @Autowired(required = false)
    private List<IExtractor> extractorList;

    /**
     * 文本抽归器集合
     */
    private final Map<String, IExtractor> EXTRACTOR_MAP = new LinkedHashMap<>();

    private static final Logger log = LoggerFactory.getLogger(ExtractorActuator.class);

    /**
     * 文本抽取器Bean属性设置完成后初始化所有文本抽取器
     */
    @Override
    public void afterPropertiesSet() {
        // extractorList is injected with required=false, so with no extractor beans the map stays
        // empty and execute returns only default records.
        if (CollUtil.isNotEmpty(extractorList)) {
            // Sorting by sortNum before inserting into the LinkedHashMap fixes the iteration order
            // used by execute and getExtractorList. If two extractors share an implCode, the
            // later-sorted one replaces the earlier in the map but keeps the earlier one's
            // position.
            for (IExtractor extractor : extractorList.stream()
                    .sorted(Comparator.comparingInt(a -> a.implCodeDto().getSortNum())).collect(Collectors.toList())) {
                EXTRACTOR_MAP.put(extractor.implCodeDto().getImplCode(), extractor);
                log.info(JsonInfo.abstract_(""), extractor.implCodeDto().getImplName());
            }
        }
    }

    /**
     * 文本抽取执行器
     *
     * @param extractItemDtoList 抽取项列表
     * @param inputParam         输入参数
     * @return List<ExtractRecord>
     */
    public List<ExtractRecord> execute(List<ExtractItemDto> extractItemDtoList, Object inputParam) {
        // 文本抽取项结果
        List<ExtractRecord> extractRecordList = new ArrayList<>();
        // 遍历所有文本抽取器
        EXTRACTOR_MAP.forEach((typeCode, extractor) -> {
            // 根据类型筛选抽取项
            List<ExtractItemDto> extractItemDtoTempList = extractItemDtoList.stream()
                    .filter(v -> v.getTypeInfoList().stream().anyMatch(k -> k.getType().equals(typeCode)))
                    .collect(Collectors.toList());

            // 剔除已经抽取过的抽取项
            extractItemDtoTempList = extractItemDtoTempList.stream()
                    .filter(m ->
                            extractRecordList.stream().noneMatch(n ->
                                    n.getExtractItemId().equals(m.getId())
                            )
                    ).collect(Collectors.toList());

            // 遍历文本抽取器并执行
            try {
                // An extractor that does not accept this input only ends this lambda call; its
                // items stay unclaimed and later extractors may still take them.
                if (!extractor.supportInputParam(inputParam)) {
                    return;
                }
                if (extractItemDtoTempList.isEmpty()) {
                    return;
                }
                // Records added here mark their item ids as taken, so the dedup filter above hides
                // these items from every later extractor.
                extractRecordList.addAll(extractor.execute(extractItemDtoTempList, inputParam));
            } catch (Exception e) {
                // A failing extractor is logged and skipped, and the loop goes on; the items it
                // was given stay unclaimed and may fall through to a default record.
                log.error(JsonInfo.abstract_(""), extractor.implCodeDto().getImplCode(), e);
            }
        });

        // 去除未抽取到的结果
        Map<Long, List<ExtractRecord>> extractRecordMap = extractRecordList.stream()
                .filter(extractRecord -> {
                    // Records without an item id are dropped from the result entirely; groupingBy
                    // would also throw on a null key.
                    if (extractRecord.getExtractItemId() != null) {
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.groupingBy(ExtractRecord::getExtractItemId));

        // Prunes empty results only for items that have several records, so a lone empty record is
        // kept for later defaulting.
        extractRecordMap.forEach((id, records) -> {
            if (records.size() > 1) {
                // Walks backwards so that removing index i does not shift indices still to be
                // visited.
                for (int i = records.size() - 1; i >= 0; i--) {
                    ExtractRecord extractRecord = records.get(i);
                    // size() > 1 is rechecked on each pass, so at least one record always
                    // survives. With [blank, "x", empty list], i=2 and i=0 are removed, leaving
                    // ["x"]. With three blank records, two are removed and the first is kept.
                    if (records.size() > 1 && (
                            StringUtils.isBlank(extractRecord.getResult()) ||
                                    JsonInfo.abstract_("").equals(extractRecord.getResult()) ||
                                    extractRecord.getResultObject() == null ||
                                    (extractRecord.getResultObject() instanceof List &&
                                            CollUtil.isEmpty((List<?>) extractRecord.getResultObject()))
                    )) {
                        records.remove(i);
                    }
                }
            }
        });

        // The flattened order follows the grouping map's iteration, not the order of
        // extractItemDtoList.
        List<ExtractRecord> resultList = extractRecordMap.values()
                .stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toList());

        // 为未抽取到的项补充默认结果
        extractItemDtoList.forEach(v -> {
            // Covers items never claimed, items whose extractor threw, and items with only id-less
            // records.
            if (extractRecordMap.get(v.getId()) == null) {
                ExtractRecord extractRecord = new ExtractRecord();
                extractRecord.setExtractItemId(v.getId());
                extractRecord.setItemName(v.getName());
                // A STRING return type defaults to the item's exceptionValue, or "" if that is
                // blank. Every other return type defaults to null in both result fields.
                if (ReturnTypeEnum.STRING.getKey().equals(v.getReturnType())) {
                    if (StringUtils.isNotBlank(v.getExceptionValue())) {
                        extractRecord.setResult(v.getExceptionValue());
                        extractRecord.setResultObject(v.getExceptionValue());
                    } else {
                        extractRecord.setResult("");
                        extractRecord.setResultObject("");
                    }
                } else {
                    extractRecord.setResult(null);
                    extractRecord.setResultObject(null);
                }
                resultList.add(extractRecord);
            }
        });

        resultList.forEach(v -> {
            // Performs a linear search of the item list for each record; records whose item id is
            // absent from the list are left untouched.
            ExtractItemDto extractItemDto = extractItemDtoList.stream().filter(n -> n.getId().equals(v.getExtractItemId())).findFirst().orElse(null);
            // This second pass only rewrites records that carry an error message and have no
            // result or result object, applying the same default rule as above.
            if(extractItemDto != null && StringUtils.isEmpty(v.getResult()) && v.getResultObject() == null && StringUtils.isNotEmpty(v.getExtractErrorMsg())) {
                if (ReturnTypeEnum.STRING.getKey().equals(v.getReturnType())) {
                    if (StringUtils.isNotBlank(extractItemDto.getExceptionValue())) {
                        v.setResult(extractItemDto.getExceptionValue());
                        v.setResultObject(extractItemDto.getExceptionValue());
                    } else {
                        v.setResult("");
                        v.setResultObject("");
                    }
                } else {
                    v.setResult(null);
                    v.setResultObject(null);
                }
            }
        });
        return resultList;
    }

    /**
     * 获取所有参数抽取器
     *
     * @return List<GroupLevel>
     */
    public List<GroupLevel> getExtractorList() {
        // Builds one node per registered extractor in map order, with children taken from that
        // extractor's own getExtractorList.
        List<GroupLevel> extractorVoList = new ArrayList<>();
        EXTRACTOR_MAP.forEach((key, extractor) -> {
            GroupLevel extractorVo = new GroupLevel(extractor.implCodeDto().getImplCode(), extractor.implCodeDto().getImplName());
            extractorVo.setChildren(extractor.getExtractorList());
            extractorVoList.add(extractorVo);
        });
        return extractorVoList;
    }
}
