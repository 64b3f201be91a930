/*
 * Sorts extraction items into word, Excel, OCR and NLP groups and runs each non-empty group
 * through the item extractor registered in ItemExtractorContainer for that group. Every group
 * receives the same file bytes. The records returned by the groups are concatenated in the fixed
 * order word, Excel, OCR, NLP. After Spring builds the bean, init registers this extractor under
 * the code fileExtractor.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.extractor;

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
        // The bytes pass through unchanged, and any parsing is left to the item extractors.
        return fileBytesInfo;
    }

    @Override
    public List<ExtractRecord> extract(List<ExtractItemDto> itemList, FileBytesInfo bytesInfo) {
        List<ExtractRecord> result = new ArrayList<>();

        List<ExtractItemDto> wordItemList = new ArrayList<>();
        List<ExtractItemDto> excelItemList = new ArrayList<>();
        List<ExtractItemDto> ocrItemList = new ArrayList<>();
        List<ExtractItemDto> nlpItemList = new ArrayList<>();
        for (ExtractItemDto itemDto : itemList) {
            List<ExtractTypeInfo> infoList = itemDto.getTypeInfoList();
            // Items with no type info fall into no group and yield no record.
            if(CollUtil.isNotEmpty(infoList)) {
                // Only the first type info chooses the group, so an item whose types span groups
                // goes whole to one extractor; for example types [Excel, OCR] send it to the Excel
                // group, where ExcelItemExtractor keeps only the Excel type.
                ExtractTypeInfo info = infoList.get(0);
                GroupLevel2Enum level2Enum = GroupLevel3Enum.get(info.getExtractType()).getLevel2Enum();
                if(GroupLevel2Enum.WORD.equals(level2Enum)) {
                    wordItemList.add(itemDto);
                } else if(GroupLevel2Enum.EXCEL.equals(level2Enum)) {
                    excelItemList.add(itemDto);
                } else if(GroupLevel2Enum.OCR.equals(level2Enum)) {
                    ocrItemList.add(itemDto);
                } else {
                    // Any level-2 group other than word, Excel or OCR, including a null one, is
                    // treated as NLP.
                    nlpItemList.add(itemDto);
                }
            }
        }
        // Empty groups skip both the container lookup and the call.
        if(CollUtil.isNotEmpty(wordItemList)) {
            result.addAll(ItemExtractorContainer.get(ItemExtractorEnum.WORD.getImplCode()).execute(bytesInfo, wordItemList));
        }
        if(CollUtil.isNotEmpty(excelItemList)) {
            result.addAll(ItemExtractorContainer.get(ItemExtractorEnum.EXCEL.getImplCode()).execute(bytesInfo, excelItemList));
        }
        if(CollUtil.isNotEmpty(ocrItemList)) {
            result.addAll(ItemExtractorContainer.get(ItemExtractorEnum.OCR.getImplCode()).execute(bytesInfo, ocrItemList));
        }
        if(CollUtil.isNotEmpty(nlpItemList)) {
            result.addAll(ItemExtractorContainer.get(ItemExtractorEnum.NLP.getImplCode()).execute(bytesInfo, nlpItemList));
        }
        return result;
    }
}
