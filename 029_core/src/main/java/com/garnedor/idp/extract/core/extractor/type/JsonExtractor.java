/*
 * Root extractor registered as jsonTypeExtractor and keyed by GroupLevel1Enum.NO_FILE. It passes
 * input through unchanged to the method extractors that declare that code.
 */
package com.garnedor.idp.extract.core.extractor.type;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service("jsonTypeExtractor")
public class JsonExtractor extends AbstractExtractor<FileBytesInfo, FileBytesInfo> {

    @Override
    public ImplCodeDto implCodeDto() {
        // The code here, not the bean name, is what method extractors must match through
        // belongExtractorImplCode.
        return new ImplCodeDto(GroupLevel1Enum.NO_FILE.getCode(),GroupLevel1Enum.NO_FILE.getName(), 2);
    }
    private static final Logger log = LoggerFactory.getLogger(JsonExtractor.class);

    @Override
    public FileBytesInfo before(FileBytesInfo fileInfo) {
        return fileInfo;
    }
}
