/*
 * Prepares a file for knowledge-base extraction. beforeHandle creates a fresh knowledge base under
 * a random ID and uploads the file bytes into it with chunking settings. It then hands the
 * resulting Knowledge, tagged with the file ID, to the LLMExtractor-qualified extractors. Chunking
 * starts from sizes 300 and 50, and a nested object in the file's global JSON parameter can switch
 * it off or resize it. support admits only PDF, Word, Excel and three image formats.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.uncleanfile;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.core.actuator.Extractor;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel1Enum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 文件rag提取分配器
 * </p>
 *
 */
@Service
public class LLMRagExtractDispatcher extends AbstractUncleanFileExtractDispatcher<Knowledge> {
    private final static Logger log = LoggerFactory.getLogger(LLMRagExtractDispatcher.class);

    /**
     * These extractors receive the Knowledge that beforeHandle returns.
     */
    @Autowired
    @Qualifier("LLMExtractor")
    private List<Extractor<Knowledge>> extractors;

    /**
     * beforeHandle calls createKnowledgeBase before uploadDoc, so the upload form names a base
     * that was just created in the same call.
     */
    @Autowired
    private IKnowledgeBaseServer server;

    @Override
    public boolean support(FileBytesInfo fileBytesInfo) {
        // 只支持pdf、docx、doc、xlsx、xls及jpeg、png、jpg图片
        DocFormat docFormat = fileBytesInfo.getDocFormat();
        // Eight formats pass. Any other DocFormat returns false, and so does a null format,
        // because every comparison fails.
        if (docFormat == DocFormat.PDF
                || docFormat == DocFormat.DOCX
                || docFormat == DocFormat.DOC
                || docFormat == DocFormat.XLSX
                || docFormat == DocFormat.XLS
                || docFormat == DocFormat.JPEG
                || docFormat == DocFormat.PNG
                || docFormat == DocFormat.JPG) {
            return true;
        }
        return false;
    }

    @Override
    public ImplCodeDto belongImplCodeDto() {
        // Overrides the parent's DOCUMENT_PARSE default, so this dispatcher groups under
        // LLM_PARSE.
        return GroupLevel1Enum.LLM_PARSE.implCodeDto();
    }

    @Override
    public ImplCodeDto implCodeDto() {
        // The third argument is 4 here, while the MLLM and TextMind dispatchers pass 5 and 6.
        return new ImplCodeDto(GroupLevel2Enum.RAG.getCode(), GroupLevel2Enum.RAG.getName(),4);
    }

    @Override
    protected Knowledge beforeHandle(FileBytesInfo input, List<ExtractItemDto> extractItemDtoList) {
        log.info(ConverterManager.super_(""));
        // 生成知识库id
        String knowledge_base_name = IdUtils.fastSimpleUUID();
        Knowledge knowledge = new Knowledge(knowledge_base_name);
        // 创建知识库
        server.createKnowledgeBase(knowledge);
        log.info(ConverterManager.super_(""), knowledge_base_name);
        // 上传文档
        UploadDocForm form = new UploadDocForm();
        form.setKnowledge_base_name(knowledge_base_name);
        form.setBytesInfo(input);
        String globalParam = input.getGlobalParam();
        // globalParamObj stays null when the parameter is blank or fails to parse. A parse error
        // is only logged, the defaults below apply, and setSplit is never called.
        JSONObject globalParamObj = null;
        if (StringUtils.isNotBlank(globalParam)) {
            try {
                globalParamObj = JSON.parseObject(globalParam);
            } catch (Exception e) {
                log.error(ConverterManager.super_(""), globalParam);
            }
        }
        // 默认分块配置
        form.setChunk_size(300);
        form.setOverlap_size(50);

        // Every key below comes from ConverterManager.super_ and is read from one nested
        // chunk-config object.
        if (globalParamObj != null && globalParamObj.containsKey(ConverterManager.super_(""))) {
            JSONObject chunkConfig = globalParamObj.getJSONObject(ConverterManager.super_(""));
            // Chunking stays on unless the mode value matches the off marker. It also turns off
            // when the mode matches the size-threshold marker and the file is smaller than a
            // positive threshold. For a threshold of 1000, an 800-byte file gives false and a
            // 1200-byte file gives true. A missing or non-positive threshold leaves chunking on.
            boolean chunk = true;
            if (StringUtils.isNotEmpty(chunkConfig.getString(ConverterManager.super_("")))) {
                // 是否分块
                if (chunkConfig.getString(ConverterManager.super_("")).equals(ConverterManager.super_(""))) {
                    chunk = false;
                }
                // 文件大小不小于该值才执行分块
                if (chunkConfig.getString(ConverterManager.super_("")).equals(ConverterManager.super_(""))
                        && chunkConfig.containsKey(ConverterManager.super_(""))
                        && chunkConfig.getInteger(ConverterManager.super_("")) > 0) {
                    chunk = input.getFileBytes().length >= chunkConfig.getInteger(ConverterManager.super_(""));
                }
            }
            // Whenever the config object exists, split is set explicitly, even if no mode value
            // was given.
            form.setSplit(chunk);
            // 分块大小
            if (chunkConfig.containsKey(ConverterManager.super_("")) && chunkConfig.getInteger(ConverterManager.super_("")) > 0) {
                form.setChunk_size(chunkConfig.getInteger(ConverterManager.super_("")));
            }
            // 分块重合度
            if (chunkConfig.containsKey(ConverterManager.super_("")) && chunkConfig.getInteger(ConverterManager.super_("")) > 0) {
                form.setOverlap_size(chunkConfig.getInteger(ConverterManager.super_("")));
            }
        }
        log.info(ConverterManager.super_(""), form.isSplit(), form.getChunk_size(), form.getOverlap_size());
        // The upload happens only after the split, size and overlap values are settled and logged.
        server.uploadDoc(form);
        // The returned Knowledge carries the base name it was built with plus the source file ID.
        knowledge.setExtractFileId(input.getFileId());
        return knowledge;
    }

    @Override
    public List<Extractor<Knowledge>> getExtractors() {
        return extractors;
    }
}
