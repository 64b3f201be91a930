/*
 * Manages review rule items for a rule library: creating and sorting them, importing them from
 * Excel, deleting them, and storing each item's canvas review logic with its node tree and rule
 * groups. Canvas content comes either from an AI service that turns item names into rules or from
 * generateRule, which builds a fixed four-node tree from rule info. Both paths end in
 * saveReviewLogic, which writes the logic JSON and replaces the item's nodes and groups. Formula
 * ids are the clock in milliseconds times 1000 plus a random 0–999 suffix, and group ids are the
 * formula id times 100 plus 1. Renaming an extract item rewrites quoted names in rule info
 * formulas and in stored review logic JSON, and deletion first consults optional hooks, any of
 * which can stop it with a message.
 */
package com.garnedor.idp.rule.server.service.impl;

import cn.afterturn.easypoi.excel.ExcelImportUtil;
import cn.afterturn.easypoi.excel.entity.ImportParams;
import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.util.text.QuotedStringProcessor;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.api.hook.IRuleItemHook;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.api.vo.RuleImportVo;
import com.garnedor.idp.rule.api.vo.RuleInfoRecordVo;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.api.vo.RuleNodeVo;
import com.garnedor.idp.rule.server.controller.RuleController;
import com.garnedor.idp.rule.server.dto.AIGenerateRuleResultDto;
import com.garnedor.idp.rule.server.dto.AIRequestParamDto;
import com.garnedor.idp.rule.server.dto.ExtractItemDto;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.dto.RuleInfoRecordDto;
import com.garnedor.idp.rule.server.dto.RuleItemExcelDto;
import com.garnedor.idp.rule.server.dto.RuleLibDto;
import com.garnedor.idp.rule.server.internal.ai.AIGenerateRuleService;
import com.garnedor.idp.rule.server.internal.service.IRuleGroupService;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoService;
import com.garnedor.idp.rule.server.internal.service.IRuleNodeService;
import com.garnedor.idp.rule.server.mapper.RuleInfoRecordMapper;
import com.garnedor.idp.rule.server.mapper.RuleItemMapper;
import com.garnedor.idp.rule.server.mapper.RuleItemRecordMapper;
import com.garnedor.idp.rule.server.mapper.RuleLibMapper;
import com.garnedor.idp.rule.server.mapper.RuleNodeMapper;
import com.garnedor.idp.rule.server.po.RuleInfoPo;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;
import com.garnedor.idp.rule.server.po.RuleItemPo;
import com.garnedor.idp.rule.server.po.RuleItemRecordPo;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;
import com.garnedor.idp.rule.server.po.RuleNodePo;
import com.garnedor.idp.rule.server.service.IRuleItemService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 规则条目表 服务实现类
 * </p>
 *
 */
@Service
public class RuleItemServiceImpl extends ServiceImpl<RuleItemMapper, RuleItemPo> implements IRuleItemService {

    @Resource
    private RuleLibMapper ruleLibMapper;

    @Resource
    private AIGenerateRuleService aiGenerateRuleService;

    @Resource
    private RuleItemMapper ruleItemMapper;

    @Resource
    private IRuleInfoService ruleInfoService;

    @Resource
    private RuleItemRecordMapper ruleItemRecordMapper;

    /**
     * Supplies the 0–999 suffix of the formula ids generated in aiGenerate and
     * generateAiRulesForImport.
     */
    private final Random random = new Random();

    @Resource
    private IRuleNodeService ruleNodeService;

    /**
     * With required=false this field stays null when no hook beans exist, which is why del checks
     * it with CollUtil.isNotEmpty before looping.
     */
    @Autowired(required = false)
    private List<IRuleItemHook> ruleItemHooks;

    @Resource
    private RuleNodeMapper ruleNodeMapper;

    private static final Logger log = LoggerFactory.getLogger(RuleItemServiceImpl.class);

    @Resource
    private  RuleInfoRecordMapper ruleInfoRecordMapper;
    @Resource
    private IRuleGroupService ruleGroupService;

