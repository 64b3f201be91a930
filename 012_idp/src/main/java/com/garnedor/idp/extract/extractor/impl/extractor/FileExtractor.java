/*
 * Whole-file extractor registered under "fileExtractor" at bean startup; it passes the raw
 * FileBytesInfo through unchanged and picks an item extractor by file format, whose records it
 * returns.
 */
package com.garnedor.idp.extract.extractor.impl.extractor;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.container.ItemExtractorContainer;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.extractor.IItemExtractor;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 文件流提取器
 * </p>
 *
 */
@Component
public class FileExtractor extends AbstractExtractor<FileBytesInfo, FileBytesInfo> {
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto("fileExtractor", "文件流提取器");
    }

    @Override
    @PostConstruct
    public void init(){
        super.init();
    }

    @Override
    public FileBytesInfo before(FileBytesInfo fileBytesInfo) {
        // No preprocessing here, because each item extractor chosen in extract parses the bytes
        // itself in its own before.
        return fileBytesInfo;
    }

    @Override
    public List<ExtractRecord> extract(List<ExtractItemDto> itemList, FileBytesInfo bytesInfo) {
        IItemExtractor itemExtractor;
        // Matching is exact and case-sensitive: "PDF" or "Docx" falls to default and yields an
        // empty list, and a null format throws NullPointerException from the String switch.
        // Example: format "wps" selects the WORD item extractor.
        switch (bytesInfo.getFileFormat()) {
            case "docx" :
            case "doc" :
            case "wps" :
                itemExtractor = ItemExtractorContainer.get(ItemExtractorEnum.WORD.getImplCode());
                break;
            case "pdf" :
                itemExtractor = ItemExtractorContainer.get(ItemExtractorEnum.OCR.getImplCode());
                break;
            case "xls" :
            case "xlsx" :
                itemExtractor = ItemExtractorContainer.get(ItemExtractorEnum.EXCEL.getImplCode());
                break;
            default:
                return new ArrayList<>();
        }
        // The argument order flips here, since item extractors take the file first and the item
        // list second.
        return (List<ExtractRecord>)itemExtractor.execute(bytesInfo, itemList);
    }
}
