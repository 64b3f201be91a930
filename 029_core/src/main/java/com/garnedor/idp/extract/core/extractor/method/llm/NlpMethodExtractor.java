/*
 * Extracts fields from a document by loading it into a temporary knowledge base through
 * `IKnowledgeBaseServer` and running every configured task against that knowledge base in
 * parallel. `before` creates a knowledge base named by a fresh UUID and uploads the file into it.
 * Chunk size 300 and overlap 50 apply by default, and a chunk section of the file's global JSON
 * parameter can override them and decide splitting. It returns the `Knowledge` handle tagged with
 * the file id. `extract` takes that handle, hands the tasks to the channel extractors on a shared
 * pool, and collects one `ExtractRecord` per task. After waiting, it deletes the knowledge base in
 * a `finally` block, so a handle is meant for one `extract` call. `supportInputParam` accepts PDF,
 * Word, Excel and PNG/JPG/JPEG files.
 */
package com.garnedor.idp.extract.core.extractor.method.llm;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.enums.doc.DocFormat;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.file.DocumentFormatDetector;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.method.AbstractMethodExtractor;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.NlpOldConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NlpMethodExtractor extends AbstractMethodExtractor<FileBytesInfo, Knowledge> {

    private static final Logger log = LoggerFactory.getLogger(NlpMethodExtractor.class);

    /**
     * Used to create, fill and later delete the per-document knowledge base.
     */
    @Autowired
    private IKnowledgeBaseServer server;

    @Override
    public List<ExtractRecord> extract(Knowledge knowledgeBase, List<ExtractItemDto> itemDtos) {
        log.info(RGTableCellDto.public_(""));
        List<ExtractTypeInfo> typeInfos = new ArrayList<>();
        for (ExtractItemDto rgl : itemDtos) {
            List<ExtractTypeInfo> typeInfoList = rgl.getTypeInfoList();
            // Each type info is stamped with its parent item's id before being flattened into one
            // task list, so records map back to items.
            typeInfoList.forEach(info->info.setExtractItemId(rgl.getId()));
            typeInfos.addAll(typeInfoList);
        }
        List<ExtractRecord> list = new CopyOnWriteArrayList<>();

        // With no tasks the latch starts at zero; `await` returns at once, but the deletion in
        // `finally` still runs.
        CountDownLatch countDownLatch = new CountDownLatch(typeInfos.size());
        if (CollUtil.isNotEmpty(typeInfos)) {
            for (ExtractTypeInfo ui : typeInfos) {
                ThreadPoolUtil.getInstance().execute(() -> {
                    try {
                        Knowledge kb = new Knowledge();
                        BeanUtils.copyProperties(knowledgeBase, kb);
                        log.info(RGTableCellDto.public_(""),ui.getExtractItemId()+RGTableCellDto.public_("")+ui.getName());
                        NlpOldConfig config = ui.extractConfig(NlpOldConfig.class);
                        // Every task queries the same `knowledgeBase` instance through the
                        // extractor registered for its extract type, using the task's
                        // `NlpOldConfig`.
                        ExtractResult result = CHANNEL_EXTRACTORS.get(ui.getExtractType()).execute(knowledgeBase, config);
                        log.info(RGTableCellDto.public_(""),ui.getExtractItemId()+RGTableCellDto.public_("")+ui.getName());
                        ExtractRecord record = new ExtractRecord();
                        record.setItemName(ui.getName());
                        record.setObjectId(ui.getCode());
                        record.setExtractItemId(ui.getExtractItemId());
                        record.setResult(JSON.toJSONString(result.getResult()));
                        record.setResultObject(result.getResult());
                        record.setReturnType(result.getReturnType());
                        record.setExtractType(ui.getExtractType());
                        list.add(record);
                    } catch (Exception e) {
                        //异常时将异常信息也抄录
                        log.error(RGTableCellDto.public_(""),ui.getExtractItemId()+RGTableCellDto.public_("")+ui.getName());
                        // A failed task still yields a record with the exception message, keeping
                        // one record per task.
                        ExtractRecord record = new ExtractRecord();
                        record.setItemName(ui.getName());
                        record.setObjectId(ui.getCode());
                        record.setExtractItemId(ui.getExtractItemId());
                        record.setExtractType(ui.getExtractType());
                        record.setExtractErrorMsg(e.getMessage());
                        list.add(record);
                    } finally {
                        // Counting down in `finally` guarantees the latch reaches zero even when a
                        // task throws.
                        countDownLatch.countDown();
                    }
                });
            }
        }
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            log.error(RGTableCellDto.public_(""), e);
            Thread.currentThread().interrupt();
        } finally {
            // Deletion runs after waiting, including after an interruption. A deletion failure is
            // only logged, so the collected records are still returned.
            try {
                server.deleteKnowledgeBase(knowledgeBase);
            } catch (Exception e) {
                log.error(RGTableCellDto.public_(""), e);
            }
        }
        return list;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel2Enum.NLP.getCode(), GroupLevel2Enum.NLP.getName(), 1);
    }

    @Override
    public Knowledge before(FileBytesInfo bytesInfo, List<ExtractItemDto> itemDtos) {
        log.info(RGTableCellDto.public_(""));
        // The same UUID names the new knowledge base and is set as `knowledge_base_name` on
        // upload. Creation must come first, so the document lands in the base just made.
        String uuid = IdUtils.fastSimpleUUID();
        Knowledge knowledge = new Knowledge(uuid);
        server.createKnowledgeBase(knowledge);
        log.info(RGTableCellDto.public_(""),uuid);
        UploadDocForm form = new UploadDocForm();
        form.setKnowledge_base_name(uuid);
        form.setBytesInfo(bytesInfo);
        String globalParam = bytesInfo.getGlobalParam();
        // A global parameter that is not valid JSON is logged and treated as absent, which leaves
        // the default chunk settings.
        JSONObject configInfo = null;
        if (StringUtils.isNotBlank(globalParam)) {
            try {
                configInfo = JSON.parseObject(globalParam);
            } catch (Exception e) {
                log.error(RGTableCellDto.public_(""), globalParam);
            }
        }
        // These defaults stay unless the chunk section supplies positive integers to replace them.
        form.setChunk_size(300);
        form.setOverlap_size(50);
        if (configInfo != null && configInfo.containsKey(RGTableCellDto.public_(""))) {
            JSONObject chunkConfig = configInfo.getJSONObject(RGTableCellDto.public_(""));
            // Splitting starts enabled. One mode value turns it off, and another mode value,
            // combined with a positive threshold, makes splitting depend on file size.
            boolean split = true;
            if (StringUtils.isNotEmpty(chunkConfig.getString(RGTableCellDto.public_("")))) {
                if (chunkConfig.getString(RGTableCellDto.public_("")).equals(RGTableCellDto.public_(""))) {
                    split = false;
                }
                if (chunkConfig.getString(RGTableCellDto.public_("")).equals(RGTableCellDto.public_("")) &&
                        chunkConfig.containsKey(RGTableCellDto.public_("")) &&
                        chunkConfig.getInteger(RGTableCellDto.public_("")) > 0) {
                    // The file's byte length is compared with the threshold. With a threshold of
                    // 10000, an 8000-byte file is not split and a 12000-byte file is.
                    int fileMin = bytesInfo.getFileBytes().length;
                    if (fileMin < chunkConfig.getInteger(RGTableCellDto.public_(""))) {
                        split = false;
                    } else {
                        split = true;
                    }
                }
            }
            // `setSplit` is called only when the chunk section exists; otherwise the form keeps
            // its own default.
            form.setSplit(split);
            // Only positive values override the size and overlap; zero or negative values keep 300
            // and 50.
            if (chunkConfig.containsKey(RGTableCellDto.public_("")) && chunkConfig.getInteger(RGTableCellDto.public_("")) > 0) {
                form.setChunk_size(chunkConfig.getInteger(RGTableCellDto.public_("")));
            }
            if (chunkConfig.containsKey(RGTableCellDto.public_("")) && chunkConfig.getInteger(RGTableCellDto.public_("")) > 0) {
                form.setOverlap_size(chunkConfig.getInteger(RGTableCellDto.public_("")));
            }
        }
        // Upload happens after all settings are applied; the file id is then copied onto the
        // handle returned to the caller.
        server.uploadDoc(form);
        knowledge.setExtractFileId(bytesInfo.getFileId());
        return knowledge;
    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel2Enum.NLP.getLevel1Enum().getCode();
    }

    @Override
    public boolean supportInputParam(Object inputParam) {
        // Null input and any type other than `FileBytesInfo` are rejected; for files, only the
        // eight listed formats pass.
        if (inputParam == null){
            return false;
        }
        if (inputParam instanceof FileBytesInfo) {
            DocFormat docFormat = DocumentFormatDetector.detectDocumentFormat(((FileBytesInfo)inputParam).getFileBytes(), ((FileBytesInfo)inputParam).getFileName());
            if (docFormat != DocFormat.PDF && docFormat != DocFormat.DOCX && docFormat != DocFormat.DOC && docFormat != DocFormat.XLSX
                    && docFormat != DocFormat.XLS && docFormat != DocFormat.JPEG && docFormat != DocFormat.PNG && docFormat != DocFormat.JPG){
                return false;
            }
            return true;
        }
        return false;
    }
}
