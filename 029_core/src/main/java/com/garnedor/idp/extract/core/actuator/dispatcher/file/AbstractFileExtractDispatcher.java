/*
 * Shared base for the file dispatchers: it fixes the input type to BaseFileInfo and leaves the
 * parsed form as a type parameter that each subclass picks. It also reports the document-parse
 * group for any subclass that does not override belongImplCodeDto.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.file;

import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.extract.core.actuator.dispatcher.AbstractExtractDispatcher;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;

/**
 * 抽取模块文件基类
 *
 */
public abstract class AbstractFileExtractDispatcher<HandledInput> extends AbstractExtractDispatcher<BaseFileInfo, HandledInput> {

    /**
     * Only the Excel dispatcher uses this enum-based lookup; the other file dispatchers compare
     * the file format string directly.
     */
    protected DocFormat getDocFormat(BaseFileInfo baseFileInfo) {
        return baseFileInfo.getDocFormat();
    }

    /**
     * 文档解析分组
     *
     * @return
     */
    @Override
    public ImplCodeDto belongImplCodeDto() {
        // Every file dispatcher shown inherits this first-level group unchanged.
        return GroupLevel1Enum.DOCUMENT_PARSE.implCodeDto();
    }

}
