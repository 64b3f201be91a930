/*
 * Runs one rule item against a data map. execute loads the item's rule_node rows, builds a
 * RuleBinaryTree and walks it, writing result codes, reasons, the end node and the visited path
 * onto one RuleItemRecordDto that every helper shares. Group nodes (type 2) fetch their group,
 * sort member rules and subgroups by indexNum, evaluate each one recursively and join the boolean
 * outcomes with connective strings into a formula for IRuleFormula. Subtree nodes (type 6) walk
 * their nested tree once per element of a list found in the data. Single rules build an expression
 * from their formula code and parameters, convert parameter values by declared datatype, and pass
 * both to executeFormula.
 */
package com.garnedor.idp.rule.server.internal.execute;

import cn.hutool.core.date.DateTime;
import cn.hutool.core.date.DateUtil;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.garnedor.idp.common.util.text.QuotedStringProcessor;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.api.vo.FormulaExecuteVo;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.api.vo.RuleInfoVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleVo;
import com.garnedor.idp.rule.formula.exception.RuleExecuteExption;
import com.garnedor.idp.rule.formula.exception.RuleExecuteParamException;
import com.garnedor.idp.rule.formula.service.IRuleFormula;
import com.garnedor.idp.rule.server.controller.RuleController;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.dto.RuleInfoRecordDto;
import com.garnedor.idp.rule.server.dto.RuleItemRecordDto;
import com.garnedor.idp.rule.server.internal.service.IRuleGroupService;
import com.garnedor.idp.rule.server.mapper.RuleNodeMapper;
import com.garnedor.idp.rule.server.po.RuleNodePo;
import com.garnedor.idp.rule.server.util.RuleBinaryTree;
import com.garnedor.idp.rule.server.util.RuleNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.jsoup.internal.StringUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * @description: 规则项执行服务
 *
 */
@Service
public class RuleItemExecuteService implements IRuleItemExecuteService {

    private static final Logger log = LoggerFactory.getLogger(RuleItemExecuteService.class);

    /**
     * Supplies the rule_node rows of a rule item, which become the decision tree.
     */
    @Resource
    private RuleNodeMapper ruleNodeMapper;

    /**
     * Looks up a group's rules and subgroups by the current node id.
     */
    @Resource
    private IRuleGroupService ruleGroupService;

    /**
     * Evaluates joined boolean formula strings and single rule expressions.
     */
    @Resource
    private IRuleFormula ruleFormula;

    /**
     * 执行规则项
     * 根据规则树遍历规则组，根据结果正确返回结果和校验不通过的原因
     * @param ruleItemVo
     * @param dataSource
     * @param batchNo
     * @return
     */
    @Override
    public RuleItemRecordDto execute(RuleItemVo ruleItemVo, Map<String, Object> dataSource, String batchNo) {
        // The record is the shared output: walkTree and every evaluator below write results,
        // reasons and per-rule records into it.
        RuleItemRecordDto ruleItemRecordDto = new RuleItemRecordDto(ruleItemVo);
        ruleItemRecordDto.setTaskId(ruleItemVo.getTaskId());
        ruleItemRecordDto.setBatchNo(batchNo);
        // 按规则项id查询rule_node表
        LambdaQueryWrapper<RuleNodePo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(RuleNodePo::getRuleItemId, ruleItemVo.getId());
        List<RuleNodePo> ruleNodePoList = ruleNodeMapper.selectList(queryWrapper);

        // 构造二叉树
        RuleBinaryTree cur = new RuleBinaryTree(ruleNodePoList);
        // 遍历规则树
        try {
            // The code is taken from the terminal node that is reached: 1, 2, or 3 for any other
            // terminal type.
            int result = walkTree(ruleItemRecordDto, cur, dataSource);
            ruleItemRecordDto.setResult(result);
        } catch (RuleExecuteExption e) {
            // Failures raised anywhere below, including parameter conversion, become result 3 with
            // the exception message as reason; the record is still returned, so the exception
            // never reaches the caller.
            log.error(RuleExportDto.false_(""), ruleItemVo.getRuleItemName(), e);
            ruleItemRecordDto.setResult(3);
            ruleItemRecordDto.setResultReason(e.getMessage());
        } catch (Exception e) {
            log.error(RuleController.this_(""), ruleItemVo.getRuleItemName(), e);
            ruleItemRecordDto.setResult(3);
            ruleItemRecordDto.setResultReason(e.getMessage());
        }

        return ruleItemRecordDto;
    }

