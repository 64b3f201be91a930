/*
 * Splits the requested extraction items of one file into word, Excel, OCR and NLP groups, and
 * passes each non-empty group with the unchanged file bytes to the item extractor registered under
 * that group's code. Spring calls init after construction, which registers this bean as
 * "fileExtractor" so it can be fetched from ExtractorContainer. The records come back concatenated
 * in the fixed order word, Excel, OCR, NLP.
 */
package com.garnedor.idp.extract.extractor.old.impl.extractor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.container.ItemExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.enums.ItemExtractorEnum;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class FileExtractor extends AbstractExtractor<FileBytesInfo, FileBytesInfo> {


    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto("fileExtractor","文件流提取器");
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public FileBytesInfo before(FileBytesInfo fileBytesInfo) {
        return fileBytesInfo;
    }

    @Override
    public List<ExtractRecord> extract(List<ExtractItemDto> itemList, FileBytesInfo bytesInfo) {
        List<ExtractRecord> result = new ArrayList<>();

        List<ExtractItemDto> wordItemList = new ArrayList<>();
        List<ExtractItemDto> excelItemList = new ArrayList<>();
        List<ExtractItemDto> ocrItemList = new ArrayList<>();
        List<ExtractItemDto> nlpItemList = new ArrayList<>();

        // An item is routed only by the level-2 group of its first type info. An item with a null
        // or empty type info list is skipped and gets no record at all.
        for (ExtractItemDto itemDto:itemList) {
            List<ExtractTypeInfo> infoList = itemDto.getTypeInfoList();
            if(CollUtil.isNotEmpty(infoList)){
                ExtractTypeInfo info = infoList.get(0);

                GroupLevel2Enum level2Enum = GroupLevel3Enum.get(info.getExtractType()).getLevel2Enum();
                if(GroupLevel2Enum.WORD.equals(level2Enum)){
                    wordItemList.add(itemDto);
                }else if(GroupLevel2Enum.EXCEL.equals(level2Enum)){
                    excelItemList.add(itemDto);
                }else if(GroupLevel2Enum.OCR.equals(level2Enum)){
                    ocrItemList.add(itemDto);
                }else {
                    nlpItemList.add(itemDto);
                }
            }
        }

        // Each item extractor is looked up in ItemExtractorContainer, so this relies on those
        // beans having registered themselves through their own init. Empty groups trigger no
        // lookup.
        if(CollUtil.isNotEmpty(wordItemList)){
            result.addAll(ItemExtractorContainer.get(ItemExtractorEnum.WORD.getImplCode()).execute(bytesInfo, wordItemList));
        }

        if(CollUtil.isNotEmpty(excelItemList)){
            result.addAll(ItemExtractorContainer.get(ItemExtractorEnum.EXCEL.getImplCode()).execute(bytesInfo, excelItemList));
        }

        if(CollUtil.isNotEmpty(ocrItemList)){
            result.addAll(ItemExtractorContainer.get(ItemExtractorEnum.OCR.getImplCode()).execute(bytesInfo, ocrItemList));
        }

        if(CollUtil.isNotEmpty(nlpItemList)){
            result.addAll(ItemExtractorContainer.get(ItemExtractorEnum.NLP.getImplCode()).execute(bytesInfo, nlpItemList));
        }
        return result;
    }
}
