/*
 * Item extractor for the PDF channel. before hands the file bytes through unchanged. extract keeps
 * only configs whose type belongs to the PDF group, then runs the shared per-item loop. init
 * registers the extractor under the PDF implementation code once Spring builds the bean.
 */
package com.garnedor.idp.extract.extractorOld.impl.itemexecutor;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.ItemExtractorEnum;

import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

@Component
public class AnalysePDFItemExtractor extends AbstractItemExtractor<FileBytesInfo, FileBytesInfo> {


    @Override
    public FileBytesInfo before(FileBytesInfo fileBytesInfo, List<ExtractItemDto> items) {
        return fileBytesInfo;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.PDF.getImplCode(), ItemExtractorEnum.PDF.getImplName());
    }

    @Override
    public List<ExtractRecord> extract(FileBytesInfo input, List<ExtractItemDto> items) {
        // Narrowing first means items with no PDF-group config produce no record from this
        // extractor.
        items = this.groupItemDtoList(GroupLevel2Enum.PDF, items);
        return super.extract(input, items);
    }

    @PostConstruct
    @Override
    public void init() {
        super.init();
    }
}
