/*
 * Turns free text into suggested extraction items through a language model, stores accepted
 * suggestions as extraction groups and items, and relays a conversational assistant over
 * server-sent events. generateExtractItems builds a prompt, calls the model, validates and
 * sanitizes the reply, and hands the JSON to parseToResponseDto, which flattens grouped entries
 * through parseItem. saveExtractItems takes such a flat list back and resolves or creates a group
 * node for each entry under the given extract id before inserting the item. extractAssistantStart
 * returns a session id that the caller later passes into extractAssistant, which streams the
 * agent's answer from a worker thread.
 */
package com.garnedor.idp.extract.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.agent.client.api.IAgentClient;
import com.garnedor.idp.agent.client.config.AgentProperties;
import com.garnedor.idp.agent.client.entity.AgentInfo;
import com.garnedor.idp.agent.client.entity.Message;
import com.garnedor.idp.common.entity.threepartapi.llm.LLMQuestions;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.threepartapi.llm.ILLMServe;
import com.garnedor.idp.common.util.user.UserUtils;
import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.dto.AIExtractItemResponseDto;
import com.garnedor.idp.extract.domain.dto.ExtractGroupDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemGenerateRequestDto;
import com.garnedor.idp.extract.domain.dto.ExtractNode;
import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;
import com.garnedor.idp.extract.mapper.ExtractGroupMapper;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IAIExtractItemGenerationService;
import com.garnedor.idp.extract.service.IExtractCoreService;
import com.garnedor.idp.extract.validator.ExtractItemSemanticValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

@Service
public class AIExtractItemGenerationServiceImpl implements IAIExtractItemGenerationService {
    private static final Logger log = LoggerFactory.getLogger(AIExtractItemGenerationServiceImpl.class);

    @Autowired
    private ExtractItemSemanticValidator validator;

    @Autowired
    private ExtractGroupMapper extractGroupMapper;

    @Resource
    private IAgentClient agentClient;

    @Autowired
    private IExtractCoreService extractCoreService;

    @Resource
    private ExtractItemPromptBuilder extractItemPromptBuilder;

    @Resource
    private AgentProperties agentProperties;

    @Autowired
    private ILLMServe llmService;

    @Override
    public AIExtractItemGenerationResponseDto generateExtractItems(ExtractItemGenerateRequestDto request) {
        String prompt = extractItemPromptBuilder.buildPrompt(request.getText());
        log.info(ExtractItemPromptBuilder.new_(""), prompt.length());

        LLMQuestions questions = new LLMQuestions(prompt);
        String result = llmService.llmRecall(questions).extractResult();
        log.info(ExtractItemPromptBuilder.new_(""), result);

        validator.validate(result);
        String json = validator.sanitize(result);

        return parseToResponseDto(json, request);
    }

    @Override
    public int saveExtractItems(ExtractItemGenerateRequestDto request) {
        log.info(ExtractItemPromptBuilder.new_(""));

        List<AIExtractItemResponseDto> data = request.getItemData();
        // A null list and an empty list are both rejected before any database work happens.
        if (data == null || data.size() == 0) {
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
        }

        // 获取要进行保存的 树节点
        Long extractId = request.getExtractId();
        // The extract id is the parent under which groups are looked up and created, so nothing
        // can be placed without it.
        if (extractId == null) {
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_(""));
        }

        ExtractGroupQuery query = new ExtractGroupQuery();
        query.setPId(extractId);

        // Existing inner nodes under the parent are indexed by name. If two nodes share a name,
        // the later one in the list wins in the map.
        List<ExtractNode> groupNodes = extractGroupMapper.getInnerNodes(query);
        Map<String, Long> groupMap = new HashMap<>();
        for (ExtractNode groupNode : groupNodes) {
            groupMap.put(groupNode.getName(), groupNode.getId());
        }

