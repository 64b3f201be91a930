/*
 * Spring component that sends page images and a question to a multimodal chat service and returns
 * its text answer. extract collects the Base64 image of the first pageNum pages and calls
 * llmChatRecall with those images and the config question. A positive configured page count is
 * capped at the list size, and zero or a negative count means every page. A non-empty reply with a
 * non-empty regex is reduced to its matches joined by a separator. Any exception becomes one error
 * ExtractResult; success yields one STRING result under the NLP_CONTRACT_CHAT group.
 */
package com.garnedor.idp.extract.core.extractor.channel.llm;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.threepartapi.llm.ILLMChatServe;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.extractor.channel.AbstractChannelExtractor;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp.NlpChatConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.StringUtils;

/**
* @desc: 多模态大模型
*/
@Component(value = "mllmChannelExtract")
public class MLLMExtractor extends AbstractChannelExtractor<List<ConfigDocMarkTemplate>, NlpChatConfig> {
    @Autowired
    private ILLMChatServe llmChatServe;
    private static final Logger log = LoggerFactory.getLogger(MLLMExtractor.class);

    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.NLP_CONTRACT_CHAT.getCode(), GroupLevel3Enum.NLP_CONTRACT_CHAT.getName(), 1);
    }

    @Override
    public Class<? extends ExtractConfig> getConfigClass() {
        return NlpChatConfig.class;
    }

    @Override
    public List<ExtractResult> extract(List<ConfigDocMarkTemplate> imageBaseList, NlpChatConfig nlpChatConfig) {
        log.info(JsonInfo.abstract_(""));
        List<ExtractResult> extractResultList=new ArrayList<>();
        try {
            //图片base64 list
            List<String> imageStrList = new ArrayList<>();
            //定义pageNum为解析页码数，默认所有页
            int pageNum;
            // Example with 5 pages: pageNum 3 sends pages 0 to 2, pageNum 8 is capped to 5, and 0
            // or -1 falls back to all 5.
            if (nlpChatConfig.getPageNum() > 0){
                pageNum = nlpChatConfig.getPageNum();
            }else {
                pageNum = imageBaseList.size();
            }
            //取得最小值保证不溢出
            pageNum = Math.min(pageNum, imageBaseList.size());
            //解析base64 List<ConfigDocMarkTemplate> 转 List<String>
            for (int i=0;i<pageNum;i++){
                // Images are sent in input-list order. A null imageBaseList throws inside the try
                // and is returned as an error result.
                imageStrList.add(imageBaseList.get(i).getImgBase64());
            }
            // 获取返回结果
            String resultStr = llmChatServe.llmChatRecall(imageStrList, nlpChatConfig.getQuestion());
            //打印查看这个大模型返回的结果
            log.info(JsonInfo.abstract_(""),resultStr);
            //获取正则表达式中的值
            if (!StringUtils.isEmpty(resultStr) && !StringUtils.isEmpty(nlpChatConfig.getRegex())){
                // Unlike the knowledge-base extractor, an empty or null reply skips the regex step
                // and is returned as is. An empty match list turns a non-empty reply into an empty
                // string.
                List<String> regexList = MatchTextUtil.match(nlpChatConfig.getRegex(),resultStr);
                // 拼接list，转换成String
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < regexList.size(); i++) {
                    sb.append(regexList.get(i));
                    // The separator is appended only between matches, so n matches produce n-1
                    // separators.
                    if (i != regexList.size()-1) {
                        sb.append(JsonInfo.abstract_(""));
                    }
                }
                resultStr = sb.toString();
            }
            // A null reply still produces a success result whose value is null, not an error
            // entry.
            extractResultList.add(new ExtractResult(resultStr,
                    ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode()));
        }catch (Exception e){
            log.error(JsonInfo.abstract_(""),e);
            ExtractResult extractResult=new ExtractResult();
            extractResult.setExtractErrorMsg(JsonInfo.abstract_("")+e.getMessage());
            extractResultList.add(extractResult);
            return extractResultList;
        }
        return extractResultList;
    }

    @Override
    public List<String> supportDataTypes() {
        List<String> supportDataTypes = new ArrayList<>();
        supportDataTypes.add(ReturnTypeEnum.STRING.getKey());
        return supportDataTypes;
    }

    @Override
    public void before(List<ConfigDocMarkTemplate> input, NlpChatConfig config) {

    }

    @Override
    public String belongExtractorImplCode() {
        return GroupLevel3Enum.NLP_CONTRACT_CHAT.getLevel2Enum().getCode();
    }
}
