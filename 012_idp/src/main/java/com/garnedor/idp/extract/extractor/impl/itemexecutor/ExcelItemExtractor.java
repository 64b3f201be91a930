/*
 * Excel item extractor, chosen by FileExtractor for xls and xlsx: before parses the file bytes
 * into an ExcelInfo with ReadExcelUtil. extract keeps only items that have at least one
 * Excel-group extraction type, then hands them to the shared per-type loop in the base class.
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
import com.garnedor.idp.extract.util.ReadExcelUtil;
import com.garnedor.idp.extract.util.entity.excel.ExcelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * <p>
 * Excel项提取器：
 *
 * </p>
 *
 */
@Component
public class ExcelItemExtractor extends AbstractItemExtractor<FileBytesInfo, ExcelInfo> {
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(
                ItemExtractorEnum.EXCEL.getImplCode(),
                ItemExtractorEnum.EXCEL.getImplName());
    }

    @Override
    @PostConstruct
    public void init(){
        super.init();
    }

    @Override
    public ExcelInfo before(FileBytesInfo bytesInfo) {
        return ReadExcelUtil.getExcelInfo(bytesInfo);
    }

    @Override
    public List<ExtractRecord> extract(ExcelInfo excelInfo, List<ExtractItemDto> itemDtoList) {
        List<ExtractItemDto> wordItemDtos = new ArrayList<>();
        for (ExtractItemDto dto: itemDtoList) {
            List<ExtractTypeInfo> relevancyList = dto.getTypeInfoList();
            // Each type's level-3 code is mapped to its level-2 group, and only EXCEL-group types
            // survive, in their original order.
            List<ExtractTypeInfo> excelTypeRelevancyList = relevancyList.stream().filter(typeInfo -> {
                GroupLevel2Enum groupLevel2Enum = GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum();
                return GroupLevel2Enum.EXCEL.equals(groupLevel2Enum);
            }).collect(Collectors.toList());
            // Items with no Excel types are dropped and get no record at all. A kept item's type
            // list is replaced in place, so the caller's ExtractItemDto changes too: an item with
            // types [excel, ocr] leaves here holding only [excel].
            if(CollUtil.isNotEmpty(excelTypeRelevancyList)){
                dto.setTypeInfoList(excelTypeRelevancyList);
                wordItemDtos.add(dto);
            }
        }
        // The ExcelInfo parsed once in before is shared by every channel call for every item.
        return super.extract(excelInfo, wordItemDtos);
    }
}
