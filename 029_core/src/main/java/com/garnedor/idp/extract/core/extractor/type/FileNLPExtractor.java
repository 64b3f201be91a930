/*
 * Root extractor for the NLP group. It passes file bytes through unchanged to the method
 * extractors whose belongExtractorImplCode equals the NLP code.
 */
package com.garnedor.idp.extract.core.extractor.type;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component("fileNLPTypeExtractor")
public class FileNLPExtractor extends AbstractExtractor<FileBytesInfo, FileBytesInfo> {
    private static final Logger log = LoggerFactory.getLogger(FileNLPExtractor.class);

    @Override
    public FileBytesInfo before(FileBytesInfo fileInfo) {
        return fileInfo;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // A new ImplCodeDto is built on every call. afterPropertiesSet reads its code once for
        // each method extractor it checks.
        return new ImplCodeDto(GroupLevel1Enum.NLP.getCode(), GroupLevel1Enum.NLP.getName(), 3);
    }
}
