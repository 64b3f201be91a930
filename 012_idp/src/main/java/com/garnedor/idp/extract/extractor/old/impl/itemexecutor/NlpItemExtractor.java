/*
 * Answers NLP-group extraction items by question answering over the uploaded file. It creates a
 * temporary knowledge base, uploads the file bytes to it, asks one question per NLP type info, and
 * deletes the knowledge base at the end. Unlike the base flow, records are produced per NLP type
 * info rather than per item, and each is linked back to its item by id. Failures while preparing
 * the knowledge base or answering a question yield a fixed apology text as the result instead of
 * an exception.
 */
package com.garnedor.idp.extract.extractor.old.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.nlp.NlpConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import com.garnedor.idp.extract.domain.restTemplate.nlp.Knowledge;
import com.garnedor.idp.extract.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.thirdpartapi.LargeModelServer;
import com.garnedor.idp.extract.thirdpartapi.NLPParseServer;
import com.garnedor.idp.extract.util.MatchTextUtil;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Component
public class NlpItemExtractor extends AbstractItemExtractor<FileBytesInfo, FileBytesInfo> {
    private static final Logger log = LoggerFactory.getLogger(NlpItemExtractor.class);
    /**
     * Client for the knowledge base create, upload, chat and delete calls.
     */
    @Autowired
    private LargeModelServer server;
    @Autowired
    private NLPParseServer seeServer;

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.NLP.getImplCode(),ItemExtractorEnum.NLP.getImplName());
    }

    @Override
    @PostConstruct
    public void init() {
        super.init();
    }

    @Override
    public FileBytesInfo before(FileBytesInfo bytesInfo) {
        return bytesInfo;
    }

    @Override
    public List<ExtractRecord> extract(FileBytesInfo bytesInfo, List<ExtractItemDto> itemDtoList) {
        SseEmitter emitter2 = new SseEmitter(5 * 60 * 1000L);
        // 为本次提取建立临时知识库，结束后删除
        String kName = IdUtils.fastSimpleUUID();
        // Each call gets its own UUID-named knowledge base, and top_k is set to 3 for every
        // question asked of it.
        Knowledge knowledge = new Knowledge(kName);
        knowledge.setTop_k("3");

        boolean flag =false;
        try {
            server.createKnowledgeBase(knowledge);
            server.uploadDoc(kName, bytesInfo);
        } catch (Exception e) {
            // If creating or uploading fails, the flag gives every record below the apology text
            // without calling the chat service.
            flag =true;
        }




        List<ExtractTypeInfo> nlpTypeInfos = new ArrayList<>();
        for (ExtractItemDto itemDto : itemDtoList) {
            List<ExtractTypeInfo> relevancyList = itemDto.getTypeInfoList();
            for(ExtractTypeInfo info :relevancyList){
                // Every type info is stamped with its item's id first, because after flattening
                // the item is no longer at hand when the record is built.
                info.setExtractItemId(itemDto.getId());
            }

            // Only the NLP-group type infos of each item are kept. They are flattened into one
            // list across all items, preserving item order.
            List<ExtractTypeInfo> nlpTypeInfos1 = relevancyList.stream().filter(typeInfo ->
                    GroupLevel2Enum.NLP.equals(GroupLevel3Enum.get(typeInfo.getExtractType()).getLevel2Enum()))
                    .collect(Collectors.toList());

            nlpTypeInfos.addAll(nlpTypeInfos1);
        }


        List<ExtractRecord> result = new ArrayList<>();

        if(CollUtil.isNotEmpty(nlpTypeInfos)){
            for(ExtractTypeInfo nlpTypeInfo:nlpTypeInfos){
                NlpConfig config = nlpTypeInfo.extractConfig(NlpConfig.class);
                // The same knowledge object is reused, so its query is overwritten before each
                // chat call; the calls run one after another in this loop.
                knowledge.setQuery(config.getQuestion());

                ExtractRecord record = new ExtractRecord();
                record.setItemName(nlpTypeInfo.getName());
                record.setObjectId(nlpTypeInfo.getCode());
                record.setExtractItemId(nlpTypeInfo.getExtractItemId());
                if(flag){
                    record.setResultObject("很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。");
                    record.setResult("很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。");
                }else {
                    try {
                        GPTPackagingParamDTO param = new GPTPackagingParamDTO();
                        param.setAskTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

                        String answer = server.knowledgeBaseChat(knowledge);


                        // With a regex set, only the matched substrings are kept, joined by single
                        // spaces. For example, matches A and B give "A B", and no matches give an
                        // empty string.
                        if(!StringUtils.isEmpty(config.getRegex())){
                            List<String> match = MatchTextUtil.match(config.getRegex(), answer);

                            StringBuilder answerAfter = new StringBuilder();
                            for (int i = 0; i < match.size(); i++) {
                                answerAfter.append(match.get(i));
                                if (i != match.size() - 1) {
                                    answerAfter.append(" ");
                                }
                            }

                            record.setResult(answerAfter.toString());
                            record.setResultObject(answerAfter.toString());
                        }else {
                            record.setResult(answer);
                            record.setResultObject(answer);
                        }
                    } catch (Exception e) {
                        log.error("智能问答接口响应异常",e);
                        record.setResultObject("很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。");
                        record.setResult("很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。");
                    }
                }



                result.add(record);
            }
        }
        try {
            // Deletion runs after all questions, even when creation failed. A failure here is only
            // logged, and the records are still returned.
            server.deleteKnowledgeBase(knowledge);
        } catch (Exception e) {
            log.error("删除",e);
        }

        return result;
    }

}
