/*
 * Sends a whole file to two remote document services in one pass. beforeHandle base64-encodes the
 * file, then walks every extraction item. It collects per-group manifest settings for the extract
 * call and page numbers for the analysis call, and calls each service only if some item of its
 * type exists. Both results go into one TextMindResponse handed to the textMindExtractor-qualified
 * extractors. Along the way it stamps each item's extract config with a name-plus-id value and
 * then calls toConfig on it.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.uncleanfile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindRequest;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindResponse;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.threepartapi.llm.TextMindDocAnalysisServe;
import com.garnedor.idp.common.threepartapi.llm.TextMindDocExtractServe;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * TextMind 文档抽取分配器
 */
@Service
public class TextMindExtractDispatcher extends AbstractUncleanFileExtractDispatcher<TextMindResponse> {

    /**
     * These extractors receive the combined TextMindResponse that beforeHandle builds.
     */
    @Autowired
    @Qualifier("textMindExtractor")
    private List<Extractor<TextMindResponse>> extractors;

    private final static Logger log = LoggerFactory.getLogger(TextMindExtractDispatcher.class);

    /**
     * Called only when at least one item has type TEXTMIND_DOC_ANALYSIS.
     */
    @Autowired
    TextMindDocAnalysisServe textMindDocAnalysisServe;

    /**
     * Called only when at least one item has type TEXTMIND_DOC_EXTRACT.
     */
    @Autowired
    TextMindDocExtractServe textMindDocExtractServe;

    @Override
    public ImplCodeDto belongImplCodeDto() {
        // Overrides the parent's DOCUMENT_PARSE default with LLM_PARSE.
        return GroupLevel1Enum.LLM_PARSE.implCodeDto();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // The third argument is 6, next to 4 for the RAG dispatcher and 5 for MLLM.
        return new ImplCodeDto(GroupLevel2Enum.TMD.getCode(), GroupLevel2Enum.TMD.getName(),6);
    }