    /**
     * 递归遍历规则组树
     *
     * @param ruleItemRecordDto
     * @param root
     * @param dataSource
     * @return
     */
    private int walkTree(RuleItemRecordDto ruleItemRecordDto, RuleBinaryTree root, Map<String, Object> dataSource) {
        // A tree without a root is an error rather than a default result.
        if (root.getRoot() == null) {
            throw new RuleExecuteExption(RuleExportDto.false_(""));
        }
        int result;
        // Collects, for each evaluated node, either its named outcome or the reason written while
        // it ran.
        StringBuilder message = new StringBuilder();
        root.start();
        // Node keys in visiting order; they are later joined into nodePath.
        List<Long> visitedNodes = new ArrayList<>();
        while (root.hasNext()) {
            // 判断当前节点的节点类型
            visitedNodes.add(root.getCurrent().getKey());
            if (root.getCurrent().getValue().getNodeType() == 2) {
                // 设置当前校验结束节点
                ruleItemRecordDto.setEndNodeId(root.getCurrent().getKey());
                // Cleared so that a reason written by this group's rules can be told apart from
                // earlier ones.
                ruleItemRecordDto.setResultReason("");
                Integer groupResult = evaluateGroupNode(ruleItemRecordDto, dataSource);
                if (StringUtil.isBlank(ruleItemRecordDto.getResultReason())) {
                    appendNodeName(message, groupResult, root.getCurrent());
                } else {
                    message.append(ruleItemRecordDto.getResultReason());
                }
                // The outcome (1 or 2) is handed to next, which decides the following node.
                root.next(groupResult);
                continue;
            }
            if (root.getCurrent().getValue().getNodeType() == 6) {
                // 设置当前校验结束节点
                ruleItemRecordDto.setEndNodeId(root.getCurrent().getKey());
                if (root.getCurrent().getSubTree() != null) {
                    ruleItemRecordDto.setResultReason("");
                    // Nested walks write endNodeId, nodePath and resultReason on the same record,
                    // so the reason checked next may come from the inner walk.
                    Integer subGroupResult = evaluateSubTree(ruleItemRecordDto, root.getCurrent(), dataSource);
                    if (StringUtil.isBlank(ruleItemRecordDto.getResultReason())) {
                        appendNodeName(message, subGroupResult, root.getCurrent());
                    } else {
                        message.append(ruleItemRecordDto.getResultReason());
                    }
                    root.next(subGroupResult);
                    continue;
                } else {
                    // A type 6 node without a subtree cannot be evaluated.
                    throw new RuleExecuteExption(RuleController.this_(""));
                }
            }
            // Node types other than 2 and 6 are passed through with outcome 1.
            root.next(1);
        }
        // The loop exits without recording the node it stops on, so that node is added here.
        visitedNodes.add(root.getCurrent().getKey());
        // When the text begins with the prefix string, its first two characters are dropped before
        // it becomes the reason; otherwise the reason stays as the last node left it.
        if (ObjectUtils.isNotEmpty(message)
                && message.toString().startsWith(RuleExportDto.false_(""))) {
            message = new StringBuilder(message.substring(2));
            ruleItemRecordDto.setResultReason(message.toString());
        }

        // Terminal type 3 gives 1, type 4 gives 2 and carries the node's rectify comments, and any
        // other type gives 3.
        if (root.getCurrent().getValue().getNodeType() == 3) {
            result = 1;
        } else if (root.getCurrent().getValue().getNodeType() == 4) {
            result = 2;
            ruleItemRecordDto.setRectifyComments(root.getCurrent().getValue().getRectifyComments());
        } else {
            result = 3;
        }
        ruleItemRecordDto.setEndNodeId(root.getCurrent().getKey());
        // Paths accumulate across nested walks: an existing path "A" followed by a walk over keys
        // 5, 7, 9 becomes "A", the separator, then 5, 7 and 9 joined with the delimiter.
        String nodePath = null == ruleItemRecordDto.getNodePath() ? "" : ruleItemRecordDto.getNodePath() + RuleController.this_("");
        ruleItemRecordDto.setNodePath(nodePath + StringUtils.join(visitedNodes, RuleExportDto.false_("")));
        return result;

    }

