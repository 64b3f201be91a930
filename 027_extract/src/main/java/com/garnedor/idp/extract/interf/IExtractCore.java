/*
 * Declares the extraction-item operations: running item definitions against one file's bytes to
 * produce records, importing and exporting item sets, and finding, saving and listing items by id
 * or query.
 */
package com.garnedor.idp.extract.interf;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;

import java.util.List;

public interface IExtractCore {
    /**
     * Takes the whole item list and a single file together and returns the extraction records as
     * one list.
     */
    List<ExtractRecord> execute(List<ExtractItemDto> extractItemList, FileBytesInfo content);

    void importExtract(ExtractExportDto extractExportDto, String category);

    ExtractExportDto getExportDataByItemIds(List<String> listIds);

    ExtractItem findById(long id);

    long save(ExtractItem extractItem);

    List<ExtractItemDto> getExtractItemList(ExtractItemQuery extractItemQuery);

    List<ExtractItemDto> getExtractItemsByIds(List<Long> ids);
}
