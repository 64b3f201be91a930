/*
 * Base for item extractors that turn one channel input into an ExtractRecord per extract item.
 * execute runs the subclass's before step, then extract. For each of an item's type infos, extract
 * builds a typed ExtractConfig, looks up the channel extractor by extract type and collects its
 * ExtractResult. integration then keeps one surviving result per item or falls back to the item's
 * exception value.
 */
package com.garnedor.idp.extract.extractorOld.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.container.ChannelExtractorContainer;
import com.garnedor.idp.extract.container.ItemExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSealInfo;
import com.garnedor.idp.extract.domain.extractor.ocrconfigxtract.SingleSignInfo;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.IChannelExtractor;
import com.garnedor.idp.extract.extractorOld.IItemExtractor;
import com.garnedor.idp.extract.extractorOld.enums.ExtractConfigEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

public abstract class AbstractItemExtractor<E, S> implements IItemExtractor<E, S> {
    private static final Logger log = LoggerFactory.getLogger(AbstractItemExtractor.class);


    /**
     * <p>根据渠道（pdf、jpg等）对元项的引用配置进行分组，不属于该渠道的配置会被过滤掉</p>
     *
     * @param level1
     * @param items
     * @return
     */
    protected List<ExtractItemDto> groupItemDtoList(GroupLevel2Enum level1, List<ExtractItemDto> items) {
        // Items are shallow copies made with BeanUtils, so the caller's items keep their full type
        // lists. An item left with no matching config is dropped. Example: an item with one
        // PDF-group config and one INFO-group config yields, for PDF, a copy holding only the PDF
        // config.
        List<ExtractItemDto> result = new ArrayList<>();
        for (ExtractItemDto i : items) {
            List<ExtractTypeInfo> extractTypeInfoList = i.getTypeInfoList().stream().filter(e -> {
                GroupLevel3Enum groupEnum = GroupLevel3Enum.get(e.getExtractType());
                return level1.equals(groupEnum.getLevel2Enum());
            }).collect(Collectors.toList());
            if (CollUtil.isNotEmpty(extractTypeInfoList)) {
                ExtractItemDto dto = new ExtractItemDto();
                BeanUtils.copyProperties(i, dto);
                dto.setTypeInfoList(extractTypeInfoList);
                result.add(dto);
            }
        }
        return result;
    }


    @Override
    public void init() {
        // Registers under the implementation code; the subclasses here call this from a
        // @PostConstruct init.
        ItemExtractorContainer.put(this.implCodeDto().getImplCode(), this);
    }

    /**
     * Starts a record with only the item id and name; integration fills in the result.
     */
    public ExtractRecord extractRecord(ExtractItemDto i) {
        ExtractRecord extractRecord = new ExtractRecord();
        extractRecord.setExtractItemId(i.getId());
        extractRecord.setItemName(i.getName());
        return extractRecord;
    }

    /**
     * <p>先预处理输入，然后根据处理后的信息去抽取元项</p>
     *
     * @param input
     * @param items
     */
    @Override
    public List<?> execute(E input, List<ExtractItemDto> items) {
        // If before throws, the failure is logged and null is returned rather than an empty list,
        // so callers must check for null.
        S input1 = null;
        try {
            input1 = this.before(input, items);
        } catch (Exception e) {
            log.error(RGTableCellDto.instanceof_(""), e);
            return null;
        }
        List<ExtractRecord> extractRecordList = this.extract(input1, items);
        return extractRecordList;
    }

