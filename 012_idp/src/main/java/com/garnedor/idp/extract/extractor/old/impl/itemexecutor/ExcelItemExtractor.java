/*
 * Item extractor for spreadsheet items: before parses the file bytes into an ExcelInfo once.
 * extract then narrows each item to its Excel-group type infos and runs the shared per-item flow
 * of the base class against that parsed workbook.
 */
package com.garnedor.idp.extract.extractor.old.impl.itemexecutor;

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
import com.garnedor.idp.extract.util.entity.ExcelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class ExcelItemExtractor extends AbstractItemExtractor<FileBytesInfo, ExcelInfo> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.EXCEL.getImplCode(),ItemExtractorEnum.EXCEL.getImplName());
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public ExcelInfo before(FileBytesInfo bytesInfo) {
        return ReadExcelUtil.getExcelInfo(bytesInfo);
    }

    @Override
    public List<ExtractRecord> extract(ExcelInfo excelInfo, List<ExtractItemDto> itemDtoList) {

        List<ExtractItemDto> wordItemDtos = new ArrayList<>();

        for (ExtractItemDto dto : itemDtoList) {
            List<ExtractTypeInfo> relevancyList = dto.getTypeInfoList();

            // Items were routed here by their first type info only, so an item may still carry
            // types from other groups; those are dropped here.
            List<ExtractTypeInfo> excelTypeRelevancyList = relevancyList.stream().filter(typeInfo ->
                    GroupLevel2Enum.EXCEL.equals(GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum()))
                    .collect(Collectors.toList());

            if (CollUtil.isNotEmpty(excelTypeRelevancyList)) {
                // This replaces the type info list on the caller's dto itself, so later readers of
                // the same dto see only the Excel entries. Items with no Excel type info get no
                // record.
                dto.setTypeInfoList(excelTypeRelevancyList);
                wordItemDtos.add(dto);
            }

        }

        return super.extract(excelInfo, wordItemDtos);

    }
}
