/*
 * Turns uploaded file bytes into an ExcelInfo and runs the shared item extraction on it. The
 * before step parses the document with ReadExcelUtil. The extract step then regroups the requested
 * items under the EXCEL level-2 group and hands both to the base extractor. As a Spring component
 * it runs the base class init once construction is done, and identifies itself through the EXCEL
 * entry of ItemExtractorEnum.
 */
package com.garnedor.idp.extract.extractorOld.impl.itemexecutor;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.util.docparse.excel.ExcelInfo;
import com.garnedor.idp.common.util.docparse.ReadExcelUtil;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;

import java.util.List;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class ExcelItemExtractor extends AbstractItemExtractor<FileBytesInfo, ExcelInfo> {
    private static final Logger log = LoggerFactory.getLogger(ExcelItemExtractor.class);

    @Override
    public ExcelInfo before(FileBytesInfo document, List<ExtractItemDto> extractItemDtos) {
        // The extraction items are ignored here; only the file bytes feed the parse.
        return ReadExcelUtil.getExcelInfo(document);
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.EXCEL.getImplCode(), ItemExtractorEnum.EXCEL.getImplName());
    }

    @Override
    public List<ExtractRecord> extract(ExcelInfo document, List<ExtractItemDto> extractItemDtos) {
        log.info(RGTableCellDto.instanceof_(""));
        // The items are replaced by their EXCEL-grouped form, so the base extract sees only that
        // grouping.
        extractItemDtos = this.groupItemDtoList(GroupLevel2Enum.EXCEL, extractItemDtos);
        return super.extract(document, extractItemDtos);
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }
}