    @Override
    public TextMindResponse beforeHandle(FileBytesInfo bytesInfo, List<ExtractItemDto> extractItemDtoList) {
        log.info(DocExtractMcpService.long_(""));
        // Starts empty; a result field stays unset when its service is not called.
        TextMindResponse result = new TextMindResponse();
        TextMindRequest textMindRequest = new TextMindRequest();

        // 文档名称
        textMindRequest.setFileName(bytesInfo.getFileName());
        // 文档 base64
        textMindRequest.setBase64String(Base64.getEncoder().encodeToString(bytesInfo.getFileBytes()));

        // manifestConfig gathers group settings for the extract call, and pageFilters gathers
        // one-based page numbers for the request.
        List<JSONObject> manifestConfig = new ArrayList<>();
        List<Integer> pageFilters = new ArrayList<>();
        // The flags depend on item type alone, so a service is called even when every config of
        // that type was incomplete and its list stays empty.
        boolean analysisTag = false;
        boolean extractTag = false;
        //循环提取项所有分组
        for (ExtractItemDto extractItemDto : extractItemDtoList) {
            List<ExtractTypeInfo> extractTypeInfoList = extractItemDto.getTypeInfoList();
            // One config object per group, shared by all extract-type items in it, so a later item
            // writes over the same keys.
            JSONObject config = new JSONObject();
            //循环分组里所有提取项
            for (ExtractTypeInfo extractTypeInfo : extractTypeInfoList) {
                // Stamps the item's extract config with its name joined to its id, so name Invoice
                // and id 12 give Invoice12. toConfig is called on the item further down.
                extractTypeInfo.getExtractConfig().put(JsonInfo.assert_(""), extractTypeInfo.getName() + extractTypeInfo.getId());
                // The raw config string is parsed on each pass; a null parse result skips the
                // settings copy in both branches.
                JSONObject _config = JSON.parseObject(extractTypeInfo.getConfig());
                if (GroupLevel3Enum.TEXTMIND_DOC_EXTRACT.getCode().equals(extractTypeInfo.getExtractType())) {
                    extractTag = true;
                    //需要完整有效配置
                    if (_config != null && _config.get(DocExtractMcpService.long_("")) != null
                            && StringUtils.isNotEmpty(_config.get(JsonInfo.assert_("")).toString())) {
                        // Copies three settings into the group object. The last two fall back to
                        // an empty string when the value looked up is null.
                        config.put(DocExtractMcpService.long_(""), _config.get(JsonInfo.assert_("")));
                        config.put(DocExtractMcpService.long_(""), _config.get(JsonInfo.assert_("")) == null ? "" : _config.get(DocExtractMcpService.long_("")));
                        config.put(JsonInfo.assert_(""), _config.get(DocExtractMcpService.long_("")) == null ? "" : _config.get(JsonInfo.assert_("")));
                        manifestConfig.add(config);
                    }
                } else if (GroupLevel3Enum.TEXTMIND_DOC_ANALYSIS.getCode().equals(extractTypeInfo.getExtractType())) {
                    analysisTag = true;
                    //需要完整有效配置
                    if (_config != null && _config.get(DocExtractMcpService.long_("")) != null
                            && StringUtils.isNotEmpty(_config.get(JsonInfo.assert_("")).toString())) {
                        // The page setting is split on a delimiter from JsonInfo.assert_ and each
                        // part shifted from zero-based to one-based, so 0 and 2 become 1 and 3. A
                        // non-numeric part throws NumberFormatException.
                        String[] strArr = _config.get(DocExtractMcpService.long_("")).toString().split(JsonInfo.assert_(""));
                        for (int i = 0, len = strArr.length; i < len; i++) {
                            pageFilters.add(Integer.parseInt(strArr[i]) + 1);
                        }
                    }
                }
                // toConfig runs only when the item has an extract config object.
                if (extractTypeInfo.getExtractConfig() != null) {
                    extractTypeInfo.toConfig();
                }
            }
        }
        //设置提取的分组配置
        textMindRequest.setManifestConfig(manifestConfig);
        //页码去重并倒序
        if (pageFilters.size() > 0) {
            // Removes duplicates and sorts in descending order, so pages 3, 1, 3 become [3, 1].
            pageFilters = pageFilters.stream().distinct().sorted((o1, o2) -> o2.compareTo(o1)).collect(Collectors.toList());
        }
        // Set even when empty, so the request always carries a list.
        textMindRequest.setPageFilters(pageFilters);

        // Both services receive the same request object, with analysis called before extraction.
        if (analysisTag) {
            //接口调用 文档解析
            JSONObject analysisResult = textMindDocAnalysisServe.textMindAnalysis(textMindRequest);
            result.setDocAnalysisResult(analysisResult);
        }
        if (extractTag) {
            //接口调用 文档抽取
            JSONObject extractResult = textMindDocExtractServe.textMindExtract(textMindRequest);
            result.setDocExtractResult(extractResult);
        }
        log.info(DocExtractMcpService.long_(""));
        return result;
    }

    @Override
    public List<Extractor<TextMindResponse>> getExtractors() {

        return extractors;
    }

    @Override
    public boolean support(FileBytesInfo fileInfo) {
        // 只能支持image、docx\doc\xlsx\xls\pdf
        DocFormat docFormat = fileInfo.getDocFormat();
        // Eight formats pass. Any other DocFormat returns false, and so does a null format,
        // because every comparison fails.
        if (docFormat == DocFormat.JPG
                || docFormat == DocFormat.JPEG
                || docFormat == DocFormat.PNG
                || docFormat == DocFormat.DOCX
                || docFormat == DocFormat.DOC
                || docFormat == DocFormat.XLSX
                || docFormat == DocFormat.XLS
                || docFormat == DocFormat.PDF) {
            return true;
        }
        return false;
    }

}