        int result = 0;
        for (AIExtractItemResponseDto vo : data) {
            // 先保存 树节点
            String groupName = vo.getGroupName();
            // A group name not yet in the map gets a new group with flag 2 under the parent.
            // Caching the new id means later items with the same name reuse that group instead of
            // creating duplicates.
            Long id = groupMap.get(groupName);
            if (id == null) {
                ExtractGroupDto groupDto = new ExtractGroupDto();
                groupDto.setName(groupName);
                groupDto.setFlag(2);
                groupDto.setParentId(extractId);
                ExtractGroup extractGroup = extractCoreService.insertGroup(groupDto);
                // When insertGroup returns null, the map is left unchanged and id keeps its null
                // value for this item.
                if (extractGroup != null) {
                    id = extractGroup.getId();
                    groupMap.put(groupName, id);
                }
            }
            // Only the name and group come from the entry. The return type, the empty exception
            // value, integration type 0 and method 0 are the same for every saved item.
            ExtractItemDto dto = new ExtractItemDto();
            dto.setName(vo.getExtractItemName());
            dto.setGroupId(id);
            dto.setReturnType(ExtractItemPromptBuilder.new_(""));
            dto.setExceptionValue("");
            dto.setIntegrationType(0);
            dto.setMethod(0);

            // 设置类型，和 config 参数
            List<ExtractTypeInfo> typeInfoList = new ArrayList<>();
            ExtractTypeInfo typeInfo = new ExtractTypeInfo();
            typeInfo.setExtractType(ExtractItemPromptBuilder.new_(""));
            typeInfo.setType(ExtractItemPromptBuilder.new_(""));
            typeInfo.setName(ExtractItemPromptBuilder.new_(""));

            // The keyword fills two config entries, one of them with a fixed string placed before
            // it. The remaining entries hold constant values, including an empty string and the
            // number 3.
            Map<String, Object> configMap = new HashMap<>();
            configMap.put(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""));
            configMap.put(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder
                    .new_("") + vo.getKeyword());
            configMap.put(ExtractItemPromptBuilder.new_(""), "");
            configMap.put(ExtractItemPromptBuilder.new_(""), vo.getKeyword());
            configMap.put(ExtractItemPromptBuilder.new_(""), 3);

