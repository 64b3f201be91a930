/*
 * Extracts items from Excel files: before parses the file bytes into an ExcelInfo, and extract
 * keeps only the items that have Excel-group type infos before handing them to the shared
 * per-channel loop in AbstractItemExtractor.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.util.docparse.ReadExcelUtil;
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

@Component
public class ExcelItemExtractor extends AbstractItemExtractor<FileBytesInfo, ExcelInfo> {

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.EXCEL.getImplCode(), ItemExtractorEnum.EXCEL.getImplName());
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
        for(ExtractItemDto dto : itemDtoList) {
            List<ExtractTypeInfo> relevancyList = dto.getTypeInfoList();
            // Each type info is classified through its level-3 group, and only those whose level-2
            // group is EXCEL survive.
            List<ExtractTypeInfo> excelTypeRelevancyList = relevancyList.stream()
                    .filter(typeInfo -> GroupLevel2Enum.EXCEL.equals(GroupLevel3Enum.get(typeInfo.getExtractType())
                            .getLevel2Enum())).collect(Collectors.toList());
            // Items with no Excel type are dropped and get no record at all.
            if(CollUtil.isNotEmpty(excelTypeRelevancyList)) {
                // The item's own list is replaced, so the caller's item object also loses its
                // non-Excel types; for example [Excel, OCR] becomes [Excel].
                dto.setTypeInfoList(excelTypeRelevancyList);
                wordItemDtos.add(dto);
            }
        }

        return super.extract(excelInfo, wordItemDtos);
    }
}
