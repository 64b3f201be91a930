/*
 * Handles JSON files: it accepts byte inputs detected as JSON, then turns the bytes into a
 * JsonInfo holding a parsed object or array. The base class registers the channel extractors that
 * name the JSON method code as their owner. Parse failures never propagate; they yield an empty
 * object instead.
 */
package com.garnedor.idp.extract.core.extractor.method.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.extractor.method.AbstractMethodExtractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * JSON 方法提取器
 */
@Component
public class JsonMethodExtractor extends AbstractMethodExtractor<FileBytesInfo, JsonInfo> {

    private static final Logger log = LoggerFactory.getLogger(JsonMethodExtractor.class);

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel2Enum.JSON.getLevel1Enum().getCode();
    }

    @Override
    public boolean supportInputParam(Object extractInput) {
        // Null or non-FileBytesInfo inputs are rejected; otherwise the decision rests on format
        // detection from the bytes and file name.
        if (extractInput == null) {
            return false;
        }
        if (extractInput instanceof FileBytesInfo) {
            if (DocumentFormatDetector.detectDocumentFormat(((FileBytesInfo) extractInput).getFileBytes(), ((FileBytesInfo) extractInput).getFileName()) == DocFormat.JSON) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // A new descriptor is built on each call, with sort number 1.
        return new ImplCodeDto(GroupLevel2Enum.JSON.getCode(), GroupLevel2Enum.JSON.getName(), 1);
    }

    @Override
    public JsonInfo before(FileBytesInfo extractInput, List<ExtractItemDto> extractItems) {
        try {
            // Bytes are decoded with the platform default charset. The result is trimmed, so
            // surrounding whitespace does not defeat the delimiter checks below.
            String content = new String(extractInput.getFileBytes());
            content = content.trim();
            // A match on the first delimiter pair routes to parseObject, and a match on the second
            // routes to parseArray.
            if (content.startsWith(JsonInfo.abstract_("")) && content.endsWith(JsonInfo.abstract_(""))) {
                return new JsonInfo(extractInput.getFileId(), JSON.parseObject(content));
            } else if (content.startsWith(JsonInfo.abstract_("")) && content.endsWith(JsonInfo.abstract_(""))) {
                return new JsonInfo(extractInput.getFileId(), JSON.parseArray(content));
            }
        } catch (Exception e) {
            // The parse exception is logged without its stack trace, and control falls through to
            // the empty-object return.
            log.error(JsonInfo.abstract_(""), implCodeDto().getImplName(), extractInput.getFileName());
        }
        // Used when neither delimiter pair matches or parsing throws. Downstream channels then see
        // an empty object, and execute's error-record path is not taken.
        return new JsonInfo(extractInput.getFileId(), new JSONObject());
    }
}
