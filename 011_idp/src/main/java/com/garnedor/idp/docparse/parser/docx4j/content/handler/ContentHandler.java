/*
 * Contract for all content handlers: support reports whether a handler accepts a document element,
 * and handle turns it into WordBaseInfo entries using position, shared contents list, table depth,
 * format info, parent and rule settings.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.RuleSettings;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;

import java.util.List;
import java.util.Map;

public interface ContentHandler {
    boolean support(Object object);

    List<WordBaseInfo> handle(Object object, int poiIndex, List<WordBaseInfo> contents, int tableDepth,
                              WordFormatInfo wordFormatInfo, Object parent, Map<String, RuleSettings> senFormatPathList, FileBytesInfo fileBytesInfo) throws Exception;
}