    /**
     * 执行规则组
     *
     * @param ruleItemRecordDto
     * @param dataSource
     * @return
     */
    private Integer evaluateGroupNode(RuleItemRecordDto ruleItemRecordDto, Map<String, Object> dataSource) {

        RuleGroupVo ruleGroupVo = ruleGroupService.queryGroupInfo(ruleItemRecordDto.getEndNodeId());

        // The group needs an id and at least one rule or subgroup; otherwise the node is rejected.
        if (!ObjectUtils.isEmpty(ruleGroupVo.getId()) && (!CollectionUtils.isEmpty(ruleGroupVo.getRuleInfoList()) || !CollectionUtils.isEmpty(ruleGroupVo.getRuleGroupList()))) {
            return evaluateGroup(ruleItemRecordDto, ruleGroupVo, dataSource) ? 1 : 2;
        } else {
            throw new RuleExecuteExption(RuleController.this_(""));
        }
    }

    /**
     * 执行子树
     *
     * @param ruleItemRecordDto
     * @param currentNode
     * @param dataSource
     * @return
     */
    private int evaluateSubTree(RuleItemRecordDto ruleItemRecordDto, RuleNode currentNode, Map<String, Object> dataSource) {
        StringBuilder builder = new StringBuilder();
        // A shallow copy, so that putting each list element under setKey leaves the caller's map
        // unchanged.
        Map<String, Object> copyDataSource = new HashMap<>(dataSource);
        RuleInfoVo ruleInfoVo;
        FormulaParamDto traversalParamDto;
        try {
            RuleGroupVo ruleGroupVo = ruleGroupService.queryGroupInfo(ruleItemRecordDto.getEndNodeId());
            // Only the group's first rule and that rule's first parameter are used; the
            // parameter's extractItemKey names the list to iterate.
            ruleInfoVo = ruleGroupVo.getRuleInfoList().get(0);
            List<FormulaParamDto> ruleParamList = JSON.parseArray(ruleInfoVo.getFormulaParams(), FormulaParamDto.class);
            traversalParamDto = ruleParamList.get(0);
        } catch (Exception e) {
            // Any failure while looking these up, such as an empty list or unparsable params,
            // turns into this single exception.
            throw new RuleExecuteExption(RuleController.this_(""));
        }
        String setKey = traversalParamDto.getExtractItemKey();
        // The list is read from the original dataSource, not from the copy.
        Object subResult = resolveNestedValue(dataSource, setKey);

        //确定表达式是且还是或
        String checkSymbol;
        // logicOperator 1 selects one connective; any other value selects the other.
        if (ruleInfoVo.getLogicOperator() == 1) {
            checkSymbol = RuleExportDto.false_("");
        } else {
            checkSymbol = RuleController.this_("");
        }

        // Only a java.util.ArrayList is iterated; null, scalars and other List types fall through
        // to the exception at the end.
        if (subResult instanceof ArrayList<?>) {
            ArrayList<?> validateList = (ArrayList<?>) subResult;
            validateList.forEach(item -> {
                // Each element is stored under setKey as one top-level key, replacing the list for
                // the inner walk.
                copyDataSource.put(setKey, item);
                int nodeResult = walkTree(ruleItemRecordDto, currentNode.getSubTree(), copyDataSource);
                // A result of 3 for any element aborts the whole subtree, and the item name is put
                // into the message.
                if (nodeResult == 3) {
                    throw new RuleExecuteExption(traversalParamDto.getExtractItemName() + RuleExportDto.false_(""));
                }
                boolean res = nodeResult == 1;
                // The first outcome is written bare and later ones are prefixed with the
                // connective, so three elements give true, connective, false, connective, true.
                if (StringUtils.isEmpty(builder)) {
                    builder.append(res);
                } else {
                    builder.append(checkSymbol).append(res);
                }
            });
            boolean flag = (boolean) ruleFormula.execute(builder.toString());
            if (flag) {
                return 1;
            }
            return 2;
        }
        throw new RuleExecuteExption(RuleExportDto.false_(""));
    }

