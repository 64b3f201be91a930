/*
 * Runs a set of per-item extractions by routing each item's configured extract types to matching
 * channel extractors and folding their results into one record per item. After Spring sets
 * properties, afterPropertiesSet fills CHANNEL_EXTRACTORS with the injected channels that declare
 * this extractor as their owner, in sortNum order. Until then, support, getExtractorList and
 * extract see an empty map. execute first converts the input with before; a failure there yields
 * error-only records for every item. Otherwise extract parses each type's JSON config, calls the
 * channel, and passes the collected results to integration to fill the record.
 */
package com.garnedor.idp.extract.core.extractor.method;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.common.threepartapi.ocr.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.api.IChannelExtractor;
import com.garnedor.idp.extract.core.api.IMethodExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * @ClassName AbstractMethodExtractor
 * @Description 方法提取器 抽象类，管理所属的通道提取器
 */
public abstract class AbstractMethodExtractor<E, S> implements IMethodExtractor<E, S>, InitializingBean {

    private static final Logger log = LoggerFactory.getLogger(AbstractMethodExtractor.class);
    /**
     *  通道提取器
     */
    @Autowired(required = false)
    private List<IChannelExtractor> channelExtractors;
    /**
     * 通道提取器列表
     */
    protected final Map<String, IChannelExtractor> CHANNEL_EXTRACTORS = new LinkedHashMap<>();


    /**
     * 结果 整合
     * @param record
     * @param extractRes
     * @param integrationType
     * @param exceptionValue
     */
    protected void integration(ExtractRecord record, List<ExtractResult> extractRes, Integer integrationType, String  exceptionValue) {
        // 缓存返回结果，如果在删除空值后没有结果可以取最后一个返回结果放入抽取项
        AtomicReference<ExtractResult> rawRes = new AtomicReference<>();
        // Drops null results and results with neither a value nor an error message, plus empty
        // lists and seal or signature infos whose flag is false. rawRes ends up holding the last
        // result that passed the first check, even if a later check then removed it. A result with
        // a null value but an error message is kept, because the instanceof tests are false for
        // null.
        extractRes.removeIf(res -> {
            if (res == null || (res.getResult() == null && StringUtils.isEmpty(res.getExtractErrorMsg()))) {
                return true;
            }
            rawRes.set(res);
            if (res.getResult() instanceof List<?>) {
                return CollUtil.isEmpty((List<?>) res.getResult());
            }
            if (res.getResult() instanceof SingleSealInfo) {
                if (!((SingleSealInfo) res.getResult()).isFlag()) {
                    return true;
                }
                return false;
            }

            if (res.getResult() instanceof SingleSignInfo) {
                if (!((SingleSignInfo) res.getResult()).isFlag()) {
                    return true;
                }
                return false;
            }
            return false;
        });

        // Picks the first surviving result, or the last when integrationType is 1. For example,
        // with survivors [A, B] and type 1, B fills the record; with type 0 or null, A does.
        if (CollUtil.isNotEmpty(extractRes)) {
            ExtractResult extractResult = extractRes.get(0);
            if (integrationType != null && 1 == integrationType.intValue()) {
                extractResult = extractRes.get(extractRes.size() - 1);
            }
            record.setLocation(extractResult.getLocation());
            // An error-only result leaves the record's JSON result unset, but its error message is
            // still copied below.
            if (extractResult.getResult() != null) {
                record.setResult(JSON.toJSONString(extractResult.getResult()));
            }
            record.setResultObject(extractResult.getResult());
            record.setExtractType(extractResult.getExtractType());
            record.setReturnType(extractResult.getReturnType());
            record.setExtractErrorMsg(extractResult.getExtractErrorMsg());
        } else if (Objects.equals(implCodeDto().getImplCode(), GroupLevel2Enum.OCR.getCode()) && rawRes.get() != null) {
                // This fallback applies only when this extractor's impl code is the OCR code. It
                // copies the raw value even when that value is an empty list or an unflagged seal,
                // but not its location or error message.
                record.setResult(JSON.toJSONString(rawRes.get().getResult()));
                record.setResultObject(rawRes.get().getResult());
                record.setReturnType(rawRes.get().getReturnType());
                record.setExtractType(rawRes.get().getExtractType());
        }
    }

    /**
     * Builds a blank record carrying only the item's id and name; every outcome path in execute
     * and extract starts from it.
     */
    public ExtractRecord extractRecord(ExtractItemDto extractItem) {
        ExtractRecord extractRecord = new ExtractRecord();
        extractRecord.setExtractItemId(extractItem.getId());
        extractRecord.setItemName(extractItem.getName());
        return extractRecord;
    }

    @Override
    public List<?> execute(E extractInput, List<ExtractItemDto> extractItems) {
        // 前置处理，将输入参数转化为指定格式
        try {
            // The converted value is stored back into extractInput and handed to extract as S.
            // These generic casts are unchecked, so no type check happens here.
            extractInput = (E) before(extractInput, extractItems);
        } catch (Exception e) {
            // Any exception from before skips extraction entirely: each item gets a record holding
            // only its id, name and the exception message.
            log.error(JsonInfo.abstract_(""), implCodeDto().getImplCode(), e);
            List<ExtractRecord> records = new ArrayList<>();
            for (ExtractItemDto extractItem : extractItems) {
                ExtractRecord extractRecord = extractRecord(extractItem);
                extractRecord.setExtractErrorMsg(e.getMessage());
                records.add(extractRecord);
            }
           return records;
        }
         return extract((S) extractInput, extractItems);
    }