    /**
     * Picks one result for the record. integrationType 1 takes the last surviving result and any
     * other value takes the first. When none survive, exceptionValue is stored as both result and
     * result object.
     */
    protected void integration(ExtractRecord extractRecord, List<ExtractResult> result, List<ExtractConfig> extractConfigList, Integer integrationType, String exceptionValue) {
        // Only the first config is checked; a null or empty list goes straight to the exception
        // value.
        if (CollUtil.isEmpty(extractConfigList) || extractConfigList.get(0) == null) {
            extractRecord.setResult(exceptionValue);
            extractRecord.setResultObject(exceptionValue);
            return;
        }

        // Holds the last entry seen with a non-null result, even one removed below; the OCR
        // fallback uses it.
        AtomicReference<ExtractResult> ocrResult = new AtomicReference<>();
        // 内容信息为空
        result.removeIf(extractResult -> {
            if (extractResult == null || extractResult.getResult() == null) {
                return true;
            }
            ocrResult.set(extractResult);
            if (extractResult.getResult() instanceof List) {
                return CollUtil.isEmpty((List<?>) extractResult.getResult());
            } else if (extractResult.getResult() instanceof SingleSealInfo) {
                if (!((SingleSealInfo) extractResult.getResult()).isFlag()) {
                    return true;
                }
                return false;
            }
            else if (extractResult.getResult() instanceof SingleSignInfo) {
                if (!((SingleSignInfo) extractResult.getResult()).isFlag()) {
                    return true;
                }
                return false;
            }
            return false;
        });
        if (CollUtil.isNotEmpty(result)) {
            ExtractResult extractResult = result.get(0);
            // 1-取最后一个
            if (Objects.equals(1, integrationType)) {
                extractResult = result.get(result.size() - 1);
            }
            extractRecord.setLocation(extractResult.getLocation());
            extractRecord.setResult(JSON.toJSONString(extractResult.getResult()));
            extractRecord.setResultObject(extractResult.getResult());
            extractRecord.setExtractType(extractResult.getExtractType());
            extractRecord.setReturnType(extractResult.getReturnType());
        } else if (Objects.equals(this.implCodeDto().getImplCode(), ItemExtractorEnum.OCR.getImplCode()) && ocrResult.get() != null) {
            extractRecord.setResult(JSON.toJSONString(ocrResult.get().getResult()));
            extractRecord.setResultObject(ocrResult.get().getResult());
            extractRecord.setReturnType(ocrResult.get().getReturnType());
            extractRecord.setExtractType(ocrResult.get().getExtractType());
        } else {
            extractRecord.setResult(exceptionValue);
            extractRecord.setResultObject(exceptionValue);
        }
    }


    @Override
    public List<ExtractRecord> extract(S input, List<ExtractItemDto> items) {
        log.info(RGTableCellDto.instanceof_(""));
        List<ExtractRecord> result = new ArrayList<>();
        for (ExtractItemDto i : items) {
            try {
                List<ExtractResult> retValue = new ArrayList<>();
                List<ExtractConfig> extractConfigList = new ArrayList<>();
                // Each type info gives one config and one result, added in the same order to the
                // two lists.
                for (ExtractTypeInfo etInfo : i.getTypeInfoList()) {
                    IChannelExtractor extractor = ChannelExtractorContainer.get(etInfo.getExtractType());
                    ExtractConfig extractConfig = null;
                    // A stored config is round-tripped through JSON into the config class that
                    // ExtractConfigEnum maps to this extract type. Otherwise the type info builds
                    // that class itself.
                    if (StringUtils.isNotEmpty(etInfo.getExtractConfig())) {
                        extractConfig = JSON.parseObject(JSON.toJSONString(etInfo.getExtractConfig()), ExtractConfigEnum.extractConfig(etInfo.getExtractType()));
                    } else {
                        extractConfig = etInfo.extractConfig(ExtractConfigEnum.extractConfig(etInfo.getExtractType()));
                    }
                    // Return type and strategy come from the item and override the stored config;
                    // a null integration type becomes 0.
                    extractConfig.setDataType(i.getReturnType());
                    extractConfig.setMatchStrategy(i.getIntegrationType() == null ? 0 : i.getIntegrationType());

                    ExtractResult execute = null;
                    try {
                        // A failing channel extractor, including one the container lookup did not
                        // find, is logged and leaves a null result, which integration discards.
                        execute = extractor.execute(input, extractConfig);
                    } catch (Exception e) {
                        log.error(RGTableCellDto.instanceof_("") + i.getName() + RGTableCellDto.instanceof_(""), e);
                    }
                    retValue.add(execute);
                    extractConfigList.add(extractConfig);
                }
                ExtractRecord extractRecord = extractRecord(i);
                integration(extractRecord, retValue, extractConfigList, i.getIntegrationType(), i.getExceptionValue());
                result.add(extractRecord);
            } catch (Exception e) {
                // Any other failure for an item is logged and that item gets no record, so the
                // returned list can be shorter than items.
                log.error(RGTableCellDto.instanceof_(""), e);
            }
        }
        return result;
    }

}
