/*
 * Builds one request to the TextMind document services from an uploaded file and its extraction
 * items, then calls the analysis service, the extract service, or both, and packs their results
 * into one TextMindResponse. supportInputParam decides which files are accepted, and before does
 * all the work. It encodes the file, walks every type info of every item, collects extract entries
 * into a manifest list and analysis page numbers into a page list, and records which of the two
 * services is needed. Both services receive the same request object.
 */
package com.garnedor.idp.extract.core.extractor.method.llm;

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
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.method.AbstractMethodExtractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * textMind执行器
 */
@Component
public class TextMindMethodExtractor extends AbstractMethodExtractor<FileBytesInfo, TextMindResponse> {
    private static final Logger log = LoggerFactory.getLogger(TextMindMethodExtractor.class);
    /**
     * textMind 智能文档分析
     */
    @Autowired
    TextMindDocAnalysisServe textMindDocAnalysisServe;

    /**
     * textMind 智能文档提取
     */
    @Autowired
    TextMindDocExtractServe textMindDocExtractServe;


    /**
     * A FileBytesInfo is accepted only when its format is one of the image, Word, Excel or PDF
     * formats listed; the format is detected from both its bytes and its file name. Null input is
     * rejected.
     */
    @Override
    public boolean supportInputParam(Object inputParam) {
        if (inputParam == null) {
            return false;
        }
        if (inputParam instanceof FileBytesInfo) {
            DocFormat docFormat = DocumentFormatDetector.detectDocumentFormat(((FileBytesInfo) inputParam).getFileBytes(), ((FileBytesInfo) inputParam).getFileName());
            if (docFormat == DocFormat.JPG
                    || docFormat == DocFormat.JPEG || docFormat == DocFormat.PNG
                    || docFormat == DocFormat.DOCX || docFormat == DocFormat.DOC
                    || docFormat == DocFormat.XLSX || docFormat == DocFormat.XLS
                    || docFormat == DocFormat.PDF
            ) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public TextMindResponse before(FileBytesInfo param, List<ExtractItemDto> extractItems) {
        log.info(RGTableCellDto.public_(""));
        TextMindResponse textMindResponse = new TextMindResponse();
        TextMindRequest textMindRequest = new TextMindRequest();
        textMindRequest.setFileName(param.getFileName());
        // The whole file is sent inline as a Base64 string, so the request carries about four
        // thirds of the file's size.
        String base64 = Base64.getEncoder().encodeToString(param.getFileBytes());
        textMindRequest.setBase64String(base64);
        List<JSONObject> manifestConfig = new ArrayList<>();
        // 智能分析页码集合
        List<Integer> pageFilters = new ArrayList<>();
        // 智能分析
        boolean analysisFlag = false;
        // 智能提取
        boolean extractFlag = false;
        // Flags and lists are gathered across all items, so a single type info of a kind is enough
        // to trigger that service for the whole request.
        for (ExtractItemDto extractItem : extractItems) {
            List<ExtractTypeInfo> typeInfoList = extractItem.getTypeInfoList();
            JSONObject jsonObject = new JSONObject();

            for (ExtractTypeInfo extractTypeInfo : typeInfoList) {
                // Each type info has its name joined with its id written into its extract config
                // before its own config string is read.
                extractTypeInfo.getExtractConfig().put(RGTableCellDto.public_(""),extractTypeInfo.getName()+extractTypeInfo.getId());
                // The checks below tolerate a null parse result, so a type info without usable
                // config adds nothing but can still set its flag.
                JSONObject parse = JSON.parseObject(extractTypeInfo.getConfig());
                if (GroupLevel3Enum.TEXTMIND_DOC_EXTRACT.getCode().equals(extractTypeInfo.getExtractType())) {
                    extractFlag = true;
                    // An extract entry joins the manifest only when its config holds a non-empty
                    // value under the first key; the other two values fall back to an empty string
                    // when absent.
                    if (parse != null && parse.get(RGTableCellDto.public_("")) != null && StringUtils.isNotEmpty(parse.get(RGTableCellDto.public_("")).toString())) {
                        jsonObject.put(RGTableCellDto.public_(""), parse.get(RGTableCellDto.public_("")));
                        jsonObject.put(RGTableCellDto.public_("")
                                , parse.get(RGTableCellDto.public_("")) == null ? "" : parse.get(RGTableCellDto.public_(""))
                        );
                        jsonObject.put(RGTableCellDto.public_("")
                                , parse.get(RGTableCellDto.public_("")) == null ? "" : parse.get(RGTableCellDto.public_(""))
                        );
                        manifestConfig.add(jsonObject);
                    }

                } else if (GroupLevel3Enum.TEXTMIND_DOC_ANALYSIS.getCode().equals(extractTypeInfo.getExtractType())) {
                    analysisFlag = true;
                    if (parse != null && parse.get(RGTableCellDto.public_("")) != null && StringUtils.isNotEmpty(parse.get(RGTableCellDto.public_("")).toString())) {
                        // Analysis pages arrive as one string that is split into numbers, and each
                        // number is raised by one before it is stored, so a configured 0 becomes
                        // page 1. A piece that is not an integer makes Integer.parseInt throw
                        // NumberFormatException and aborts the whole call.
                        String[] split = parse.get(RGTableCellDto.public_("")).toString().split(RGTableCellDto.public_(""));
                        for (int i = 0, len = split.length; i < len; i++) {
                            pageFilters.add(Integer.parseInt(split[i]) + 1);
                        }
                    }
                }
                if (extractTypeInfo.getExtractConfig() != null) {
                    extractTypeInfo.toConfig();
                }
            }
        }
        textMindRequest.setManifestConfig(manifestConfig);
        // Duplicates from several type infos are removed, and pages are ordered high to low by the
        // reversed comparator. For pieces 0, 2 and 2 the list goes from [1, 3, 3] to [3, 1]. An
        // empty list is passed on as is.
        if (pageFilters != null && pageFilters.size() > 0) {
            // 在需要的地方对数字进行排序
            pageFilters = pageFilters.stream()
                    .distinct()
                    .sorted((a, b) -> b.compareTo(a))
                    .collect(Collectors.toList());
        }
        textMindRequest.setPageFilters(pageFilters);
        // Each service is called only when at least one matching type info was seen, so a response
        // may carry one result, both, or neither.
        if (analysisFlag) {
            textMindResponse.setDocAnalysisResult(textMindDocAnalysisServe.textMindAnalysis(textMindRequest));
        }
        if (extractFlag) {
            textMindResponse.setDocExtractResult(textMindDocExtractServe.textMindExtract(textMindRequest));
        }
        log.info(RGTableCellDto.public_(""));
        return textMindResponse;
    }

    /**
     * Identifies this method under the TMD group of GroupLevel2Enum; belongExtractorImplCode
     * reports the code of that group's level-1 parent.
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.TMD.getCode(), GroupLevel2Enum.TMD.getName(), 3);
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel2Enum.TMD.getLevel1Enum().getCode();
    }
}
