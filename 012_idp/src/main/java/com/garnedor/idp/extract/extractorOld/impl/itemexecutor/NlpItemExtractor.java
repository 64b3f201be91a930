/*
 * Answers extraction items about one document through language-model calls, split by each entry's
 * extract type. Contract-chat entries run first on the caller's thread: pages rendered by
 * Pdf2ImgUtil, or a single JPG, JPEG or PNG image, go as base64 with each entry's question to
 * ILLMChatServe. Contract-risk entries share one temporary knowledge base, created under a random
 * name and loaded with the document. Each risk entry is chatted against it on a ThreadPoolUtil
 * worker, and a CountDownLatch holds the caller until all finish before the base is deleted. Both
 * paths add ExtractRecord results to one shared thread-safe list.
 */
package com.garnedor.idp.extract.extractorOld.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.enums.doc.AcceptFileType;
import com.garnedor.idp.common.threepartapi.llm.ILLMChatServe;
import com.garnedor.idp.common.threepartapi.llm.ILLMServe;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.NlpChatConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.NlpOldConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.extractorOld.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.extractorOld.impl.afterhandler.DataHandlerManager;
import com.garnedor.idp.extract.extractorOld.impl.channelextractor.pdf.dto.RGTableCellDto;
import com.garnedor.idp.extract.util.Pdf2ImgUtil;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

@Component
public class NlpItemExtractor extends AbstractItemExtractor {

    @Autowired
    private ILLMServe llmServe;
    @Autowired
    private IKnowledgeBaseServer server;

    private static final Logger log = LoggerFactory.getLogger(NlpItemExtractor.class);