    /**
     * 通过ai生成规则
     *
     * @param ruleItemVo ruleitemvo
     * @return true:成功 false:失败
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean aiGenerate(RuleItemVo ruleItemVo) {
        // The library must have related extract items, because they form the context sent to the
        // AI service, and the item's name is sent as the single question.
        List<ExtractItemVo> extractItemPoList = ruleLibMapper.queryLibRelatedExtractItem(new RuleLibVo(ruleItemVo.getRuleLibId()));
        if (CollectionUtils.isEmpty(extractItemPoList)) {
            throw new BusinessException(RuleController.this_(""));
        }
        RuleLibDto ruleLibDto = new RuleLibDto(extractItemPoList);
        AIRequestParamDto aiRequestParamDto = new AIRequestParamDto(new String[] {ruleItemVo.getRuleItemName()}, ruleLibDto);
        List<AIGenerateRuleResultDto> aiGenerateRuleResultDtoList = aiGenerateRuleService.aiGenerateRule(aiRequestParamDto);
        // An empty AI answer aborts before anything is written; otherwise only the first result is
        // used below.
        if (CollectionUtils.isEmpty(aiGenerateRuleResultDtoList)) {
            throw new BusinessException(RuleInfoRecordDto.void_(""));
        }
        // Example: with the clock at 1234 ms and a draw of 56 the formula id is 1234056, and the
        // rule group below gets 1234056 * 100 + 1 = 123405601. The same id feeds both the canvas
        // JSON and the node list so the two match.
        long formulaId = System.currentTimeMillis() * 1000 + random.nextInt(1000);
        ruleItemVo.setReviewLogic(aiGenerateRuleService.getCanvasStr(formulaId, aiGenerateRuleResultDtoList.get(0).getRule()));
        // Canvas nodes are keyed to ruleItemVo.getId(), so the VO needs the id of a saved item;
        // saveReviewLogic then replaces that item's nodes with these.
        ruleItemVo.setNodeList(aiGenerateRuleService.getCanvasNode(ruleItemVo.getId(), formulaId));
        // 保存画布规则持久化
        saveReviewLogic(ruleItemVo);
        // 保存规则持久化
        ruleGroupService.saveGroupInfo(aiGenerateRuleService.getRuleGroup(ruleItemVo.getId(), formulaId * 100 + 1, aiGenerateRuleResultDtoList.get(0).getRule()));
        return true;
    }

    /**
     * 新增审核条目
     * @param ruleItemVo ruleItemVo
     * @return ruleItemVo
     */
    @Override
    @Transactional
    public RuleItemVo save(RuleItemVo ruleItemVo) {
        // Copies the VO fields into a new PO; an id of null or 0 means insert, and any other id
        // updates that row.
        RuleItemPo ruleItemPo = new RuleItemPo();
        BeanUtils.copyProperties(ruleItemVo, ruleItemPo);
        try {
            if (Objects.isNull(ruleItemPo.getId()) || ruleItemPo.getId() == 0L) {
                // Finds the highest sortedBy in the same library (descending order, first row) so
                // the new item sorts last: with a current maximum of 7 it gets 8. If the library
                // has no items yet, the sortedBy copied from the VO is kept.
                LambdaUpdateWrapper<RuleItemPo> wrapper = new LambdaUpdateWrapper<>();
                wrapper.eq(RuleItemPo::getRuleLibId, ruleItemPo.getRuleLibId());
                wrapper.orderByDesc(RuleItemPo::getSortedBy);
                List<RuleItemPo> list = ruleItemMapper.selectList(wrapper);
                if (list != null && !list.isEmpty()) {
                    ruleItemPo.setSortedBy(list.get(0).getSortedBy() + 1);
                }
                ruleItemMapper.insert(ruleItemPo);
                // Writes the generated id back so that callers such as batchSave see it on the VO
                // they passed in.
                ruleItemVo.setId(ruleItemPo.getId());
            } else {
                ruleItemMapper.updateById(ruleItemPo);
            }
        } catch (Exception e) {
            // Any failure marks the transaction rollback-only and is replaced by a
            // BusinessException, so the original exception detail only reaches the log.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error(RuleController.this_(""), e.getMessage(), e);
            throw new BusinessException(RuleInfoRecordDto.void_(""));
        }
        return ruleItemVo;
    }


