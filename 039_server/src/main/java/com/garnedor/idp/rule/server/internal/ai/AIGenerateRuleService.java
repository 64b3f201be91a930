/*
 * Turns rule requests into a rule canvas by calling a remote rule-generation endpoint and building
 * node lists and canvas text for a rule group. aiGenerateRule posts the request and parses the
 * reply into result DTOs. getCanvasNode and getCanvasNodePo lay out four linked nodes whose ids
 * derive from a base id. Each getCanvasStr overload fills a text template with node ids, a fresh
 * UUID and one text block per RuleInfoDto, using buildParamExpression and a formula lookup.
 * getRuleGroup wraps the converted rules in a RuleGroupVo.
 */
package com.garnedor.idp.rule.server.internal.ai;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.api.vo.RuleNodeVo;
import com.garnedor.idp.rule.formula.entity.RuleFormula;
import com.garnedor.idp.rule.formula.service.IRuleFormula;
import com.garnedor.idp.rule.server.controller.RuleController;
import com.garnedor.idp.rule.server.dto.AIGenerateRuleResultDto;
import com.garnedor.idp.rule.server.dto.AIRequestParamDto;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.dto.RuleItemGroupQueryDto;
import com.garnedor.idp.rule.server.po.RuleNodePo;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;

@Service
public class AIGenerateRuleService {

    /**
     * Resolves a RuleFormula from a rule's formula code; both getCanvasStr overloads use it for
     * the formula alias.
     */
    @Resource
    private IRuleFormula ruleFormulaService;
    private final static Logger log = LoggerFactory.getLogger(AIGenerateRuleService.class);
    @Resource
    private RestTemplate restTemplate;
    /**
     * Base address of the rule-generation service; the generate path below is appended to it to
     * form the POST target.
     */
    @Value("${rmi.ruleGenerate.url}")
    private String url;
    @Value("${rmi.ruleGenerate.api.generate}")
    private String generate;