    @Override
    public void afterPropertiesSet() {
        // Injection is optional, so the list may be null when no channel beans exist; the map then
        // stays empty.
        if (CollUtil.isNotEmpty(this.channelExtractors)) {
            // 根据实现顺序排序
            this.channelExtractors.stream().sorted(Comparator.comparingInt(e -> e.implCodeDto().getSortNum())).collect(Collectors.toList()).forEach(item -> {
                // Only channels whose owner code equals this extractor's impl code are kept, keyed
                // by the channel's own impl code. If two channels share a code, the later one in
                // sort order replaces the value but keeps the first one's position.
                if (Objects.equals(item.belongExtractorImplCode(), this.implCodeDto().getImplCode())) {
                    // 只取该抽取器的实现
                    this.CHANNEL_EXTRACTORS.put(item.implCodeDto().getImplCode(), item);
                    log.info(JsonInfo.abstract_(""), item.implCodeDto().getImplName(),  this.implCodeDto().getImplName());
                }
            });
        }
    }

    @Override
    public List<GroupLevel> getExtractorList() {
        // Returns one GroupLevel per registered channel, in the map's insertion order, so the list
        // follows sortNum.
        List<GroupLevel> extractorList = new ArrayList<>();
        CHANNEL_EXTRACTORS.forEach((k, v) -> {
            GroupLevel groupLevel = new GroupLevel(v.implCodeDto().getImplCode(), v.implCodeDto().getImplName());
            groupLevel.setSupportDataTypes(v.supportDataTypes());
            extractorList.add(groupLevel);


        });
        return extractorList;
    }

    @Override
    public boolean support(String extractTypeImplCode) {
        // The argument is matched against channel impl codes, the same keys that extract uses for
        // each type's extract type.
        return this.CHANNEL_EXTRACTORS.containsKey(extractTypeImplCode);
    }

    @Override
    public abstract String belongExtractorImplCode();

    @Override
    public List<ExtractRecord> extract(S extractInput, List<ExtractItemDto> extractItems) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractRecord> extractRecords = new ArrayList<>();
        // The outer try isolates items. An exception outside the channel call, such as failed
        // config parsing, gives that item an error-only record, and the remaining items still run.
        for (ExtractItemDto extractItemDto : extractItems) {
            try {
                List<ExtractResult> extractResults = new ArrayList<>();
                for (ExtractTypeInfo typeInfo : extractItemDto.getTypeInfoList()) {
                    // A type whose extract type names no registered channel is logged and skipped,
                    // so it adds no result.
                    IChannelExtractor extractorInstance = CHANNEL_EXTRACTORS.get(typeInfo.getExtractType());
                    if (extractorInstance == null) {
                        log.error(JsonInfo.abstract_(""), extractItemDto.getName(), typeInfo.getExtractType());
                        continue;
                    }
                    // A missing config class is only logged; parsing still proceeds below.
                    if (extractorInstance.getConfigClass() == null) {
                        log.error(JsonInfo.abstract_(""), extractItemDto.getName());
                    }
                    Object extractConfig = JSON.parseObject(typeInfo.getConfig(), extractorInstance.getConfigClass());
                    // If the parsed config is null or not an ExtractConfig, the type is skipped.
                    if (!(extractConfig instanceof ExtractConfig)) {
                        log.error(JsonInfo.abstract_(""), extractItemDto.getName(), typeInfo.getConfig(), extractorInstance.getConfigClass());
                        continue;
                    }
                    ((ExtractConfig) extractConfig).setDataType(extractItemDto.getReturnType());
                    ((ExtractConfig) extractConfig).setMatchStrategy(extractItemDto.getIntegrationType() == null ? 0 : extractItemDto.getIntegrationType().intValue());
                    // A channel exception becomes a result holding only its message. integration
                    // keeps that result only if the message is non-empty; a null message makes it
                    // discarded.
                    ExtractResult extractResult = null;
                    try {
                        extractResult = extractorInstance.execute(extractInput, (ExtractConfig) extractConfig);
                        extractResults.add(extractResult);
                    } catch (Exception e) {
                        log.error(JsonInfo.abstract_("") + extractItemDto.getName() + JsonInfo.abstract_(""), e);
                        if (extractResult == null) {
                            extractResult = new ExtractResult();
                        }
                        extractResult.setExtractErrorMsg(e.getMessage());
                        extractResults.add(extractResult);
                    }


                }



                ExtractRecord record = extractRecord(extractItemDto);
                // This runs even when no type produced a result, so the record may carry only its
                // id and name.
                integration(record, extractResults, extractItemDto.getIntegrationType(), extractItemDto.getExceptionValue());
                extractRecords.add(record);
            } catch (Exception e) {
                log.error(JsonInfo.abstract_(""), e);
                ExtractRecord record = extractRecord(extractItemDto);
                record.setExtractErrorMsg(e.getMessage());
                extractRecords.add(record);
            }
        }
        // The returned list holds one record per input item, in input order.
        return extractRecords;
    }



}
