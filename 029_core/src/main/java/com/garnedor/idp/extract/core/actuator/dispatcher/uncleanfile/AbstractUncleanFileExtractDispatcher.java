/*
 * Base for dispatchers that take raw file bytes (FileBytesInfo) and turn them in beforeHandle into
 * a subclass-chosen HandledInput for their extractors. By default a subclass reports
 * DOCUMENT_PARSE as its group.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.uncleanfile;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.core.actuator.dispatcher.AbstractExtractDispatcher;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;

/**
 * <p>
 * 非结构化内容提取分配器
 * </p>
 *
 */
public abstract class AbstractUncleanFileExtractDispatcher<HandledInput> extends AbstractExtractDispatcher<FileBytesInfo, HandledInput> {



    @Override
    public ImplCodeDto belongImplCodeDto() {
        // Uses the two-argument ImplCodeDto constructor, so no third value is passed.
        return new ImplCodeDto(GroupLevel1Enum.DOCUMENT_PARSE.getCode(), GroupLevel1Enum.DOCUMENT_PARSE.getName());
    }

}
