/*
 * Base flow for item extractors: execute converts the raw input with before, then extract builds
 * one ExtractRecord per item. For each type info of an item, the channel extractor registered for
 * its extract type runs with a config derived from that type info. The per-channel results are
 * then merged into the record by integration. Subclasses register themselves in
 * ItemExtractorContainer through init and may pre-filter items before calling this extract.
 */
package com.garnedor.idp.extract.extractor.old.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.extract.container.ChannelExtractorContainer;
import com.garnedor.idp.extract.container.ItemExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.enums.ExtractConfigEnum;
import com.garnedor.idp.extract.extractor.old.IChannelExtractor;
import com.garnedor.idp.extract.extractor.old.IItemExtractor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractItemExtractor<E, S> implements IItemExtractor<E, S> {
    private static final Logger log = LoggerFactory.getLogger(AbstractItemExtractor.class);

    @Override
    public void init() {
        ItemExtractorContainer.put(implCodeDto().getImplCode(), this);
    }

    @Override
    public List<?> execute(E e ,List<ExtractItemDto> itemDtoList){
        S before = before(e);
        return extract(before,itemDtoList);
    }

    @Override
    public List<ExtractRecord> extract(S s, List<ExtractItemDto> itemDtoList){
        List<ExtractRecord> recordList = new ArrayList<>();

        for(ExtractItemDto dto:itemDtoList){
            List<Object> resultList = new ArrayList<>();

            // Results are collected in type-info order, one entry per type info, so integration's
            // first or last choice follows the configured order.
            for (ExtractTypeInfo relevancy : dto.getTypeInfoList()) {
                IChannelExtractor channelExtractor = ChannelExtractorContainer.get(relevancy.getExtractType());
                ExtractConfig extractConfig = relevancy.extractConfig(ExtractConfigEnum.extractConfig(relevancy.getExtractType()));
                // The item's integration type is copied into every channel config as its match
                // strategy.
                extractConfig.setMatchStrategy(dto.getIntegrationType());

                Object extractResult = null;
                try{
                    extractResult = channelExtractor.execute(s, extractConfig);
                }catch (Exception e){
                    log.error("提取项【"+dto.getName()+"】提取异常！",e);
                }
                // A channel that throws is logged and contributes null, which keeps the list
                // aligned with the type infos. If that null is the entry chosen, the item's
                // exception value is stored instead.
                resultList.add(extractResult);

            }

            ExtractRecord record = extractRecord(dto);
            integration(record,resultList,dto.getIntegrationType(),dto.getExceptionValue());

            recordList.add(record);

        }


        return recordList;
    }

    /**
     * The first result is kept by default. If the chosen result is null, or the list is empty,
     * exceptionValue is stored in both result and result object.
     */
    protected void integration(ExtractRecord record, List<Object> resultList, Integer integrationType, String exceptionValue) {
        if(CollUtil.isNotEmpty(resultList)){
            Object result = resultList.get(0);

            // 整合方式为 1 时取最后一个结果
            if(1 == integrationType){
                // Example: results [a, null, c] give c for type 1 and a for any other type. The
                // comparison unboxes integrationType, so it must not be null when the list is
                // non-empty.
                result = resultList.get(resultList.size()-1);
            }

            // A non-null result is stored as JSON text in result and as the raw object in
            // resultObject.
            record.setResult(result==null?exceptionValue:JSON.toJSONString(result));
            record.setResultObject(result==null?exceptionValue:result);
        } else {
            record.setResult(exceptionValue);
            record.setResultObject(exceptionValue);
        }
    }

    /**
     * Starts a record that carries only the item's id and name; integration fills in the results.
     */
    private ExtractRecord extractRecord(ExtractItemDto itemDto) {
        ExtractRecord record = new ExtractRecord();
        record.setExtractItemId(itemDto.getId());
        record.setItemName(itemDto.getName());
        return record;
    }
}