    /**
     * Sends every imported item name in one AI request and attaches each answer to the item whose
     * name equals the answer's question. It reads item ids, so it must run after aiImport has
     * saved the items.
     */
    private void generateAiRulesForImport(List<RuleItemPo> ruleItemList, RuleImportVo ruleImportVo) {
        // 查询规则相关提取项
        List<ExtractItemVo> extractItemPoList = ruleLibMapper.queryLibRelatedExtractItem(new RuleLibVo(ruleImportVo.getRuleLibId()));
        if (CollectionUtils.isEmpty(extractItemPoList)) {
            throw new BusinessException(RuleController.this_(""));
        }

        // 准备AI请求参数
        String[] questions = ruleItemList.stream()
            .map(ruleItem -> ruleItem.getRuleItemName())
            .toArray(String[]::new);
        RuleLibDto ruleLibDto = new RuleLibDto(extractItemPoList);
        AIRequestParamDto aiRequestParamDto = new AIRequestParamDto(questions, ruleLibDto);

        // 发送AI请求
        List<AIGenerateRuleResultDto> aiGenerateRuleResultDtoList = aiGenerateRuleService.aiGenerateRule(aiRequestParamDto);
        if (CollectionUtils.isEmpty(aiGenerateRuleResultDtoList)) {
            throw new BusinessException(RuleInfoRecordDto.void_(""));
        }

        // 生成基础公式ID
        long baseFormulaId = System.currentTimeMillis() * 1000 + random.nextInt(1000);

        // 准备结果列表
        List<RuleNodePo> ruleNodePoList = new ArrayList<>();
        List<RuleGroupVo> groupVoList = new ArrayList<>();
        // Holds the pair offset; it is an AtomicInteger because a plain local int cannot be
        // changed inside the lambdas.
        AtomicInteger index = new AtomicInteger();

        // 处理AI返回结果
        ruleItemList.forEach(ruleItem -> {
            aiGenerateRuleResultDtoList.forEach(result -> {
                // Each item is compared against every answer, so an item with no matching question
                // gets no generated canvas content, and a question repeated in several answers is
                // applied once per answer.
                if (Objects.equals(result.getQuestion(), ruleItem.getRuleItemName())) {
                    long currentFormulaId = baseFormulaId + index.get();

                    // 设置画布逻辑
                    ruleItem.setReviewLogic(aiGenerateRuleService.getCanvasStr(currentFormulaId, result.getRule()));

                    // 设置画布节点
                    ruleNodePoList.addAll(aiGenerateRuleService.getCanvasNodePo(ruleItem.getId(), currentFormulaId));

                    // 添加规则组
                    groupVoList.add(aiGenerateRuleService.getRuleGroup(ruleItem.getId(), currentFormulaId * 100 + 1, result.getRule()));

                    index.getAndIncrement();
                }
            });
        });

        // Items, nodes and groups are written in bulk after the loop rather than per match; the
        // items carry the review logic set above.
        this.updateBatchById(ruleItemList);

        // 批量保存规则节点
        ruleNodeService.saveBatch(ruleNodePoList);


        // 批量保存规则分组
        ruleGroupService.saveGroupInfoBatch(groupVoList);
    }
    /**
     * 查询条目执行记录
     *
     * @param ruleInfoRecordVo ruleInfoRecordVo
     * @return List<RuleInfoRecordPo>
     */
    @Override
    public List<RuleInfoRecordPo> queryRuleInfoRecord(RuleInfoRecordVo ruleInfoRecordVo) {
        // Returns only rows not flagged deleted that match both the business key and the rule item
        // id.
        LambdaQueryWrapper<RuleInfoRecordPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(RuleInfoRecordPo::getBusinessKey, ruleInfoRecordVo.getBusinessKey());
        queryWrapper.eq(RuleInfoRecordPo::getRuleItemId, ruleInfoRecordVo.getRuleItemId());
        queryWrapper.eq(RuleInfoRecordPo::getDeleteFlag, 0);
        return ruleInfoRecordMapper.selectList(queryWrapper);
    }

