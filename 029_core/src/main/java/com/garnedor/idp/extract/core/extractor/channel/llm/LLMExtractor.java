/*
 * Spring component that answers an extraction by chatting with a knowledge-base service. extract
 * copies the incoming Knowledge into a fresh object and lets the NlpOldConfig apply its settings
 * to that copy. It then sets a system prompt and sends the copy through IKnowledgeBaseServer.chat.
 * When the config has a regex, the reply is replaced by its matches joined with a separator. Any
 * exception inside the try is logged and becomes a single error ExtractResult ending with the
 * exception message; success gives one STRING result under the NLP_CONTRACT_RISK group.
 */
package com.garnedor.idp.extract.core.extractor.channel.llm;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.entity.dto.RGTableCellDto;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.NlpOldConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
 * 知识库智能提取实现
 */
@Component("llmChannelExtract")
public class LLMExtractor extends AbstractChannelExtractor<Knowledge, NlpOldConfig> {
    private static final Logger log = LoggerFactory.getLogger(LLMExtractor.class);
    @Autowired
    private IKnowledgeBaseServer server;
    @Override
    public List<String> supportDataTypes() {
        List<String> supportDataTypes = new ArrayList<>();
        supportDataTypes.add(ReturnTypeEnum.STRING.getKey());
        return supportDataTypes;
    }
    @Override
    public List<ExtractResult> extract(Knowledge imageBaseList, NlpOldConfig nlpOldConfig) {
        // 大模型通用解析能力智能提取
        log.info(RGTableCellDto.public_(""));
        List<ExtractResult>extractResultList=new ArrayList<>();
        Knowledge knowledge = new Knowledge();
        // Copying leaves the caller's Knowledge untouched while the config and the system prompt
        // are written onto the copy.
        BeanUtils.copyProperties(imageBaseList, knowledge);
        // These two steps run outside the try block, so an exception from the property copy or
        // from the config propagates to the caller instead of becoming an error result.
        nlpOldConfig.knowledge(knowledge);
        // 开始知识库智能提取
        try {
            knowledge.setSystem(JsonInfo.abstract_(""));
            String result = server.chat(knowledge);
            // 判断正则表达式是否为空，不为空直接过滤，
            if (!StringUtils.isEmpty(nlpOldConfig.getRegex())){
                // If regexList is empty, the loop below appends nothing and result becomes an
                // empty string instead of the raw reply.
                List<String> regexList = MatchTextUtil.match(nlpOldConfig.getRegex(),result);
                // 拼接list，转换成String
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < regexList.size(); i++) {
                    sb.append(regexList.get(i));
                    // The separator goes only between items; for example, matches a, b, c give a,
                    // sep, b, sep, c, with two separators and none at the end.
                    if (i != regexList.size()-1) {
                        sb.append(RGTableCellDto.public_(""));
                    }
                }
                result = sb.toString();
            }
            extractResultList.add(new ExtractResult(result, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode()));
        }catch (Exception e){
            log.error(JsonInfo.abstract_(""),e);
            ExtractResult extractResult=new ExtractResult();
            // The exception message is appended to a fixed prefix, so a null message shows up as
            // the text null.
            extractResult.setExtractErrorMsg(RGTableCellDto.public_("")+e.getMessage());
            extractResultList.add(extractResult);
            return extractResultList;
        }
        return extractResultList;
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return NlpOldConfig.class;
    }

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.NLP_CONTRACT_RISK.getCode(), GroupLevel3Enum.NLP_CONTRACT_RISK.getName(),1);
    }

    @Override
    public void before(Knowledge input, NlpOldConfig config) {

    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.NLP_CONTRACT_RISK.getLevel2Enum().getCode();
    }
}
