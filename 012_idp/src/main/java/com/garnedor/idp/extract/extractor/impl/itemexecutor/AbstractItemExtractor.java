/*
 * Base for per-format item extractors: init registers each one in ItemExtractorContainer, execute
 * converts the file with before, and extract runs every extraction type of every item through its
 * channel extractor. It then folds each item's per-type results into one ExtractRecord via
 * integration. Subclasses narrow the items' type lists before delegating here.
 */
package com.garnedor.idp.extract.extractor.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.extract.container.ChannelExtractorContainer;
import com.garnedor.idp.extract.container.ItemExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.enums.ExtractConfigEnum;
import com.garnedor.idp.extract.extractor.IChannelExtractor;
import com.garnedor.idp.extract.extractor.IItemExtractor;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 * 项目提取器：
 * （1）将提取器注册到容器中去
 * （2）完成执行-调用
 *
 *     1.文件处理：文件流-》EC：文本提取、OCR：内容提取
 *     2.处理提取项：单一提取-》》渠道提取器
 *     3.整合：项提取结果-》》提取记录
 *
 * </p>
 *
 */
public abstract class AbstractItemExtractor<E, S> implements IItemExtractor<E, S> {
    private static final Logger log = LoggerFactory.getLogger(AbstractItemExtractor.class);

    @Override
    public void init(){
        ItemExtractorContainer.put(this.implCodeDto().getImplCode(), this);
    }

    @Override
    public List<?> execute(E e, List<ExtractItemDto> itemDtoList) {
        return extract(before(e), itemDtoList);
    }

    /**
     * Records come out in itemDtoList order, one per item, even when all of that item's channels
     * fail.
     */
    @Override
    public List<ExtractRecord> extract(S s, List<ExtractItemDto> itemDtoList) {
        List<ExtractRecord> recordList = new ArrayList<>();
        for (ExtractItemDto dto: itemDtoList) {
            List<Object> resultList = new ArrayList<>();
            // resultList keeps typeInfoList order, and integration relies on that order to pick
            // the first or last result. An item with no types gets an empty list and so its
            // exceptionValue.
            for (ExtractTypeInfo relevancy : dto.getTypeInfoList()) {
                IChannelExtractor channelExtractor =
                        ChannelExtractorContainer.get(relevancy.getExtractType());
                ExtractConfig extractConfig =
                        relevancy.extractConfig(ExtractConfigEnum.extractConfig(relevancy.getExtractType()));
                extractConfig.setMatchStrategy(dto.getIntegrationType());
                Object extractResult = null;
                // A failing channel is logged and recorded as null, so the item's other types
                // still run. Errors while looking up the channel or building the config happen
                // outside the try and propagate.
                try {
                    extractResult = channelExtractor.execute(s, extractConfig);
                } catch (Exception e) {
                    log.error("提取项【" + dto.getName() + "】提取异常！", e);
                }
                resultList.add(extractResult);
            }
            ExtractRecord record = extractRecord(dto);
            integration(record, resultList, dto.getIntegrationType(), dto.getExceptionValue());
            recordList.add(record);
        }
        return recordList;
    }

    /**
     * 根据整合类型，将resultList的值整合后，赋值给记录
     * @param record 需要赋值的记录
     * @param resultList 提取关联项目结果集合
     * @param integrationType 整合类型(0：第一条、1：最后一条)
     * @param exceptionValue 异常结果的配置
     */
    protected void integration(ExtractRecord record,
                             List<Object> resultList,
                             Integer integrationType,
                             String exceptionValue){
        if(CollUtil.isNotEmpty(resultList)){
            Object result = resultList.get(0);
            // Any value other than 1, including 0, takes the first result. A null integrationType
            // throws NullPointerException on unboxing. Example: results [a, null] with type 1
            // picks null, so both result and resultObject become exceptionValue.
            if(1 == integrationType){
                result = resultList.get(resultList.size() - 1);
            }
            // result is stored as fastjson text, so the String abc becomes "abc" with its quotes,
            // while resultObject keeps the raw value.
            record.setResult(result != null ? JSON.toJSONString(result) : exceptionValue);
            record.setResultObject(result != null ? result : exceptionValue);
        }else {
            // Reached for a null or empty list, so an item whose types produced nothing still gets
            // exceptionValue.
            record.setResult(exceptionValue);
            record.setResultObject(exceptionValue);
        }
    }

    /**
     * Only the id and name are filled here; integration sets the result fields afterwards.
     */
    private ExtractRecord extractRecord(ExtractItemDto itemDto){
        ExtractRecord record = new ExtractRecord();
        record.setExtractItemId(itemDto.getId());
        record.setItemName(itemDto.getName());
        return record;
    }

}
