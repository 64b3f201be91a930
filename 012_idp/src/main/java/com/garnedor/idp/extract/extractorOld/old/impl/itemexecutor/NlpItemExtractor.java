/*
 * Answers NLP extraction items by question answering over a temporary knowledge base on
 * LargeModelServer. extract creates a knowledge base, uploads the file to it, asks one question
 * per NLP type info, and deletes the base at the end. Records are produced per type info rather
 * than per item, so an item with two NLP types yields two records sharing its extract item id.
 * Setup and question failures are caught and turn into a fixed apology text in the record.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.itemexecutor;

import cn.hutool.core.collection.CollUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.nlp.NlpOldConfig;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import com.garnedor.idp.extract.domain.restTemplate.nlp.Knowledge;
import com.garnedor.idp.extract.enums.GroupLevel2Enum;
import com.garnedor.idp.extract.enums.GroupLevel3Enum;
import com.garnedor.idp.extract.enums.ItemExtractorEnum;
import com.garnedor.idp.extract.thirdpartapi.LargeModelServer;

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
    @Autowired
    private LargeModelServer server;

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(ItemExtractorEnum.NLP.getImplCode(), ItemExtractorEnum.NLP.getImplName());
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
        SseEmitter sseEmitter = new SseEmitter(300000L);
        // 创建知识库对象
        String kName = IdUtils.fastSimpleUUID();
        Knowledge knowledge = new Knowledge(kName);
        // top_k is sent as a string and stays the same for every question asked on this knowledge
        // object.
        knowledge.setTop_k("3");
        boolean flag = false;
        try {
            server.createKnowledgeBase(knowledge);
            server.uploadDoc(kName, bytesInfo);
        } catch (Exception e) {
            // A failure in either creation or upload is recorded only in flag; the questions are
            // then skipped and each NLP type info gets the apology text.
            flag = true;
        }
        List<ExtractTypeInfo> nlpTypeInfos = new ArrayList<>();
        for(ExtractItemDto itemDto : itemDtoList) {
            List<ExtractTypeInfo> relevancyList = itemDto.getTypeInfoList();
            for (ExtractTypeInfo info : relevancyList) {
                // The item id is copied onto each type info before filtering, because the
                // flattened list below no longer records which item a type info came from.
                info.setExtractItemId(itemDto.getId());
            }
            // Only type infos whose level-2 group is NLP are kept; the item's other types are
            // ignored here.
            List<ExtractTypeInfo> nlpTypeInfos1 = relevancyList.stream()
                    .filter(typeInfo -> GroupLevel2Enum.NLP.equals(GroupLevel3Enum.get(typeInfo.getExtractType())
                            .getLevel2Enum())).collect(Collectors.toList());
            nlpTypeInfos.addAll(nlpTypeInfos1);
        }

        List<ExtractRecord> result = new ArrayList<>();
        if(CollUtil.isNotEmpty(nlpTypeInfos)) {
            for (ExtractTypeInfo nlpTypeInfo : nlpTypeInfos) {
                NlpOldConfig config = (NlpOldConfig) nlpTypeInfo.extractConfig(NlpOldConfig.class);
                // The single knowledge object is reused, so its query is overwritten for each
                // question and the calls must stay sequential.
                knowledge.setQuery(config.getQuestion());
                ExtractRecord record = new ExtractRecord();
                record.setItemName(nlpTypeInfo.getName());
                record.setObjectId(nlpTypeInfo.getCode());
                record.setExtractItemId(nlpTypeInfo.getExtractItemId());

                if (flag) {
                    record.setResultObject("很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。");
                    record.setResult("很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。");
                } else {
                    try {
                        GPTPackagingParamDTO param = new GPTPackagingParamDTO();
                        param.setAskTime(LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
                        String answer = server.knowledgeBaseChat(knowledge);

                        // With a regex, only its matches are kept, joined by single spaces; for
                        // example matches ["12", "kg"] give "12 kg", and no match gives an empty
                        // string.
                        if (!StringUtils.isEmpty(config.getRegex())) {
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
                        } else {
                            record.setResult(answer);
                            record.setResultObject(answer);
                        }
                    } catch (Exception e) {
                        // Any error from the chat or the matching is logged and replaced by the
                        // apology text, so the remaining questions still run.
                        log.error("智能问答接口响应异常", e);
                        record.setResultObject("很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。");
                        record.setResult("很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。");
                    }
                }
                result.add(record);
            }
        }
        try {
            // Deletion runs even when creation failed, and its errors are only logged, so the
            // collected records are still returned.
            server.deleteKnowledgeBase(knowledge);
        } catch (Exception e) {
            log.error("删除", e);
        }
        return result;
    }
}