            // The same map is stored twice on the type info, once serialized as a JSON string and
            // once as the map itself.
            typeInfo.setConfig(JSON.toJSONString(configMap));
            typeInfo.setExtractConfig(configMap);
            typeInfoList.add(typeInfo);
            dto.setTypeInfoList(typeInfoList);
            // The counter is incremented before the insert, but a failed insert throws, so the
            // returned count never includes an entry that was not inserted.
            result++;
            extractCoreService.insertExtractItem(dto);
        }
        return result;
    }

    /**
     * 将大模型返回的 JSON 字符串解析为响应 DTO
     */
    public AIExtractItemGenerationResponseDto parseToResponseDto(String json, ExtractItemGenerateRequestDto request) {
        // Expects an object holding an array of groups, where each group has a name and its own
        // array of items. A missing outer or inner array yields no items rather than an error. Any
        // other failure, including malformed JSON, is logged and rethrown as IDPExcepttion with
        // the cause message appended. For example, a first group with three items (one nameless)
        // and a second group with two items gives totalItems 4.
        try {
            JSONObject ai_res = JSON.parseObject(json);

            AIExtractItemGenerationResponseDto responseDto = new AIExtractItemGenerationResponseDto();
            JSONArray jsonArray = ai_res.getJSONArray(ExtractItemPromptBuilder.new_(""));

            List<AIExtractItemResponseDto> list = new ArrayList<>();
            int totalItems = 0;

            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {

                    JSONObject group = jsonArray.getJSONObject(i);

                    // 解析该分组下提取项的数组，逐条解析并追加到平铺列表
                    JSONArray extractItems = group.getJSONArray(ExtractItemPromptBuilder.new_(""));
                    if (extractItems != null) {
                        for (int j = 0; j < extractItems.size(); j++) {
                            JSONObject extractItem = extractItems.getJSONObject(j);
                            AIExtractItemResponseDto item = parseItem(extractItem, request);
                            // 名称为空的提取项跳过
                            if (item == null) {
                                continue;
                            }
                            // The group name is read again for every kept item. A missing or blank
                            // name is replaced by a fixed default, so every entry can still be
                            // matched to a group when saved.
                            String groupName = group.getString(ExtractItemPromptBuilder.new_(""));
                            if (groupName != null && !groupName.trim().isEmpty()) {
                                item.setGroupName(groupName);
                            } else {
                                item.setGroupName(ExtractItemPromptBuilder.new_(""));
                            }

                            list.add(item);
                            // totalItems is incremented only alongside list.add, so it always
                            // equals the list size.
                            totalItems++;
                        }
                    }
                }
            }

            responseDto.setItemData(list);
            responseDto.setTotalItems(totalItems);
            return responseDto;

        } catch (Exception e) {
            log.error(ExtractItemPromptBuilder.new_(""), e);
            throw new IDPExcepttion(ExtractItemPromptBuilder.new_("") + e.getMessage());
        }
    }

    /**
     * 解析单条提取项
     */
    public AIExtractItemResponseDto parseItem(JSONObject extractItem, ExtractItemGenerateRequestDto request) {

        // Returns null when the name is missing or blank, which tells the caller to skip the
        // entry.
        AIExtractItemResponseDto item = new AIExtractItemResponseDto();

        String extractItemNameJson = extractItem.getString(ExtractItemPromptBuilder.new_(""));
        if (extractItemNameJson == null || extractItemNameJson.trim().isEmpty()) {
            return null;
        }

        String prefix = request.getNamePrefix() == null ? "" : request.getNamePrefix();
        // A null prefix is treated as empty. For example, prefix "inv_" with the name " amount "
        // gives "inv_amount".
        String extractItemName = prefix + extractItemNameJson.trim();
        item.setExtractItemName(extractItemName);

        // 解析关键词
        String keyword = extractItem.getString(ExtractItemPromptBuilder.new_(""));
        if (keyword == null || keyword.trim().isEmpty()) {
            // A blank keyword falls back to the untrimmed raw name, without the prefix. The trim
            // on the next line turns " amount " into "amount".
            keyword = extractItemNameJson;
        }
        item.setKeyword(keyword.trim());
        return item;
    }

    /**
     * 开始对话
     */
    @Override
    public AIExtractConversationVO extractAssistantStart() {
        // The agent config for the lookup key must be present, because its key, name and id are
        // read directly to build the AgentInfo.
        AIExtractConversationVO aiExtractConversationVO = new AIExtractConversationVO();
        AgentProperties.AgentConfig agentConfig = agentProperties.getAgentInfo().get(ExtractItemPromptBuilder
                .new_(""));
        AgentInfo agentInfo = new AgentInfo(agentConfig.getKey(), agentConfig.getName(), agentConfig.getId());
        String sessionId = agentClient.getSessionId(agentInfo);
        aiExtractConversationVO.setSId(sessionId);
        return aiExtractConversationVO;
    }

    @Override
    public SseEmitter extractAssistant(HttpServletResponse response, AIExtractConversationVO aiExtractConversationVO) {
        // Encoding and headers are set on the raw servlet response before streaming starts,
        // because the agent client receives this response object as well as the emitter.
        response.setCharacterEncoding(ExtractItemPromptBuilder.new_(""));
        response.setHeader(ExtractItemPromptBuilder.new_(""),
                           ExtractItemPromptBuilder.new_(""));
        response.setHeader(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""));
        response.setHeader(ExtractItemPromptBuilder.new_(""),
                           ExtractItemPromptBuilder.new_(""));
        response.setHeader(ExtractItemPromptBuilder.new_(""),
                           ExtractItemPromptBuilder.new_(""));
        response.setHeader(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""));
        response.setHeader(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""));
        response.setHeader(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""));
        response.setHeader(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""));
        // 创建SseEmitter，设置超时时间
        SseEmitter emitter = new SseEmitter(300000L);

        // Both callbacks only log. Neither one cancels the streaming task.
        emitter.onTimeout(() -> {
            log.info(ExtractItemPromptBuilder.new_(""));
        });

        emitter.onCompletion(() -> {
            log.info(ExtractItemPromptBuilder.new_(""));
        });
        // The session id comes from extractAssistantStart. The login user id is read here, on the
        // request thread, before the work moves to the executor.
        Message message = new Message(ExtractItemPromptBuilder.new_(""),
                                      aiExtractConversationVO.getMessage(), aiExtractConversationVO.getSId(),
                                      String.valueOf(UserUtils.getLoginUserId())
        );
        //获取智能体配置信息
        AgentProperties.AgentConfig agentConfig = agentProperties.getAgentInfo().get(ExtractItemPromptBuilder
                .new_(""));
        AgentInfo agentInfo = new AgentInfo(agentConfig.getKey(), agentConfig.getName(), agentConfig.getId());

        // A new single-thread executor is created for each call. The method returns the emitter
        // right away while streaming continues in the background.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                agentClient.streamChat(response, message, agentInfo, emitter);
            } catch (Exception e) {
                // On failure, a named error event carrying the exception message is sent first.
                // The finally block then completes the emitter with the error, so the stream
                // closes even if sending that event fails.
                log.error(ExtractItemPromptBuilder.new_(""), e);
                try {
                    emitter.send(SseEmitter.event().name(ExtractItemPromptBuilder.new_(""))
                            .data(ExtractItemPromptBuilder.new_("") + e.getMessage()));
                } catch (IOException ioException) {
                    log.error(ExtractItemPromptBuilder.new_(""), ioException);
                } finally {
                    emitter.completeWithError(e);
                }
            }
        });
        // 任务结束后释放线程
        executor.shutdown();
        return emitter;

    }

}
