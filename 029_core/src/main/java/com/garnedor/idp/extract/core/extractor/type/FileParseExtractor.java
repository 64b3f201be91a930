/*
 * Root extractor for the DOCUMENT_PARSE group. It passes file bytes through unchanged to the
 * method extractors whose belongExtractorImplCode equals that code.
 */
package com.garnedor.idp.extract.core.extractor.type;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("fileParseTypeExtractor")
public class FileParseExtractor extends AbstractExtractor<FileBytesInfo, FileBytesInfo> {
    private static final Logger log = LoggerFactory.getLogger(FileParseExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        // A new ImplCodeDto is built on every call. afterPropertiesSet reads its code once for
        // each method extractor it checks.
        return new ImplCodeDto(GroupLevel1Enum.DOCUMENT_PARSE.getCode(),GroupLevel1Enum.DOCUMENT_PARSE.getName(), 1);
    }

    @Override
    public FileBytesInfo before(FileBytesInfo fileBytesInfo) {
        return fileBytesInfo;
    }
}