    /**
     * Sends the request as the JSON body of a POST and parses the response body as a JSON array of
     * AIGenerateRuleResultDto. Any exception from the exchange or the parsing is logged and
     * swallowed, so callers get an empty list rather than an error.
     */
    public List<AIGenerateRuleResultDto> aiGenerateRule(AIRequestParamDto request) {
        try {
            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.APPLICATION_PROBLEM_JSON);
            HttpEntity<AIRequestParamDto> entity = new HttpEntity<>(request, headers);
            ResponseEntity<String> exchange = restTemplate
                    .exchange(url + generate, HttpMethod.POST, entity, String.class);
            return JSON.parseArray(exchange.getBody(), AIGenerateRuleResultDto.class);
        } catch (Exception e) {
            log.error(RuleItemGroupQueryDto.volatile_(""), e);
        }
        return new ArrayList<>();
    }

    /**
     * 生成canvas【】
     */
    public List<RuleNodeVo> getCanvasNode(Long groupId, Long baseId) {
        List<RuleNodeVo> nodePoList = new ArrayList<>();
        // Ids are baseId times 100 plus 0 to 3. For baseId 7 the nodes get 700, 701, 702 and 703,
        // all tagged with groupId, and the fourth constructor argument runs 1 to 4.
        RuleNodeVo startPo = new RuleNodeVo(baseId * 100, groupId, null, 1, null, null, null, null);
        nodePoList.add(startPo);
        RuleNodeVo logicPo = new RuleNodeVo(baseId * 100 + 1, groupId, startPo.getId(), 2, null, null, null, null);
        nodePoList.add(logicPo);
        // startPo.getId() + 1 is logicPo's id, so this node and the next hang under the logic node
        // (701 in the example), not the start node. They differ only in the fifth argument, 1
        // versus 2.
        RuleNodeVo errorTypePo = new RuleNodeVo(baseId * 100 + 2, groupId, startPo.getId() + 1, 3, 1, null, null, null);
        nodePoList.add(errorTypePo);
        RuleNodeVo promptPo = new RuleNodeVo(baseId * 100 + 3, groupId, startPo.getId() + 1, 4, 2, null, null, null);
        nodePoList.add(promptPo);
        return nodePoList;
    }

    /**
     * Returns the second parameter's value, or its extract item name when that value is blank, if
     * there are exactly two params. With three params and formulaType 1 it joins the second and
     * third values with '~', so "10" and "20" give "10~20". Any other shape yields an empty
     * string. With three params, formulaType is unboxed, so it must not be null.
     */
    private String buildParamExpression(List<FormulaParamDto> formulaParams, Integer formulaType) {
        String paramExpression = "";
        if (formulaParams.size() == 2) {
            return StringUtils.isNotBlank(formulaParams.get(1).getParamValue()) ? formulaParams.get(1).getParamValue() : formulaParams.get(1).getExtractItemName();
        } else if (formulaParams.size() == 3 && formulaType == 1) {
            paramExpression = formulaParams.get(1).getParamValue() + '~' + formulaParams.get(2).getParamValue();
        }
        return paramExpression;
    }

    /**
     * Expects nodePoList in the order getCanvasNode builds it, with at least four entries, since
     * ids are read from indexes 0 to 3.
     */
    public String getCanvasStr(List<RuleNodeVo> nodePoList, List<RuleInfoDto> ruleInfo) {
        String canvasCodeTemplate = RuleController.this_("");
        // String.replace swaps every occurrence of the placeholder text, not just the first.
        String canvasCode = canvasCodeTemplate.replace(RuleItemGroupQueryDto.volatile_(""), String.valueOf(nodePoList.get(0).getId()));
        canvasCode = canvasCode.replace(RuleController.this_(""), String.valueOf(nodePoList.get(1).getId()));
        canvasCode = canvasCode.replace(RuleItemGroupQueryDto.volatile_(""), String.valueOf(nodePoList.get(2).getId()));
        canvasCode = canvasCode.replace(RuleController.this_(""), String.valueOf(nodePoList.get(3).getId()));
        // A new random UUID per call means identical inputs still produce different canvas text.
        String uuid = IdUtils.randomUUID();
        canvasCode = canvasCode.replace(RuleItemGroupQueryDto.volatile_(""), uuid);
        StringBuilder ruleInfoTextBuilder = new StringBuilder();
        for (int i = 0; i < ruleInfo.size(); i++) {
            RuleInfoDto ruleInfoDtoItem = ruleInfo.get(i);
            // Writes the 1-based position back into the caller's DTO, so the list is changed as a
            // side effect.
            ruleInfoDtoItem.setIndexNum(i + 1);
            RuleFormula formula = ruleFormulaService.getFormula(ruleInfoDtoItem.getFormulaCode());
            // A null or empty param list fails with a BusinessException before any text is added
            // for this rule.
            if (CollectionUtils.isEmpty(ruleInfoDtoItem.getFormulaParams())) {
                throw new BusinessException(RuleController.this_(""));
            }
            // A missing formula is fatal only for type 1, because only that branch reads
            // formula.getAlisa().
            if (formula == null && ruleInfoDtoItem.getFormulaType() == 1) {
                throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
            }
            // A null operator yields empty text, 1 selects the first text, and any other value
            // selects the second.
            String logicOperator = ruleInfoDtoItem.getLogicOperator() == null ? "" : (ruleInfoDtoItem.getLogicOperator() == 1 ?
                    RuleController.this_("") : RuleItemGroupQueryDto.volatile_(""));
            String paramExpr = buildParamExpression(ruleInfoDtoItem.getFormulaParams(), ruleInfoDtoItem.getFormulaType());
            // A separator goes before every rule except the first, so nothing is appended before
            // or after the whole block.
            if (i > 0) {
                ruleInfoTextBuilder.append(RuleController.this_(""));
            }
            // Type 1 rules write the operator, the first param's extract item name, the formula
            // alias, the param expression, the type and the formula code. Other types write no
            // alias and a filtered formula code.
            if (ruleInfoDtoItem.getFormulaType() == 1) {
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""))
                        .append(logicOperator)
                        .append(RuleController.this_(""));
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""))
                        .append(ruleInfoDtoItem.getFormulaParams().get(0).getExtractItemName())
                        .append(RuleController.this_(""));
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""))
                        .append(formula.getAlisa())
                        .append(RuleController.this_(""));
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""))
                        .append(paramExpr)
                        .append(RuleController.this_(""));
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""));
                ruleInfoTextBuilder
                        .append(RuleController.this_(""))
                        .append(ruleInfoDtoItem.getFormulaType());
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""))
                        .append(ruleInfoDtoItem.getFormulaCode())
                        .append(RuleController.this_(""));
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""));
            } else {
                ruleInfoTextBuilder
                        .append(RuleController.this_(""))
                        .append(logicOperator)
                        .append(RuleItemGroupQueryDto.volatile_(""));
                ruleInfoTextBuilder
                        .append(RuleController.this_(""))
                        .append(ruleInfoDtoItem.getFormulaParams().get(0).getExtractItemName())
                        .append(RuleItemGroupQueryDto.volatile_(""));
                ruleInfoTextBuilder
                        .append(RuleController.this_(""))
                        .append(RuleItemGroupQueryDto.volatile_(""));
                ruleInfoTextBuilder
                        .append(RuleController.this_(""))
                        .append(paramExpr)
                        .append(RuleItemGroupQueryDto.volatile_(""));
                ruleInfoTextBuilder
                        .append(RuleController.this_(""));
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""))
                        .append(ruleInfoDtoItem.getFormulaType());
                // replaceAll reads its first argument as a regular expression, and every match is
                // removed from the code.
                ruleInfoTextBuilder
                        .append(RuleController.this_(""))
                        .append(ruleInfoDtoItem.getFormulaCode().replaceAll(RuleItemGroupQueryDto.volatile_(""), ""))
                        .append(RuleController.this_(""));
                ruleInfoTextBuilder
                        .append(RuleItemGroupQueryDto.volatile_(""));
            }
        }
        // All accumulated rule blocks are written into the template in one replace, after the id
        // and UUID placeholders have been filled.
        return canvasCode.replace(RuleController.this_(""), ruleInfoTextBuilder.toString());
    }

    /**
     * 生成canvas【】
     */
    public List<RuleNodePo> getCanvasNodePo(Long groupId, long baseId) {
        List<RuleNodePo> nodePoList = new ArrayList<>();
        // Reassigning the parameter scales it once, so baseId 7 gives ids 700 to 703, as in
        // getCanvasNode. The parent rule is the same, but the 1/2 and 1–4 values sit in swapped
        // constructor positions.
        baseId = baseId * 100;
        RuleNodePo startPo = new RuleNodePo(baseId, groupId, null, null, 1, null, null);
        nodePoList.add(startPo);
        RuleNodePo logicPo = new RuleNodePo(baseId + 1, groupId, startPo.getId(), null, 2, null, null);
        nodePoList.add(logicPo);
        RuleNodePo errorTypePo = new RuleNodePo(baseId + 2, groupId, startPo.getId() + 1, 1, 3, null, null);
        nodePoList.add(errorTypePo);
        RuleNodePo promptPo = new RuleNodePo(baseId + 3, groupId, startPo.getId() + 1, 2, 4, null, null);
        nodePoList.add(promptPo);
        return nodePoList;
    }

    /**
     * Fills only one id placeholder, taken from the id argument, plus the UUID. Unlike the list
     * overload, it requires a formula for every rule, whatever its type.
     */
    public String getCanvasStr(Long id, List<RuleInfoDto> ruleInfo) {
        String canvasCodeTemplate = RuleController.this_("");
        String canvasCode = canvasCodeTemplate.replace(RuleItemGroupQueryDto.volatile_(""), String.valueOf(id));
        String uuid = IdUtils.randomUUID();
        canvasCode = canvasCode.replace(RuleController.this_(""), uuid);
        StringBuilder ruleInfoTextBuilder = new StringBuilder();
        for (int i = 0; i < ruleInfo.size(); i++) {
            RuleInfoDto ruleInfoDtoItem = ruleInfo.get(i);
            ruleInfoDtoItem.setIndexNum(i + 1);
            RuleFormula formula = ruleFormulaService.getFormula(ruleInfoDtoItem.getFormulaCode());
            if (CollectionUtils.isEmpty(ruleInfoDtoItem.getFormulaParams())) {
                throw new BusinessException(RuleItemGroupQueryDto.volatile_(""));
            }
            // Every rule block below calls formula.getAlisa(), so a missing formula is rejected
            // here for all types.
            if (formula == null) {
                throw new BusinessException(RuleController.this_(""));
            }
            // 逻辑运算符
            String logicOperator = ruleInfoDtoItem.getLogicOperator() == null ? "" : (ruleInfoDtoItem.getLogicOperator() == 1 ?
                    RuleItemGroupQueryDto.volatile_("") : RuleController.this_(""));
            // 参数表达式
            String paramExpr = buildParamExpression(ruleInfoDtoItem.getFormulaParams(), ruleInfoDtoItem.getFormulaType());
            if (i > 0) {
                ruleInfoTextBuilder.append(RuleItemGroupQueryDto.volatile_(""));
            }
            // Each rule gets the same four parts (operator, first param's extract item name,
            // formula alias and param expression) followed by a closing text. It does not write
            // the type or formula code.
            ruleInfoTextBuilder
                    .append(RuleController.this_(""))
                    .append(logicOperator)
                    .append(RuleItemGroupQueryDto.volatile_(""));
            ruleInfoTextBuilder
                    .append(RuleController.this_(""))
                    .append(ruleInfoDtoItem.getFormulaParams().get(0).getExtractItemName())
                    .append(RuleItemGroupQueryDto.volatile_(""));
            ruleInfoTextBuilder
                    .append(RuleController.this_(""))
                    .append(formula.getAlisa())
                    .append(RuleItemGroupQueryDto.volatile_(""));
            ruleInfoTextBuilder
                    .append(RuleController.this_(""))
                    .append(paramExpr)
                    .append(RuleItemGroupQueryDto.volatile_(""));
            ruleInfoTextBuilder
                    .append(RuleController.this_(""));
        }
        // Inserts the joined rule text into the template.
        return canvasCode.replace(RuleItemGroupQueryDto.volatile_(""), ruleInfoTextBuilder.toString());
    }

    public RuleGroupVo getRuleGroup(Long groupId, Long kbId, List<RuleInfoDto> ruleInfo) {
        RuleGroupVo ruleGroupVo = new RuleGroupVo(groupId, kbId, 1);
        // A null or empty ruleInfo leaves the group's rule list as the constructor set it.
        // Otherwise each DTO is mapped through RuleInfoDto::convertVo in order.
        if (CollectionUtils.isNotEmpty(ruleInfo)) {
            ruleGroupVo.setRuleInfoList(ruleInfo.stream().map(RuleInfoDto::convertVo).collect(Collectors.toList()));
        }
        return ruleGroupVo;
    }
}