    /**
     * 递归解析嵌套的数据结构
     *
     * @param orgData
     * @param targetKey
     * @return
     */
    private Object resolveNestedValue(Map<String, Object> orgData, String targetKey) {
        // String.split treats the delimiter as a regex. With data {a:{b:5}} and segments a and b
        // the result is 5. A missing segment yields null. A non-HashMap value stops the descent
        // and is returned as is, so {a:"x"} with segments a and b gives "x".
        String[] targetKeyArray = targetKey.split(RuleExportDto.false_(""));
        Object result = orgData;
        for (String key : targetKeyArray) {
            if (result instanceof HashMap) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> hashMap = (HashMap<String, Object>) result;
                result = hashMap.get(key);
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * 执行规则组
     * 遍历规则组获取所有规则/规则组判断结果，并拼接表达式，计算结果
     *
     * @param ruleItemRecordDto
     * @param ruleGroupVo
     * @param dataSource
     * @return
     */
    private boolean evaluateGroup(RuleItemRecordDto ruleItemRecordDto, RuleGroupVo ruleGroupVo, Map<String, Object> dataSource) {
        // Subgroups and rules are merged into one queue so the formula follows the configured
        // indexNum order.
        Queue<RuleVo> mergeQueue = sortedRules(ruleGroupVo);
        // A group with no members cannot produce a formula.
        if (mergeQueue.isEmpty()) {
            throw new RuleExecuteExption(RuleExportDto.false_(""));
        }
        StringBuilder formula = new StringBuilder();
        while (!mergeQueue.isEmpty()) {
            RuleVo ruleVo = mergeQueue.poll();
            // Each member with a logicOperator writes its connective before its own value. For
            // members A, B (operator 1) and C (another operator), this gives A's result, the
            // connective for 1, B's result, the other connective, then C's result.
            if (ObjectUtils.isNotEmpty(ruleVo.getLogicOperator())) {
                formula.append(ruleVo.getLogicOperator() == 1 ? RuleController.this_("") : RuleExportDto.false_(""));
            }
            boolean evaluateResult;
            if (ruleVo instanceof RuleGroupVo) {
                // Subgroups recurse and contribute one boolean each.
                evaluateResult = this.evaluateGroup(ruleItemRecordDto, (RuleGroupVo) ruleVo, dataSource);
            } else {
                evaluateResult = evaluateRuleInfo(ruleItemRecordDto, (RuleInfoVo) ruleVo, dataSource);
            }
            formula.append(evaluateResult);
        }
        // The concatenated text is evaluated by IRuleFormula, and its result is cast to boolean.
        return (boolean) ruleFormula.execute(formula.toString());
    }

    /**
     * 获取排序后的规则项列表
     *
     * @param ruleGroupVo 当前规则组
     */
    private Queue<RuleVo> sortedRules(RuleGroupVo ruleGroupVo) {
        List<RuleVo> allRules = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(ruleGroupVo.getRuleGroupList())) {
            allRules.addAll(ruleGroupVo.getRuleGroupList());
        }
        if (CollectionUtils.isNotEmpty(ruleGroupVo.getRuleInfoList())) {
            allRules.addAll(ruleGroupVo.getRuleInfoList());
        }
        // List.sort is stable, so for equal indexNum the subgroups, which were added first, stay
        // ahead of the rules.
        allRules.sort(Comparator.comparingInt(RuleVo::getIndexNum));
        // Used as a queue, so poll hands the members out in sorted order.
        return new LinkedList<>(allRules);
    }

    /**
     * 执行规则
     * 计算规则表达式结果
     *
     * @param ruleItemRecordDto
     * @param ruleInfoVo
     * @param dataSource
     * @return
     */
    private boolean evaluateRuleInfo(RuleItemRecordDto ruleItemRecordDto, RuleInfoVo ruleInfoVo, Map<String, Object> dataSource) {
        // A per-rule record is added to the item's list on success (1 or 2) and on
        // RuleExecuteExption (3).
        RuleInfoRecordDto ruleInfoRecordDto = new RuleInfoRecordDto(ruleItemRecordDto);
        ruleInfoRecordDto.setRuleInfoId(ruleInfoVo.getId());
        try {
            // Copied onto the VO because executeRuleInfo stores the task id from there.
            ruleInfoVo.setTaskId(ruleItemRecordDto.getTaskId());
            boolean result = this.executeRuleInfo(ruleInfoVo, dataSource, ruleItemRecordDto);
            ruleInfoRecordDto.setResult(result ? 1 : 2);
            ruleItemRecordDto.getRuleInfoList().add(ruleInfoRecordDto);
            return result;
        } catch (RuleExecuteExption e) {
            ruleInfoRecordDto.setResult(3);
            ruleItemRecordDto.getRuleInfoList().add(ruleInfoRecordDto);
            log.error(RuleController.this_(""), ruleInfoVo.getFormulaCode(), e);
            // A new exception with the same message is thrown; other exception types skip this
            // handler and leave no per-rule record.
            throw new RuleExecuteExption( e.getMessage());
        }
    }

    /**
     * 执行规则
     *
     * @param ruleInfoVo
     * @param dataSource
     * @param ruleItemRecordDto
     * @return
     */
    private boolean executeRuleInfo(RuleInfoVo ruleInfoVo, Map<String, Object> dataSource, RuleItemRecordDto ruleItemRecordDto) {
        Map<String, Object> extractedData = new HashMap<>();
        String expression;
        // Any formulaType other than 1, including null, uses name replacement.
        if (Objects.equals(1, ruleInfoVo.getFormulaType())) {
            // 按参数下标构造表达式
            expression = this.buildIndexedExpression(extractedData, ruleInfoVo, dataSource);
        } else {
            // 按参数名替换构造表达式
            expression = buildSimpleExpression(extractedData, ruleInfoVo, dataSource);
        }
        FormulaExecuteVo formulaExecuteVo = new FormulaExecuteVo();
        formulaExecuteVo.setExpression(cleanKey(expression)) ;
        // The map is attached before the extra entries are added; it is the same object, so those
        // entries are present when executeFormula runs.
        formulaExecuteVo.setExtractedData(extractedData);
        // 保存非参数对象
        extractedData.put(RuleExportDto.false_(""), ruleInfoVo.getTaskId());
        extractedData.put(RuleController.this_(""), ruleItemRecordDto.getRuleItemId());
        extractedData.put(RuleExportDto.false_(""), ruleItemRecordDto.getBatchNo());
        // executeFormula may write a message entry into extractedData, which is checked after the
        // call.
        boolean result = (boolean) ruleFormula.executeFormula(formulaExecuteVo);
        // 执行中写回的提示信息追加到结果原因中
        if (extractedData.containsKey(RuleController.this_(""))) {
            // The first message becomes the reason, and later ones are appended on a new line.
            if (ruleItemRecordDto.getResultReason()==null) {
                ruleItemRecordDto.setResultReason(String.valueOf(extractedData.get(RuleExportDto.false_(""))));
            } else {
                ruleItemRecordDto.setResultReason(ruleItemRecordDto.getResultReason() + System.lineSeparator() + extractedData.get(RuleController.this_("")));
            }
        }
        return result;
    }

    /**
     * 构造无下标的规则表达式
     *
     * @param extractedData
     * @param ruleInfoVo
     * @param dataSource
     * @return
     */
    private String buildSimpleExpression(Map<String, Object> extractedData, RuleInfoVo ruleInfoVo, Map<String, Object> dataSource) {
        List<FormulaParamDto> ruleParamList = JSON.parseArray(ruleInfoVo.getFormulaParams(), FormulaParamDto.class);
        // Longest names come first, because the sort key is the negative length; blank names sort
        // last with key 0. Names of lengths 8, 3 and 5 are handled in the order 8, 5, 3.
        ruleParamList.sort(Comparator.comparingInt(x -> StringUtils.isNotBlank(x.getExtractItemName()) ? -x.getExtractItemName().length() : 0));
        // An array, so that the lambda can replace the expression.
        String[] expr = {ruleInfoVo.getFormulaCode()};
        ruleParamList.forEach(ruleParam -> {
            // A constant parameter has a blank key and a value. It gets a key with a fresh UUID,
            // so constants never collide in extractedData.
            if (StringUtils.isBlank(ruleParam.getExtractItemKey()) && StringUtils.isNotBlank(ruleParam.getParamValue())) {
                String key = RuleController.this_("") + IdUtils.fastSimpleUUID();
                if (StringUtils.isNotBlank(ruleParam.getExtractItemName()))
                    expr[0] = replaceQuotedItemName(expr[0], ruleParam.getExtractItemName(), key);

                extractedData.put(key, convertParamValue(ruleParam, ruleParam.getParamValue()));
            } else if (StringUtils.isNotBlank(ruleParam.getExtractItemKey())) {
                // A data parameter's quoted name is replaced by a key built from its
                // extractItemKey, and its value is resolved from dataSource and converted.
                // Parameters with both key and value blank are ignored.
                expr[0] = replaceQuotedItemName(expr[0], ruleParam.getExtractItemName(), ruleParam.getExtractItemKey());
                extractedData.put(RuleExportDto.false_("") + cleanKey(ruleParam.getExtractItemKey()), convertParamValue(ruleParam, resolveNestedValue(dataSource, ruleParam.getExtractItemKey())));
            }
        });
        return expr[0];
    }

    /**
     * 构造带下标的exp,并在数据源构造待处理数据
     *
     * @param extractedData
     * @param ruleInfoVo
     * @param dataSource
     * @return
     */
    private String buildIndexedExpression(Map<String, Object> extractedData, RuleInfoVo ruleInfoVo, Map<String, Object> dataSource) {
        StringBuilder exp = new StringBuilder();
        List<FormulaParamDto> ruleParamList = JSON.parseArray(ruleInfoVo.getFormulaParams(), FormulaParamDto.class);
        // The expression is the formula code, an opening string, the argument keys in indexNum
        // order and a closing string.
        ruleParamList.sort(Comparator.comparingInt(FormulaParamDto::getIndexNum));
        exp.append(ruleInfoVo.getFormulaCode()).append(RuleExportDto.false_(""));
        ruleParamList.forEach(ruleParam -> {
            if (StringUtils.isBlank(ruleParam.getExtractItemKey()) && StringUtils.isNotBlank(ruleParam.getParamValue())) {
                // The separator goes before every parameter whose indexNum exceeds 1, so a first
                // parameter numbered above 1 would also be preceded by one.
                if (ruleParam.getIndexNum() > 1)
                    exp.append(RuleController.this_(""));
                String key = RuleExportDto.false_("") + IdUtils.fastSimpleUUID();
                exp.append(key);
                extractedData.put(key, convertParamValue(ruleParam, ruleParam.getParamValue()));
            } else if (StringUtils.isNotBlank(ruleParam.getExtractItemKey())) {
                if (ruleParam.getIndexNum() > 1) {
                    exp.append(RuleController.this_(""));
                }
                exp.append(RuleExportDto.false_("")).append(cleanKey((ruleParam.getExtractItemKey())));
                // The map key uses the same cleaned extractItemKey as the reference appended to
                // the expression.
                extractedData.put(RuleController.this_("") + cleanKey(ruleParam.getExtractItemKey()), convertParamValue(ruleParam, resolveNestedValue(dataSource, ruleParam.getExtractItemKey())));
            }
        });
        exp.append(RuleController.this_(""));
        return exp.toString();
    }

    /**
     * 替换用双引号括起来的字符串为新的字符串，避免规则名带特殊字符
     *
     * @param expr
     * @param itemName
     * @param key
     * @return
     */
    private String replaceQuotedItemName(String expr, String itemName, String key) {
        // For data parameters, the replacement equals the extractedData key built in
        // buildSimpleExpression, so the expression and the map line up.
        return QuotedStringProcessor.processQuotedStringsDefault(expr, itemName, RuleExportDto.false_("") + cleanKey(key));
    }

    /**
     * 规范化key，替换并去除其中的特定字符
     *
     * @param key
     * @return
     */
    private String cleanKey(String key) {
        // The first replace substitutes one string and the second removes another; the order
        // matters when the two overlap. A null key throws.
        return key.replace(RuleController.this_(""), RuleExportDto.false_("")).replace(RuleController.this_(""), "");
    }

    /**
     * 转换参数值类型
     * @param ruleParam
     * @param paramValue
     * @return
     */
    private Object convertParamValue(FormulaParamDto ruleParam, Object paramValue) {
        // Null or empty text converts to null, whatever the datatype.
        if (paramValue == null || StringUtils.isEmpty(String.valueOf(paramValue))) {
            return null;
        }
        else if (RuleController.this_("").equals(ruleParam.getExtractItemDatatype()) && !(paramValue instanceof List)) {
            // Lists are never converted; an unknown datatype returns the value unchanged.
            return toLocalDateTime(paramValue);
        } else if (RuleExportDto.false_("").equals(ruleParam.getExtractItemDatatype()) && !(paramValue instanceof List)) {
            return toNumber(paramValue);
        } else if (RuleController.this_("").equals(ruleParam.getExtractItemDatatype()) && !(paramValue instanceof List)) {
            return String.valueOf(paramValue);
        }
        return paramValue;
    }

    /**
     * 标准化日期字符串
     * @param value
     * @return
     */
    private String normalizeDateString(Object value) {
        String valueStr = String.valueOf(value);
        // One string is removed first; a second replacement only runs when the text contains both
        // marker strings.
        valueStr = valueStr.replace(RuleController.this_(""), "");
        if (valueStr.contains(RuleExportDto.false_("")) && valueStr.contains(RuleController.this_(""))) {
            // 统一日期分隔符，消除工具类识别异常情况
            valueStr = valueStr.replace(RuleExportDto.false_(""), RuleController.this_(""));
        }
        return valueStr;
    }
    /**
     * 时间转换 ,时间参数转化为带时分秒的时间类型 用来为时间类型提供复杂的比较
     * @param value
     * @return
     */
    private LocalDateTime toLocalDateTime(Object value) {
        if (value instanceof LocalDate) {
            // A bare date takes the current time of day, so converting the same date twice gives
            // different times.
            return LocalDateTime.of(((LocalDate) value), LocalDateTime.now().toLocalTime());
        } else if (value instanceof LocalDateTime) {
            return ((LocalDateTime) value);
        } else if (value instanceof Date) {
            // Converted through the system default zone, as are parsed strings.
            return LocalDateTime.ofInstant(((Date) value).toInstant(), ZoneId.systemDefault());
        } else if (value instanceof String) {
            if (StringUtils.isEmpty(String.valueOf(value))) {
                throw new RuleExecuteParamException(RuleExportDto.false_(""));
            }
            String valueStr = normalizeDateString(value);
            try {
                // Parsed with hutool's DateUtil; a failure becomes a parameter exception that
                // includes the original value.
                DateTime dateTime = DateUtil.parse(valueStr);
            return LocalDateTime.ofInstant(dateTime.toInstant(), ZoneId.systemDefault());
            } catch (Exception e) {
                throw new RuleExecuteParamException(RuleController.this_("") + value + RuleExportDto.false_(""));
            }
        }
        // Types that are not date-like convert to null.
        return null;
    }

    /**
     *  数值类型转换
     * @param value
     * @return
     */
    private Number toNumber(Object value) {
        try {
            if (value instanceof Number) {
                return (Number) value;
            }
            else if (value instanceof String) {
                // createNumber picks the numeric type from the text, so "12" gives an Integer.
                return NumberUtils.createNumber(String.valueOf(value));
            }
        }catch (Exception e){
            throw new RuleExecuteParamException(RuleExportDto.false_(""));
        }
        // Reached for values that are neither Number nor String.
        throw new RuleExecuteParamException(RuleController.this_(""));
    }

    /**
     * 按节点执行结果拼接节点名称
     *
     * @param message
     * @param result
     * @param node
     * @return
     */
    private StringBuilder appendNodeName(StringBuilder message, int result, RuleNode node) {
        // Unnamed nodes add nothing to the message.
        if (org.springframework.util.StringUtils.isEmpty(node.getValue().getNodeName())) {
            return message;
        }
        // Results 1, 2 and 3 each wrap the node name in their own prefix and suffix strings; any
        // other value adds nothing.
        switch (result) {
            case 1:
                message.append(RuleExportDto.false_("")).append(node.getValue().getNodeName())
                        .append(RuleController.this_(""));
                return message;
            case 2:
                message.append(RuleExportDto.false_("")).append(node.getValue().getNodeName())
                        .append(RuleController.this_(""));
                return message;
            case 3:
                message.append(RuleExportDto.false_("")).append(node.getValue().getNodeName())
                        .append(RuleController.this_(""));
                return message;
            default:
                return message;
        }
    }

}
