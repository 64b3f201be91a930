/*
 * Sends the base64 page images of the first pages of a document, together with the configured
 * question, to the injected chat service and returns the reply as one string ExtractResult. The
 * page count comes from config.getPageNum, capped at the number of templates. A configured regex
 * narrows the reply to its matches, joined by a separator. implCodeDto gives the code stamped on
 * the result and resultDataTypes declares STRING only; exceptions from the chat service are not
 * caught here and reach the caller.
 */
package com.garnedor.idp.extract.core.actuator.extractor.llm;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.restTemplate.response.ConfigDocMarkTemplate;
import com.garnedor.idp.common.threepartapi.llm.ILLMChatServe;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.nlp.NlpChatConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * MLLMExtractor 类负责从文档模板中提取信息的核心逻辑。
 * 继承自 AbstractExtractor，使用指定的配置类型和文档模板类型进行提取。
 */
@Qualifier("MLLMExtractor")
@Component
public class MLLMExtractor extends AbstractExtractor<List<ConfigDocMarkTemplate>, NlpChatConfig> {


    @Autowired
    private ILLMChatServe llmChatServe; // LLM聊天服务

    private static final Logger log = LoggerFactory.getLogger(MLLMExtractor.class);

    /**
     * 获取结果数据类型列表。
     *
     * @return ResultDataType 列表，表示返回数据的类型。
     */
    @Override
    public List<ResultDataType> resultDataTypes() {
        List<ResultDataType> resultDataTypes = new ArrayList<>();
        resultDataTypes.add(new ResultDataType(ReturnTypeEnum.STRING)); // 添加字符串类型
        return resultDataTypes;
    }

    /**
     * 获取实现代码的 DTO。
     *
     * @return ImplCodeDto 对象，包含实现代码信息。
     */
    @Override
    public ImplCodeDto implCodeDto() {
        return new ImplCodeDto(GroupLevel3Enum.NLP_CONTRACT_CHAT.getCode(), GroupLevel3Enum.NLP_CONTRACT_CHAT.getName(), 1);
    }

    /**
     * 提取信息的方法。
     *
     * @param documents 文档模板列表。
     * @param config 提取配置。
     * @return 提取结果列表。
     */
    @Override
    public List<ExtractResult> extract(List<ConfigDocMarkTemplate> documents, NlpChatConfig config) {
        log.info(ConverterManager.super_(""));
        List<ExtractResult> results = new ArrayList<>(); // 初始化结果列表
        List<String> bases64s = new ArrayList<>(); // 存储Base64编码的图像

        // 计算需要处理的页数
        int pages = Math.min(config.getPageNum() > 0 ? config.getPageNum() : documents.size(), documents.size());

        // 收集Base64编码的图像
        for (int i = 0; i < pages; i++) {
            ConfigDocMarkTemplate doc = documents.get(i);
            // Images are collected in document order, and whatever getImgBase64 returns is added
            // unchecked.
            bases64s.add(doc.getImgBase64()); // 添加图像的Base64编码
        }

        // 调用LLM进行信息提取
        String resultStr = llmChatServe.llmChatRecall(bases64s, config.getQuestion());
        log.info(DocExtractMcpService.long_(""), resultStr);

        // 如果结果不为空且需要正则匹配
        if (!StringUtils.isEmpty(resultStr) && !StringUtils.isEmpty(config.getRegex())) {
            List<String> textList = MatchTextUtil.match(config.getRegex(), resultStr);
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < textList.size(); i++) {
                stringBuilder.append(textList.get(i));
                if (i != textList.size() - 1) {
                    // The separator is placed only between matches, never after the last one.
                    stringBuilder.append(ConverterManager.super_(""));
                }
            }
            resultStr = stringBuilder.toString(); // 更新结果字符串
        }

        // 添加提取结果到结果列表
        results.add(new ExtractResult(resultStr, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode()));

        return results; // 返回结果列表
    }
}