    @Autowired
    private ILLMChatServe llmChatServe;

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.NLP.getImplCode(), ItemExtractorEnum.NLP.getImplName());
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    /**
     * Raw-typed entry point from the base class; it casts to FileBytesInfo and delegates to the
     * typed overload, so any other document type fails with a ClassCastException.
     */
    @Override
    public List extract(Object document, List items) {
        return extract((FileBytesInfo) document, items);
    }

    public List<ExtractRecord> extract(FileBytesInfo document, List<ExtractItemDto> items) {
        log.info(RGTableCellDto.instanceof_(""));
        // 数据处理
        // 结果集生成
        List<ExtractRecord> extractRecordList = new CopyOnWriteArrayList<>();
        // The result list is copy-on-write because pool threads in the risk path add to it
        // concurrently with no other locking; a null or empty item list returns it empty at once.
        if (CollUtil.isEmpty(items)) {
            return extractRecordList;
        }

        List<ExtractTypeInfo> riskItems = new ArrayList<>();
        List<ExtractTypeInfo> chatItems = new ArrayList<>();
        // Each type entry is stamped with its owning item id, in place, so records built from it
        // later can carry that id.
        for(Object itemObj : items){
            ExtractItemDto extractItem = (ExtractItemDto)itemObj;
            List<ExtractTypeInfo> typeInfoList = extractItem.getTypeInfoList();
            for(ExtractTypeInfo typeInfo : typeInfoList){
                typeInfo.setExtractItemId(extractItem.getId());
            }
            // Entries are split by extract type; an entry matching neither the risk code nor the
            // chat code is dropped and produces no record.
            riskItems.addAll(typeInfoList.stream().filter(x -> GroupLevel3Enum.NLP_CONTRACT_RISK.getCode().equals(x.getExtractType())).collect(Collectors.toList()));
            chatItems.addAll(typeInfoList.stream().filter(x -> GroupLevel3Enum.NLP_CONTRACT_CHAT.getCode().equals(x.getExtractType())).collect(Collectors.toList()));
        }

        if(CollUtil.isEmpty(riskItems) && CollUtil.isEmpty(chatItems)){
            log.info(RGTableCellDto.instanceof_(""));
            return extractRecordList;
        }

        // Chat items finish on this thread before any risk work starts.
        if(CollUtil.isNotEmpty(chatItems)){
            addChatRecords(document, chatItems, extractRecordList);
        }

        //基于风险项的处理(提交文档到知识库，新建知识库->上传知识库->知识库内对话）
        if(CollUtil.isNotEmpty(riskItems)){
            // A fresh random name gives each call its own knowledge base, so parallel extractions
            // do not share or delete each other's data.
            String newKbName = IdUtils.fastSimpleUUID();
            Knowledge BaseKnowledge = new Knowledge(newKbName);
            boolean isKbError = false;
            // Creation and upload share one try, so a failure in either marks the knowledge base
            // unusable instead of aborting the whole extraction.
            try {
                server.createKnowledgeBase(BaseKnowledge);
                log.info(RGTableCellDto.instanceof_("") + newKbName);
                UploadDocForm uploadDocForm = new UploadDocForm();
                uploadDocForm.setKnowledge_base_name(newKbName);
                uploadDocForm.setBytesInfo(document);
                uploadDocForm.setChunk_size(300);
                uploadDocForm.setOverlap_size(50);
                server.uploadDoc(uploadDocForm);
                log.info(RGTableCellDto.instanceof_("") + newKbName);
            } catch (Exception e) {
                log.error(RGTableCellDto.instanceof_("") +e.getMessage());
                //如果知识库创建、文档上传挂了，那么后续所有风险项都不再对话，只返回空结果
                isKbError = true;
            }

            // The lambda below needs an effectively final copy of the flag.
            final boolean isKbErrorRef = isKbError;
            // One count per risk item; every task counts down in its finally, even on early return
            // or exception, so the await below cannot miss a task.
            CountDownLatch latch = new CountDownLatch(riskItems.size());
            for(Object itemObj : riskItems){
                ExtractTypeInfo typeInfo = (ExtractTypeInfo)itemObj;
                ThreadPoolUtil.getInstance().execute(() -> {
                    try{
                        //返回结果
                        Knowledge knowledge = new Knowledge();
                        Class<NlpOldConfig> cls = NlpOldConfig.class;
                        // Each task works on its own Knowledge copied from the shared one, so
                        // setting the system text and the item config does not race with other
                        // tasks.
                        BeanUtils.copyProperties(BaseKnowledge, knowledge);
                        log.info(RGTableCellDto.instanceof_(""), typeInfo.getExtractItemId() + RGTableCellDto.instanceof_("") + typeInfo.getName());
                        NlpOldConfig oldConfig = typeInfo.extractConfig(cls);
                        oldConfig.knowledge(knowledge);
                        ExtractRecord extractRecord = new ExtractRecord();
                        extractRecord.setItemName(typeInfo.getName());
                        extractRecord.setObjectId(typeInfo.getCode());
                        extractRecord.setExtractItemId(typeInfo.getExtractItemId());

                        // With no knowledge base every risk item still gets a record carrying
                        // name, code and item id but no result.
                        if(isKbErrorRef){
                            //知识库创建失败，那么所有风险提取都是空
                            extractRecordList.add(extractRecord);
                            return;
                        }

                        // A failed chat or post-processing step is logged, and the record is still
                        // added without a result, so one bad item does not hide the others.
                        try{
                            knowledge.setSystem(RGTableCellDto.instanceof_(""));
                            String aiAnswer = server.chat(knowledge);
                            if(StringUtils.isEmpty(oldConfig.getRegex())) {
                                String lastResultString = afterHandler(aiAnswer, oldConfig);
                                extractRecord.setResult(lastResultString);
                                extractRecord.setResultObject(lastResultString);
                            }else{
                                // All matches are joined with a separator placed only between
                                // them: matches a, b, c give a, sep, b, sep, c. No match gives an
                                // empty string, which still goes through afterHandler.
                                List<String> matchesList = MatchTextUtil.match(oldConfig.getRegex(), aiAnswer);
                                StringBuilder mataches = new StringBuilder();
                                for (int i = 0; i < matchesList.size(); i++) {
                                    mataches.append(matchesList.get(i));
                                    if (i != matchesList.size() - 1) {
                                        mataches.append(RGTableCellDto.instanceof_(""));
                                    }
                                }
                                String lastResultString = afterHandler(mataches.toString(), oldConfig);
                                extractRecord.setResult(lastResultString);
                                extractRecord.setResultObject(lastResultString);
                            }
                        }
                        catch(Exception e)
                        {
                            log.error(RGTableCellDto.instanceof_("") +e.getMessage());
                            //失败了，那么结果为空，那么前端依然可以继续提取其他项
                        }
                        extractRecordList.add(extractRecord);
                    }catch (Exception e){
                        // An exception outside the inner try, such as while reading the item
                        // config, leaves that item with no record; the finally still counts down.
                        return;
                    } finally {
                        latch.countDown(); // 减少计数器
                    }
                });
            }

            try {
                // Blocks until every task has counted down, so the knowledge base is only deleted
                // after all chats; if interrupted, the flag is restored and deletion proceeds
                // anyway.
                latch.await();
            } catch (InterruptedException e) {
                log.error(RGTableCellDto.instanceof_(""), e);
                Thread.currentThread().interrupt();
            }
            //同步处理完成，然后删除临时知识库
            try{
                // A deletion failure is only logged; the records gathered so far are still
                // returned.
                server.deleteKnowledgeBase(BaseKnowledge);
            }
            catch(Exception e)
            {
                log.error(RGTableCellDto.instanceof_(""), e);
            }
        }

        return extractRecordList;
    }

    /**
     * Documents pass through unchanged; the items are ignored.
     */
    public FileBytesInfo before(FileBytesInfo document, List<ExtractItemDto> extractItemDtos) {
        return document;
    }

    @Override
    public Object before(Object document, List extractItemDtos) {
        return before((FileBytesInfo) document, extractItemDtos);
    }

    /**
     * A null from DataHandlerManager becomes an empty string, so this path never stores a null
     * result; otherwise the handled value's toString is used.
     */
    public String afterHandler(Object result, NlpOldConfig oldConfig) {
        Object afterHandler = DataHandlerManager.handle(result, oldConfig.getHandlerConfig());
        if (afterHandler == null) {
            return "";
        } else {
            return afterHandler.toString();
        }
    }

    private List<ExtractRecord> addChatRecords(FileBytesInfo document, List<ExtractTypeInfo> items, List<ExtractRecord> extractRecordList){
        List<ConfigDocMarkTemplate> configDocMarkTemplates = new ArrayList<>();
        //收集要推理的所有数据
        int maxPages = 0;
        // maxPages becomes the largest positive pageNum across chat items, defaulting to 3:
        // pageNums 2, 5 and 0 give 5, so page indexes 0 to 4 are requested.
        for (int i = 0; i < items.size(); i++) {
            ExtractTypeInfo itemInfo = items.get(i);
            NlpChatConfig config = itemInfo.extractConfig(NlpChatConfig.class);
            if (config.getPageNum() > 0) {
                maxPages = Math.max(maxPages, config.getPageNum());
            }
        }
        if (maxPages <= 0) {
            maxPages = 3;
        }
        List<Integer> pageList = new ArrayList<>();
        for(int i = 0; i < maxPages; i++){
            pageList.add(i);
        }
        // 获取分页转图片的结果并处理
        if (document.getFileFormat() != null && document.getFileFormat().equals(RGTableCellDto.instanceof_(""))) {
            // Only this one file format is rendered through Pdf2ImgUtil with the zero-based
            // pageList.
            configDocMarkTemplates = Pdf2ImgUtil.pdf2ImageBase64(document, 96, pageList, true);
        }
        else if (document.getFileFormat() != null && (document.getFileFormat().toLowerCase().equals(AcceptFileType.JPG.getType()) || document.getFileFormat().toLowerCase().equals(AcceptFileType.JPEG.getType()) || document.getFileFormat().toLowerCase().equals(AcceptFileType.PNG.getType()))) {
            // JPG, JPEG and PNG, compared case-insensitively, become one page-1 image encoded from
            // the whole file, whatever pageNum asks for.
            String base64Img = RGTableCellDto.instanceof_("") + Base64.getEncoder().encodeToString(document.getFileBytes());
            ConfigDocMarkTemplate template = new ConfigDocMarkTemplate();
            template.setCurrentPage(1);
            template.setImgBase64(base64Img);
            configDocMarkTemplates.add(template);
        }

        // Pdf2ImgUtil may yield null, and any other format leaves the list empty; in both cases no
        // chat item gets a record and only an error is logged.
        if(configDocMarkTemplates == null || configDocMarkTemplates.size() == 0){
            log.error(RGTableCellDto.instanceof_("") + document.getFileName() + RGTableCellDto.instanceof_("") + document.getFileId());
            return extractRecordList;
        }

        //按照页数循环推理
        for(ExtractTypeInfo item : items){
            NlpChatConfig chatConfig = item.extractConfig(NlpChatConfig.class);
            //只有页数大于0才送去推理
            if(chatConfig.getPageNum() > 0){
                // Only items with a positive pageNum are sent; when none has one, the 3 default
                // pages are rendered but no record is made.
                recallChat(item, extractRecordList, configDocMarkTemplates, chatConfig);
            }
        }
        return extractRecordList;
    }


    /**
     * Sends up to pageNum of the rendered images, in page order, with the item's question, and
     * turns the answer into at most one record.
     */
    private List<ExtractRecord> recallChat(ExtractTypeInfo item, List<ExtractRecord> extractRecordList, List<ConfigDocMarkTemplate> configDocMarkTemplates, NlpChatConfig chatConfig){
        //根据docTemplate生成对应的文档数组
        List<String> promptParams = new ArrayList<>();
        int maxLength = 0;
        // With 5 images and pageNum 3 only the first 3 are sent; with pageNum 8 all 5 are; a
        // non-positive pageNum sends all of them.
        if(chatConfig.getPageNum() <= 0){
            maxLength = configDocMarkTemplates.size();
        }
        else{
            maxLength = Math.min(configDocMarkTemplates.size(), chatConfig.getPageNum());
        }
        log.info(RGTableCellDto.instanceof_(""), maxLength, chatConfig.getPageNum());

        for(int i = 0; i < maxLength; i++){
            ConfigDocMarkTemplate configDocMarkTemplate = configDocMarkTemplates.get(i);
            promptParams.add(configDocMarkTemplate.getImgBase64());
        }
        //送去大模型推理
        String answer = llmChatServe.llmChatRecall(promptParams, chatConfig.getQuestion());
        log.info(RGTableCellDto.instanceof_(""), answer);
        // An empty answer adds no record at all, whereas the risk path records items with empty
        // results.
        if (StringUtils.isEmpty(answer)) {
            return extractRecordList;
        }
        ExtractRecord extractRecord = new ExtractRecord();
        extractRecord.setItemName(item.getName());
        extractRecord.setObjectId(item.getCode());
        extractRecord.setExtractItemId(item.getExtractItemId());
        // Regex matches are joined the same way as in the risk path, but chat results skip
        // DataHandlerManager and are stored as is.
        if(!StringUtils.isEmpty(chatConfig.getRegex())){
            List<String> matchesList = MatchTextUtil.match(chatConfig.getRegex(), answer);
            StringBuilder mataches = new StringBuilder();
            for (int i = 0; i < matchesList.size(); i++) {
                mataches.append(matchesList.get(i));
                if (i != matchesList.size() - 1) {
                    mataches.append(RGTableCellDto.instanceof_(""));
                }
            }
            extractRecord.setResult(mataches.toString());
            extractRecord.setResultObject(mataches.toString());
            extractRecordList.add(extractRecord);
        }
        else{
            extractRecord.setResult(answer);
            extractRecord.setResultObject(answer);
            extractRecordList.add(extractRecord);
        }
        return extractRecordList;
    }
}
