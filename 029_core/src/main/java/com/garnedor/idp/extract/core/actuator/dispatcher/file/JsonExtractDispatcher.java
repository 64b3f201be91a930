/*
 * Turns raw JSON file bytes into a JsonInfo for the extractors under the jsonExtractor qualifier.
 * support matches the file format string. beforeHandle decodes and trims the bytes, then parses
 * them as a fastjson object when both the start and end checks pass. A parse failure or unmatched
 * content ends in a JsonInfo with an empty JSONObject, so every return path hands downstream a
 * non-null payload.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.file;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.BaseFileInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * 抽取json文件调度器
 * <p>
 *

 */
@Component
public class JsonExtractDispatcher extends AbstractFileExtractDispatcher<JsonInfo> {

    private static final Logger log = LoggerFactory.getLogger(JsonExtractDispatcher.class);

    /**
     * 调用该调度器下的全部抽取器
     */
    @Autowired(required = false)
    @Qualifier("jsonExtractor")
    private List<Extractor<JsonInfo>> extractors;

    /**
     * 获取全部抽取器的实现标识与名称
     *
     * @return
     */
    @Override
    public List<Extractor<JsonInfo>> getExtractors() {
        // This may return null, because the injection is optional and the field stays unset when
        // no jsonExtractor bean exists.
        return extractors;
    }

    /**
     * 获取当前调度器的实现标识与名称
     *
     * @return 实现标识与名称
     */
    @Override
    public ImplCodeDto implCodeDto() {
        // Unlike the other file dispatchers, no third argument is passed.
        return new ImplCodeDto(GroupLevel2Enum.JSON.getCode(), GroupLevel2Enum.JSON.getName());
    }

    /**
     * 判断是否支持解析该文件类型
     *
     * @param baseFileInfo 文件基础信息
     * @return
     */
    @Override
    public boolean support(BaseFileInfo baseFileInfo) {
        // Calling equals on the constant's type string means a null file format gives false.
        return DocFormat.JSON.getType().equals(baseFileInfo.getFileFormat());
    }

    /**
     * 将输入的byte数组转换为json类型数据
     *
     * @param baseFileInfo
     * @param extractItemDtos
     * @return
     */
    @Override
    public JsonInfo beforeHandle(BaseFileInfo baseFileInfo, List<ExtractItemDto> extractItemDtos) {
        try {
            byte[] fileBytes = baseFileInfo.getFileBytes();
            // The bytes are decoded with the platform default charset, so non-ASCII content
            // depends on the JVM's default encoding.
            String content = new String(fileBytes);
            // Trimming lets leading or trailing whitespace and newlines pass the start and end
            // checks below.
            content = content.trim();
            // Both the prefix and the suffix check must hold before parsing. Content that passes
            // neither branch skips to the empty-object fallback without any log entry.
            if (content.startsWith(JsonInfo.assert_("")) && content.endsWith(DocExtractMcpService.long_(""))) {
                JSONObject jsonObject = JSON.parseObject(content);
                return new JsonInfo(baseFileInfo.getFileId(), jsonObject);
            } else if (content.startsWith(JsonInfo.assert_("")) && content.endsWith(DocExtractMcpService.long_(""))) {
                JSONArray jsonArray = JSON.parseArray(content);
                return new JsonInfo(baseFileInfo.getFileId(), jsonArray);
            }
        } catch (Exception e) {
            // The exception is swallowed after logging the dispatcher name and file name, and
            // control falls through to the empty-object result.
            log.error(JsonInfo.assert_(""), this.implCodeDto().getImplName(), baseFileInfo.getFileName());
        }
        // This fallback covers both a thrown parse error and content that matched no branch.
        return new JsonInfo(baseFileInfo.getFileId(), new JSONObject());
    }


}
