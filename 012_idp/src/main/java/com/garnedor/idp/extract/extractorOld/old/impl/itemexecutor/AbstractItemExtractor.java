/*
 * Shared flow for item extractors: init registers the instance in ItemExtractorContainer, execute
 * converts the input with the subclass's before, and extract runs every type info of every item
 * through the channel extractor registered for its extract type. Each item yields one record,
 * whose value comes from merging its per-channel results in integration. Subclasses may narrow the
 * item list before delegating to this extract.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.extract.container.ChannelExtractorContainer;
import com.garnedor.idp.extract.container.ItemExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.enums.ExtractConfigEnum;
import com.garnedor.idp.extract.extractorOld.old.IChannelExtractor;
import com.garnedor.idp.extract.extractorOld.old.IItemExtractor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 提取项提取器抽象类
 */
public abstract class AbstractItemExtractor<E,S> implements IItemExtractor<E, S> {

    private static final Logger log = LoggerFactory.getLogger(AbstractItemExtractor.class);

    @Override
    public void init() {
        ItemExtractorContainer.put(this.implCodeDto().getImplCode(),this);
    }

    @Override
    public List<?> execute(E e, List<ExtractItemDto> itemDtoList) {
        return extract(this.before(e), itemDtoList);
    }

    @Override
    public List<ExtractRecord> extract(S s, List<ExtractItemDto> itemDtoList) {
        List<ExtractRecord> recordList = new ArrayList<>();
        for (ExtractItemDto dto : itemDtoList) {
            List<Object> resultList = new ArrayList<>();
            for (ExtractTypeInfo relevancy : dto.getTypeInfoList()) {
                IChannelExtractor channelExtractor = ChannelExtractorContainer.get(relevancy.getExtractType());
                // A fresh config is built for each type info from the class that ExtractConfigEnum
                // maps to its extract type, and it carries the item's integrationType as its match
                // strategy.
                ExtractConfig extractConfig = relevancy.extractConfig(ExtractConfigEnum.extractConfig(relevancy.getExtractType()));
                extractConfig.setMatchStrategy(dto.getIntegrationType());
                Object extractResult = null;
                try {
                    extractResult = channelExtractor.execute(s,extractConfig);
                } catch (Exception e) {
                    // A failing channel is logged with the item name and leaves extractResult
                    // null, so one bad channel does not stop the other items.
                    log.error("提取项【"+dto.getName()+"】提取异常！",e);
                }
                // The null is still added, keeping one entry per type info; with integrationType 1
                // a failing last channel therefore gives exceptionValue even if earlier channels
                // succeeded.
                resultList.add(extractResult);
            }
            ExtractRecord record = extractRecord(dto);
            integration(record, resultList, dto.getIntegrationType(), dto.getExceptionValue());
            recordList.add(record);
        }

        return recordList;

    }

    /**
     * 结果融合
     */
    protected void integration(ExtractRecord record, List<Object> resultList,
                             Integer integrationType, String exceptionValue) {
        // integrationType 1 takes the last result and any other value takes the first; it must be
        // non-null because it is unboxed. A null result stores exceptionValue in both result and
        // resultObject. For example, results [null, "x"] with type 0 give exceptionValue twice.
        if(CollUtil.isNotEmpty(resultList)) {
            Object result = resultList.get(0);
            if(1 == integrationType) {
                // 取覆盖
                result = resultList.get(resultList.size() - 1);
            }
            // A non-null result is stored as JSON text in result but as the raw object in
            // resultObject.
            record.setResult(result == null?exceptionValue:JSON.toJSONString(result));
            record.setResultObject(result == null?exceptionValue:result);
        } else {
            // An empty type info list gives no results, so both fields get exceptionValue.
            record.setResult(exceptionValue);
            record.setResultObject(exceptionValue);
        }
    }

    /**
     * Only the id and name are copied here; the result fields are left for integration to fill.
     */
    private ExtractRecord extractRecord(ExtractItemDto itemDto){
        ExtractRecord record = new ExtractRecord();
        record.setExtractItemId(itemDto.getId());
        record.setItemName(itemDto.getName());
        return record;
    }
}