    /**
     * 根据条目信息生成比较规则
     *
     * @param ruleItemVo  审核条目表实体类
     * @param ruleInfoDto 条目信息表实体类
     * @return true:成功 false:失败
     */
    @Override
    public boolean generateRule(RuleItemVo ruleItemVo, List<RuleInfoDto> ruleInfoDto) {
        // Builds the same four-node shape that getNewNode creates for type 1, but tied to this
        // item.
        List<RuleNodePo> ruleNodePoList = new ArrayList<>();
        ruleNodePoList.add(new RuleNodePo(null, ruleItemVo.getId(), null, null, 1, null, null));
        ruleNodePoList.add(new RuleNodePo(null, ruleItemVo.getId(), null, null, 2, null, null));
        ruleNodePoList.add(new RuleNodePo(null, ruleItemVo.getId(), null, 1, 3, null, null));
        ruleNodePoList.add(new RuleNodePo(null, ruleItemVo.getId(), null, 0, 4, null, null));
        // Saving first gives the nodes ids, which the parent links below need: the second node
        // hangs under the first, and the third and fourth hang under the second. These links are
        // set only in memory and reach the database through saveReviewLogic, which removes and
        // re-saves the item's nodes.
        ruleNodeService.saveBatch(ruleNodePoList);
        ruleNodePoList.get(1).setPid(ruleNodePoList.get(0).getId());
        ruleNodePoList.get(2).setPid(ruleNodePoList.get(1).getId());
        ruleNodePoList.get(3).setPid(ruleNodePoList.get(1).getId());
        List<RuleNodeVo> ruleNodeVoList = new ArrayList<>();
        ruleNodePoList.forEach(ruleNodePo -> {
            RuleNodeVo ruleNodeVo = new RuleNodeVo();
            BeanUtils.copyProperties(ruleNodePo, ruleNodeVo);
            ruleNodeVoList.add(ruleNodeVo);
        });
        // The canvas JSON is built from the node tree and the rule info. The rule group is
        // attached to the second node, and saveReviewLogic collects it and saves it together with
        // the nodes.
        ruleItemVo.setReviewLogic(aiGenerateRuleService.getCanvasStr(ruleNodeVoList, ruleInfoDto));
        ruleItemVo.setNodeList(ruleNodeVoList);
        ruleNodeVoList.get(1).setRules((aiGenerateRuleService.getRuleGroup(ruleItemVo.getId(), ruleNodeVoList.get(1).getId(), ruleInfoDto)));
        // 保存画布规则持久化
        saveReviewLogic(ruleItemVo);
        return true;
    }

    /**
     * 更新审核公式中引用的提取项名称
     *
     * @param ruleItemId 规则条目ID
     * @param originalName 原始名称
     * @param newName 新名称
     */
    private void updateFormulaQuotedStrings(Long ruleItemId, String originalName, String newName) {
        // Loads the item and walks its review-logic JSON; an unknown id does nothing.
        RuleItemPo ruleItemPo = ruleItemMapper.selectById(ruleItemId);
        if (ruleItemPo != null) {
            JSONObject reviewLogicObj = JSONObject.parseObject(ruleItemPo.getReviewLogic());
            // The top-level array is read under a key from RuleController.this_; if it is absent,
            // the method returns before writing anything.
            JSONArray reviewLogicArray = reviewLogicObj.getJSONArray(RuleController.this_(""));
            if (reviewLogicArray == null) {
                return;
            }
            for (int i = 0; i < reviewLogicArray.size(); i++) {
                JSONObject nodeDtoObj = reviewLogicArray.getJSONObject(i);
                // Only elements whose discriminator field matches the RuleInfoRecordDto.void_
                // value, ignoring case, are examined. The node object, its data object and the
                // rule array are then read in turn, and a missing level skips that element.
                if (!RuleInfoRecordDto.void_("").equalsIgnoreCase(nodeDtoObj.getString(RuleController.this_("")))) {
                    continue;
                }
                JSONObject nodeObj = nodeDtoObj.getJSONObject(RuleInfoRecordDto.void_(""));
                if (nodeObj == null) {
                    continue;
                }
                JSONObject dataObj = nodeObj.getJSONObject(RuleController.this_(""));
                if (dataObj == null) {
                    continue;
                }
                JSONArray ruleArray = dataObj.getJSONArray(RuleInfoRecordDto.void_(""));
                if (ruleArray == null) {
                    continue;
                }
                for (int j = 0; j < ruleArray.size(); j++) {
                    JSONObject ruleObj = ruleArray.getJSONObject(j);
                    // Within each rule object, only keys that start with the this_ value or equal
                    // the void_ value are rewritten, each with quoted occurrences of the old name
                    // replaced by the new one.
                    for (String key : ruleObj.keySet()) {
                        if (!key.startsWith(RuleController.this_("")) && !RuleInfoRecordDto.void_("").equals(key)) {
                            // 其他字段不做处理
                            continue;
                        }
                        // 调用 processQuotedStringsDefault 方法进行替换
                        String originalCode = ruleObj.getString(key);
                        String processedCode = QuotedStringProcessor.processQuotedStringsDefault(originalCode, originalName, newName);

                        // 将处理后的代码放回 JSON 对象
                        ruleObj.put(key, processedCode);
                    }
                }
            }
            // 更新ReviewLogic字段
            ruleItemPo.setReviewLogic(reviewLogicObj.toJSONString());
            // The whole JSON is serialized and written back, even when no value changed.
            ruleItemMapper.updateById(ruleItemPo);
        }
    }
    /**
     * 查询条目逻辑
     *
     * @param ruleItemVo ruleItemVo
     * @return string
     */
    @Override
    public String queryReviewLogic(RuleItemVo ruleItemVo) {
        try {
            // A missing row or any exception yields an empty string, while a found row whose
            // review logic is null returns null.
            RuleItemPo ruleItemPo = ruleItemMapper.selectById(ruleItemVo.getId());
            if (ruleItemPo == null) {
                return StringUtils.EMPTY;
            }
            return ruleItemPo.getReviewLogic();
        } catch (Exception e) {
            log.error(RuleInfoRecordDto.void_(""), e.getMessage(), e);
        }
        return StringUtils.EMPTY;
    }

