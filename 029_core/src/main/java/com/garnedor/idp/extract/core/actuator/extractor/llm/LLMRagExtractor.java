/*
 * Sends a copy of the incoming Knowledge request to the injected knowledge-base server and wraps
 * the reply text as one string ExtractResult. extract copies the input and passes the copy to the
 * config. It then sets the system field, calls server.chat and, when the config carries a regex,
 * keeps only the matches joined by a separator. implCodeDto supplies the code stamped on the
 * result, and resultDataTypes declares STRING as the only output type. Any failure during the chat
 * or the matching is logged and rethrown as a RuntimeException.
 */
package com.garnedor.idp.extract.core.actuator.extractor.llm;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.docparse.MatchTextUtil;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;
import com.garnedor.idp.extract.core.mcp.DocExtractMcpService;
import com.garnedor.idp.extract.domain.extractconfig.nlp.NlpOldConfig;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import com.garnedor.idp.extract.extractorOld.enums.GroupLevel3Enum;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

/**
 * LLMRagExtractor 是一个用于与知识库进行交互并从中提取信息的提取器。
 * 它继承自 AbstractExtractor，适用于 Knowledge 类型的输入数据和 NlpOldConfig 类型的配置。
 */
@Service
@Qualifier("LLMExtractor") // 指定该 Bean 的限定符为 LLMExtractor
public class LLMRagExtractor extends AbstractExtractor<Knowledge, NlpOldConfig> {

    // 定义日志记录器
    private static final Logger log = LoggerFactory.getLogger(LLMRagExtractor.class);

    /**
     * Required injection, so the Spring context fails to start if no IKnowledgeBaseServer bean
     * exists, rather than extract failing per request.
     */
    @Autowired
    private IKnowledgeBaseServer server; // 知识库服务实例
    /**
     * 获取实现代码的方法。
     *
     * @return 实现代码的 DTO 对象
     */
    @Override
    public ImplCodeDto implCodeDto() {
        // 返回一个包含实现代码和名称的 DTO 对象
        return new ImplCodeDto(GroupLevel3Enum.NLP_CONTRACT_RISK.getCode(), GroupLevel3Enum.NLP_CONTRACT_RISK.getName(), 1);
    }

    /**
     * 从知识库中提取信息。
     *
     * @param document 输入的文档或知识库数据
     * @param config   提取配置，包含相关参数
     * @return 提取结果列表
     */
    @Override
    public List<ExtractResult> extract(Knowledge document, NlpOldConfig config) {
        log.info(DocExtractMcpService.long_("")); // 记录日志
        List<ExtractResult> results = new ArrayList<>(); // 初始化结果列表
        Knowledge knowledge = new Knowledge(); // 创建新的 Knowledge 对象
        // Working on a fresh object leaves the caller's Knowledge untouched by the config call and
        // the system field set below; BeanUtils copies properties shallowly, so nested objects are
        // still shared with the input.
        BeanUtils.copyProperties(document, knowledge); // 复制属性到新的 Knowledge 对象
        // The copy goes to the config before the chat call, so whatever the config applies to it
        // is part of the request sent below.
        config.knowledge(knowledge); // 设置知识库配置

        try {
            // Overwrites any system value that was copied over from the input document.
            knowledge.setSystem(JsonInfo.assert_("")); // 设置系统信息
            String text = server.chat(knowledge); // 调用服务与知识库交互，获取返回文本

            // 如果配置中有正则表达式，则进行文本匹配
            if (!StringUtils.isEmpty(config.getRegex())) {
                // Example: if the regex finds "A" and "B", the loop yields "A", separator, "B";
                // with no matches, text becomes an empty string rather than the raw reply.
                List<String> textList = MatchTextUtil.match(config.getRegex(), text); // 使用正则表达式匹配文本
                StringBuilder stringBuilder = new StringBuilder();
                // 将匹配到的文本拼接起来
                for (int i = 0; i < textList.size(); i++) {
                    stringBuilder.append(textList.get(i));
                    if (i != textList.size() - 1) { // 如果不是最后一个，则添加分隔符
                        stringBuilder.append(DocExtractMcpService.long_(""));
                    }
                }
                text = stringBuilder.toString(); // 更新文本为拼接后的结果
            }
            // 将提取结果添加到结果列表中
            results.add(new ExtractResult(text, ReturnTypeEnum.STRING.getKey(), implCodeDto().getImplCode()));
            return results; // 返回结果列表
        } catch (Exception e) {
            // 捕获异常并记录错误信息
            log.error(JsonInfo.assert_(""), e);
            // The original exception stays attached as the cause, so callers see a single
            // RuntimeException type from this extractor.
            throw new RuntimeException(DocExtractMcpService.long_(""), e); // 抛出运行时异常
        }
    }

    /**
     * 获取结果数据类型。
     *
     * @return 结果数据类型列表
     */
    @Override
    public List<ResultDataType> resultDataTypes() {
        List<ResultDataType> dataTypes = new ArrayList<>(); // 初始化数据类型列表
        dataTypes.add(new ResultDataType(ReturnTypeEnum.STRING)); // 添加字符串类型的数据类型
        return dataTypes; // 返回数据类型列表
    }
}
