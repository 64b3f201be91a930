/*
 * Handles Word documents: before parses the file bytes into a WordInfo with ReadWordUtil. The
 * extract method then narrows each item to its WORD-group type infos, skips items that have none,
 * and hands the remaining items to the parent's shared extract logic.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.word.WordInfo;
import com.garnedor.idp.common.util.docparse.ReadWordUtil;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.enums.ItemExtractorEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * @description: word要素提取器
 */
@Component
public class WordItemExtractor extends AbstractItemExtractor<FileBytesInfo, WordInfo> {
	@Override
	public ImplCodeDto implCodeDto() {
		return new ImplCodeDto(ItemExtractorEnum.WORD.getImplCode(), ItemExtractorEnum.WORD.getImplName());
	}
	
	@PostConstruct
	@Override
	public void init() {
		super.init();
	}
	
	@Override
	public WordInfo before(FileBytesInfo bytesInfo) {
		// Converts the raw bytes into the WordInfo object that extract receives.
		return ReadWordUtil.getWordInfo(bytesInfo);
	}
	
	@Override
	public List<ExtractRecord> extract(WordInfo wordInfo, List<ExtractItemDto> itemDtoList) {
		List<ExtractItemDto> wordItemDtos = new ArrayList<>();
		for (ExtractItemDto dto : itemDtoList) {
			List<ExtractTypeInfo> relevancyList = dto.getTypeInfoList();
			// Same group filter as the OCR extractor, but it keeps the WORD level-2 group.
			List<ExtractTypeInfo> wordTypeRelevancyList = relevancyList.stream().filter(typeInfo -> {
				GroupLevel2Enum groupLevel2Enum = GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum();
				return GroupLevel2Enum.WORD.equals(groupLevel2Enum);
			}).collect(Collectors.toList());
			if (CollUtil.isNotEmpty(wordTypeRelevancyList)) {
				// Replaces the item's type list in place with only its WORD entries, so the
				// caller's dto objects are changed. Items without any WORD entry are not passed
				// on.
				dto.setTypeInfoList(wordTypeRelevancyList);
				wordItemDtos.add(dto);
			}
		}
		// Delegates the actual matching to AbstractItemExtractor.extract with only the filtered
		// items.
		return super.extract(wordInfo, wordItemDtos);
	}
}