    /**
     * 导入excel文件丰富审核规则库
     *
     * @param file ai导入规则
     * @return true:成功 false:失败
     */
    @Override
    @Transactional
    public boolean aiImport(MultipartFile file, RuleImportVo ruleImportVo) {
        try {
            ImportParams params = new ImportParams();
            params.setTitleRows(0);
            params.setHeadRows(1);
            // Zero title rows and one header row mean the first sheet row names the columns and
            // every later row becomes one RuleItemExcelDto.
            List<RuleItemExcelDto> ruleItemExcelDtoList = ExcelImportUtil.importExcel(file.getInputStream(), RuleItemExcelDto.class, params);
            if (CollectionUtils.isEmpty(ruleItemExcelDtoList)) {
                log.info(RuleController.this_(""));
                // An empty sheet is logged and returns false without saving anything.
                return false;
            }
            List<RuleItemPo> ruleItemList = new ArrayList<>();
            for (RuleItemExcelDto dto : ruleItemExcelDtoList) {
                // Every imported item is put into the library named by the request, whatever the
                // sheet holds.
                RuleItemPo ruleItemPo = dto.convertToPo();
                ruleItemPo.setRuleLibId(ruleImportVo.getRuleLibId());
                ruleItemList.add(ruleItemPo);
            }
            // The batch save comes before AI generation, which needs the item ids; AI generation
            // runs only when getIsAiGenerate() equals 1.
            this.saveBatch(ruleItemList);
            if (ruleImportVo.getIsAiGenerate() == 1) {
                generateAiRulesForImport(ruleItemList, ruleImportVo);
            }
            return true;
        } catch (BusinessException e) {
            // 业务异常直接抛出
            throw e;
        } catch (Exception e) {
            // A BusinessException is rethrown unchanged so its message reaches the caller. Any
            // other failure marks the transaction rollback-only and reports false, which undoes
            // the batch save.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error(RuleInfoRecordDto.void_(""), e.getMessage(), e);
            return false;
        }
    }

