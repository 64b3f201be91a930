/*
 * Word item extractor, chosen by FileExtractor for docx, doc and wps: before parses the bytes into
 * a WordInfo through ReadWordUtil. extract trims each item to its Word-group extraction types,
 * then runs the shared per-type loop and integration in the base class.
 */
package com.garnedor.idp.extract.extractor.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.util.ReadWordUtil;
import com.garnedor.idp.extract.util.entity.word.WordInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * <p>
 * Word项提取器：
 *
 * </p>
 *
 */
@Component
public class WordItemExtractor extends AbstractItemExtractor<FileBytesInfo, WordInfo> {
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                ItemExtractorEnum.WORD.getImplCode(),
                ItemExtractorEnum.WORD.getImplName());
    }

    @Override
    @PostConstruct
    public void init(){
        super.init();
    }

    @Override
    public WordInfo before(FileBytesInfo bytesInfo) {
        return ReadWordUtil.getWordInfo(bytesInfo);
    }

    @Override
    public List<ExtractRecord> extract(WordInfo wordInfo, List<ExtractItemDto> itemDtoList) {
        List<ExtractItemDto> wordItemDtos = new ArrayList<>();
        for (ExtractItemDto dto: itemDtoList) {
            List<ExtractTypeInfo> relevancyList = dto.getTypeInfoList();
            // A type is kept when the level-2 group of its level-3 code is WORD. Kept types stay
            // in their original order, which decides the first or last result during integration.
            List<ExtractTypeInfo> wordTypeRelevancyList = relevancyList.stream().filter(typeInfo -> {
                GroupLevel2Enum groupLevel2Enum = GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum();
                return GroupLevel2Enum.WORD.equals(groupLevel2Enum);
            }).collect(Collectors.toList());
            // An item with no Word types is skipped and gets no record. Otherwise its type list is
            // overwritten in place, so the caller's item loses its other types; for example,
            // [word, excel] becomes [word].
            if(CollUtil.isNotEmpty(wordTypeRelevancyList)){
                dto.setTypeInfoList(wordTypeRelevancyList);
                wordItemDtos.add(dto);
            }
        }
        // The WordInfo parsed once in before is shared by every channel call for every kept item.
        return super.extract(wordInfo, wordItemDtos);
    }
}
