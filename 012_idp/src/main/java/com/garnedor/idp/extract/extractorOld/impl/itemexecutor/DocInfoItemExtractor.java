/*
 * Item extractor for the INFO channel. before returns the file bytes unchanged. extract keeps only
 * configs whose type belongs to the INFO group, then runs the shared per-item loop. init registers
 * the extractor under the INFO implementation code after Spring builds the bean.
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
public class DocInfoItemExtractor extends AbstractItemExtractor<FileBytesInfo, FileBytesInfo> {

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.INFO.getImplCode(), ItemExtractorEnum.INFO.getImplName());
    }

    @Override
    public List<ExtractRecord> extract(FileBytesInfo input, List<ExtractItemDto> items) {
        // Items without an INFO-group config are dropped here, so they get no record from this
        // extractor.
        items = this.groupItemDtoList(GroupLevel2Enum.INFO, items);
        return super.extract(input, items);
    }

    @Override
    public FileBytesInfo before(FileBytesInfo input, List<ExtractItemDto> items) {
        return input;
    }
}