    /**
     * 保存逻辑
     *
     * @param ruleItemVo ruleItemVo
     * @return true:成功 false:失败
     */
    @Override
    @Transactional
    public boolean saveReviewLogic(RuleItemVo ruleItemVo) {
        // The PO carries only the item id and the new review logic.
        RuleItemPo po = new RuleItemPo();
        po.setId(ruleItemVo.getId());
        po.setReviewLogic(ruleItemVo.getReviewLogic());
        List<RuleNodeVo> ruleNodeVoList = ruleItemVo.getNodeList();
        List<RuleNodePo> list = new ArrayList<>();
        List<Long> nodeIds = new ArrayList<>();
        List<RuleGroupVo> groupVoList = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(ruleNodeVoList)) {
            // Each node is copied and forced onto this item. Its id is gathered for deleteByRel,
            // and any attached rule group is queued for saving.
            ruleNodeVoList.forEach(item -> {
                RuleNodePo nodePo = new RuleNodePo();
                BeanUtils.copyProperties(item, nodePo);
                nodePo.setRuleItemId(po.getId());
                list.add(nodePo);
                nodeIds.add(item.getId());
                if (item.getRules() != null) {
                    groupVoList.add(item.getRules());
                }
            });
        }
        // The review logic is always updated, but nodes and groups are replaced only when the node
        // list is non-empty and the logic is not blank, so a call with no nodes leaves the
        // existing nodes and groups in place. Old nodes are removed before the new ones are saved
        // so the posted list takes their place.
        try {
            // 更新审核条目的审核逻辑
            ruleItemMapper.updateById(po);
            // 更新规则节点数据
            if (!list.isEmpty() && StringUtils.isNotBlank(ruleItemVo.getReviewLogic())) {
                // 删除规则条目id关联的节点id
                ruleNodeService.removeByRuleItemId(po.getId());
                // 删除规则分组里，被删掉的节点及关联的数据
                ruleGroupService.deleteByRel(po.getId(), nodeIds);
                // 保存新节点
                ruleNodeService.saveBatch(list);
                if (!groupVoList.isEmpty()) {
                    ruleGroupService.saveGroupInfoBatch(groupVoList);
                }
            }
        } catch (Exception e) {
            // A failure marks the transaction rollback-only and returns false rather than
            // throwing, so a caller learns of it only through the result.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error(RuleController.this_(""), e.getMessage(), e);
            return false;
        }
        return true;
    }

    /**
     * 查询审核条目相关提取项
     *
     * @param ruleItemVo 审核条目表实体类
     * @return List<ExtractItemDto>
     */
    @Override
    public List<ExtractItemDto> queryRuleItemExtractItem(RuleItemVo ruleItemVo) {
        RuleInfoPo ruleInfoPo = new RuleInfoPo();
        ruleInfoPo.setRuleItemId(ruleItemVo.getId());
        // Each rule info's formulaParams holds a JSON array; the arrays of all the item's rule
        // infos are concatenated in order, and duplicates are not removed.
        List<RuleInfoPo> ruleInfoPoList = ruleInfoService.queryRuleInfoList(ruleInfoPo);
        List<ExtractItemDto> extractItemDtoList = new ArrayList<>();
        ruleInfoPoList.forEach(item -> {
            extractItemDtoList.addAll(JSONObject.parseArray(item.getFormulaParams(), ExtractItemDto.class));
        });
        return extractItemDtoList;
    }

    /**
     * 批量保存规则数据
     *
     * @param list   List<RuleItemVo>
     * @return List<RuleItemVo>
     */
    @Override
    @Transactional
    public List<RuleItemVo> batchSave(List<RuleItemVo> list) {
        // A null or empty list is returned as given.
        if (list == null || list.isEmpty()) {
            return list;
        }
        for (RuleItemVo ruleItemVo : list) {
            // Review logic is cleared before each save, so none from the VOs reaches save. Each
            // new VO gets its id and sortedBy from save: with a library maximum of 3, two new
            // items get 4 and 5.
            ruleItemVo.setReviewLogic(null);
            save(ruleItemVo);
        }
        return list;
    }

    /**
     * 删除审核条目
     *
     * @param ruleItemId 条目id
     * @return false:删除失败 true:删除成功
     */
    private boolean removeRuleItem(Long ruleItemId) {
        // Deletes the item row, then flags its nodes deleted with the current time, then removes
        // all of the item's rule groups; any failure marks rollback-only and returns false.
        try {
            RuleItemPo ruleItemPo = new RuleItemPo();
            ruleItemPo.setId(ruleItemId);
            ruleItemMapper.deleteById(ruleItemPo);
            LambdaUpdateWrapper<RuleNodePo> wrapper = new LambdaUpdateWrapper<>();
            wrapper.eq(ruleItemId != null, RuleNodePo::getRuleItemId, ruleItemId);
            wrapper.set(RuleNodePo::getDeleteTime, LocalDateTime.now());
            wrapper.set(RuleNodePo::getDeleteFlag, 1);
            // 删除节点数据
            ruleNodeService.update(wrapper);
            // 删除条目关联的规则数据
            ruleGroupService.removeAllRule(ruleItemId, null);
        } catch (Exception e) {
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
            log.error(RuleInfoRecordDto.void_(""), e.getMessage(), e);
            return false;
        }
        return true;
    }

    @Override
    public List<Long> getNewNode(Integer type) {
        // Type 1 yields four nodes in the generateRule shape with no rule item set, and any other
        // type yields one node. The returned ids come from the save calls.
        List<RuleNodePo> list = new ArrayList<>();
        List<Long> idList = new ArrayList<>();
        if (type == 1) {
            list.add(new RuleNodePo(null, null, null, null, 1, null, null));
            list.add(new RuleNodePo(null, null, null, null, 2, null, null));
            list.add(new RuleNodePo(null, null, null, 1, 3, null, null));
            list.add(new RuleNodePo(null, null, null, 0, 4, null, null));
            ruleNodeService.saveBatch(list);
            idList.addAll(list.stream().map(RuleNodePo::getId).collect(Collectors.toList()));
        } else {
            RuleNodePo node = new RuleNodePo(null, null, null, null, 2, null, null);
            ruleNodeService.save(node);
            idList.add(node.getId());
        }
        // 删除规则级联数据
        ruleNodeService.deleteByNodeIds(idList);
        return idList;
    }

    @Override
    public List<RuleItemRecordPo> queryRuleItemRecord(RuleItemRecordPo ruleItemRecordPo) {
        // Same filter as queryRuleInfoRecord, applied to item records: business key, rule item id
        // and delete flag 0.
        LambdaQueryWrapper<RuleItemRecordPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.eq(RuleItemRecordPo::getBusinessKey, ruleItemRecordPo.getBusinessKey());
        queryWrapper.eq(RuleItemRecordPo::getRuleItemId, ruleItemRecordPo.getRuleItemId());
        queryWrapper.eq(RuleItemRecordPo::getDeleteFlag, 0);
        return ruleItemRecordMapper.selectList(queryWrapper);
    }

    /**
     * 根据规则节点id查询规则
     *
     * @param ruleGroupVo ruleGroupVo
     * @return RuleGroupVo
     */
    @Override
    public RuleGroupVo queryRule(RuleGroupVo ruleGroupVo) {
        // ObjectUtils.isEmpty treats a null node id as empty, so a missing id raises a
        // BusinessException before any lookup.
        if (ObjectUtils.isEmpty(ruleGroupVo.getNodeId())) {
            throw new BusinessException(RuleController.this_(""));
        }
        return ruleGroupService.queryGroupInfo(ruleGroupVo.getNodeId());
    }

    /**
     * 批量插入或更新审核规则项
     *
     * @param ruleItemPoList ruleItemPoList
     */
    @Override
    public void saveOrUpdateBatch(List<RuleItemPo> ruleItemPoList) {
        // A null or empty list does nothing. Otherwise rows with the listed ids are deleted and
        // the whole list is inserted again, so each entry replaces its stored row, and entries
        // whose id is not stored are simply inserted.
        if (CollUtil.isNotEmpty(ruleItemPoList)) {
            ruleItemMapper.deleteByIds(ruleItemPoList.stream()
                .map(RuleItemPo::getId)
                .collect(Collectors.toList()));
            this.saveBatch(ruleItemPoList);
            log.debug(RuleInfoRecordDto.void_(""), ruleItemPoList.size());
        }
    }

    /**
     * 更新提取项
     *
     * @param ruleLibReleExtractItemPo ruleLibRele
     */
    @Override
    public void updateExtractItem(RuleLibReleExtractItemPo ruleLibReleExtractItemPo) {

        // Loads every rule info that refers to the extract item key; if there are none, nothing
        // changes.
        List<RuleInfoPo> ruleInfoPoList = ruleInfoService.queryRuleInfo(ruleLibReleExtractItemPo.getExtractItemKey());
        if (CollUtil.isNotEmpty(ruleInfoPoList)) {
            String oldExtractName = null;
            boolean isChangedName = false;
            for (RuleInfoPo ruleInfoPo : ruleInfoPoList) {
                List<FormulaParamDto> formulaParamDtoList = JSONObject.parseArray(ruleInfoPo.getFormulaParams(),
                                                                                  FormulaParamDto.class);
                for (FormulaParamDto formulaParamDto : formulaParamDtoList) {
                    if (Objects.equals(formulaParamDto.getExtractItemKey(), ruleLibReleExtractItemPo.getExtractItemKey())) {
                        // isChangedName stays true once any matching parameter held a different
                        // name, across all rule infos. Example: infos A and B both store the key
                        // with the name amt and the new name is amount; the flag turns true at A
                        // and oldExtractName becomes amt.
                        isChangedName = !Objects.equals(formulaParamDto.getExtractItemName(), ruleLibReleExtractItemPo.getExtractItemName())
                            || isChangedName;
                        // Only formulas of type 2 have their code rewritten, replacing the quoted
                        // stored name with the new one before that name is overwritten below.
                        if (ruleInfoPo.getFormulaType() == 2) {
                            ruleInfoPo.setFormulaCode(QuotedStringProcessor.processQuotedStringsDefault(ruleInfoPo.getFormulaCode(), formulaParamDto.getExtractItemName(), ruleLibReleExtractItemPo.getExtractItemName()));
                        }
                        // Only the first differing old name is kept; later parameters with other
                        // old names are not recorded.
                        if (isChangedName && oldExtractName == null) {
                            oldExtractName = formulaParamDto.getExtractItemName();
                        }
                        formulaParamDto.setExtractItemName(ruleLibReleExtractItemPo.getExtractItemName());
                        formulaParamDto.setExtractItemDatatype(ruleLibReleExtractItemPo.getExtractItemDatatype());
                    }
                }
                // Parameters are re-serialized for every info, matched or not, and all infos are
                // saved in one batch.
                ruleInfoPo.setFormulaParams(JSONObject.toJSONString(formulaParamDtoList));
            }

            ruleInfoService.updateBatchById(ruleInfoPoList);

            // 如果名称发生了变化，更新审核规则逻辑相关公式中的提取项名称
            if (isChangedName && oldExtractName != null) {
                // Each rule info's item id is processed, so an item referenced by several infos
                // has its review logic rewritten once per info.
                List<Long> ruleItemIds = ruleInfoPoList.stream()
                    .map(RuleInfoPo::getRuleItemId)
                    .collect(Collectors.toList());
                final String finalOldExtractName = oldExtractName;
                ruleItemIds.forEach(ruleItemId -> {
                    updateFormulaQuotedStrings(ruleItemId, finalOldExtractName, ruleLibReleExtractItemPo.getExtractItemName());
                });
            }
        }
    }

    @Override
    @Transactional
    public boolean del(Long ruleItemId, boolean isReportRuleItem) {
        // Every hook is asked before deletion. A hook exception is logged and leaves the default
        // result, while any non-blank result other than that default aborts with a
        // BusinessException carrying the hook's text, so nothing is deleted.
        if (CollUtil.isNotEmpty(ruleItemHooks)) {
            for (IRuleItemHook ruleItemHook : ruleItemHooks) {
                String result1 = RuleController.this_("");
                try {
                    result1 = ruleItemHook.beforeDelRuleItem(ruleItemId, isReportRuleItem);
                } catch (Exception e) {
                    log.error(RuleInfoRecordDto.void_(""), e);
                }
                if (!Objects.equals(result1, RuleController.this_("")) && StringUtils.isNotBlank(result1)) {
                    throw new BusinessException(result1);
                }
            }
        }

        removeRuleItem(ruleItemId);
        return true;
    }

    /**
     * 保存新的规则
     *
     * @param ruleGroupVo ruleGroupVo
     * @return true:保存成功 false:保存失败
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public boolean saveRule(RuleGroupVo ruleGroupVo) {
        // 删除旧规则，新增规则
        ruleGroupService.deleteAllRule(ruleGroupVo.getRuleItemId(), ruleGroupVo.getNodeId());
        // The item's old rules for the node are deleted first and the group is then saved;
        // rollbackFor Exception undoes the delete if the save throws.
        ruleGroupService.saveGroupInfo(ruleGroupVo);
        return true;
    }

    /**
     * 审核条目相关节点
     *
     * @param nodeVo 审核条目实体
     * @return 查询到的节点集合
     */
    @Override
    public List<RuleNodePo> queryRuleNode(RuleNodeVo nodeVo) {
        LambdaQueryWrapper<RuleNodePo> queryWrapper = new LambdaQueryWrapper<>();
        // Filters only by rule item id.
        queryWrapper.eq(RuleNodePo::getRuleItemId, nodeVo.getRuleItemId());
        return ruleNodeMapper.selectList(queryWrapper);
    }
}
