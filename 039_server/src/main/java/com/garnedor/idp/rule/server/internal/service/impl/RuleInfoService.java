/*
 * Stores rule info rows through MyBatis-Plus, delegating custom deletes to RuleInfoMapper.
 * queryRuleInfo finds rows whose serialized formula params mention an extract item key, and
 * updateParams uses it to push a renamed or retyped extract item into those params.
 * saveOrUpdateBatch replaces all rows of the affected rule items rather than merging.
 */
package com.garnedor.idp.rule.server.internal.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.util.text.QuotedStringProcessor;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.server.dto.ExtractItemDto;
import com.garnedor.idp.rule.server.dto.RuleItemRecordDto;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoService;
import com.garnedor.idp.rule.server.mapper.RuleInfoMapper;
import com.garnedor.idp.rule.server.po.RuleInfoPo;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class RuleInfoService extends ServiceImpl<RuleInfoMapper, RuleInfoPo> implements IRuleInfoService {
    private static final Logger log = LoggerFactory.getLogger(RuleInfoService.class);

    /**
     * Used for the custom deletes; ordinary reads and writes go through inherited ServiceImpl
     * methods.
     */
    @Resource
    private RuleInfoMapper ruleInfoMapper;

    /**
     * 更新参数名称
     *
     * @param extractItem 提取项
     */
    @Override
    public void updateParams(RuleLibReleExtractItemPo extractItem) {
        // The like match can return rows that contain the key only as a substring, so each
        // parameter's key is compared exactly below.
        List<RuleInfoPo> ruleInfoPoList =  queryRuleInfo(extractItem.getExtractItemKey());
        if (CollUtil.isNotEmpty(ruleInfoPoList)){
            for (RuleInfoPo ruleInfoPo : ruleInfoPoList) {
                List<FormulaParamDto> formulaParamDtoList
                        = JSONObject.parseArray(ruleInfoPo.getFormulaParams(), FormulaParamDto.class);
                for (FormulaParamDto formulaParamDto : formulaParamDtoList) {
                    if (Objects.equals(formulaParamDto.getExtractItemKey(), extractItem.getExtractItemKey())) {
                        // Must run before the name is overwritten, because the parameter's current
                        // name is the text replaced inside quoted strings of the formula code,
                        // with the new name as its substitute.
                        if (ruleInfoPo.getFormulaType() == 2) {
                            ruleInfoPo.setFormulaCode(QuotedStringProcessor.processQuotedStringsDefault(ruleInfoPo.getFormulaCode(),
                                    formulaParamDto.getExtractItemName(), extractItem.getExtractItemName()));
                        }
                        formulaParamDto.setExtractItemName(extractItem.getExtractItemName());
                        formulaParamDto.setExtractItemDatatype(extractItem.getExtractItemDatatype());
                    }
                }
                // Runs even when no parameter matched, so every fetched row goes into the batch
                // update by id.
                ruleInfoPo.setFormulaParams(JSONObject.toJSONString(formulaParamDtoList));
            }
            this.updateBatchById(ruleInfoPoList);
        }

    }

    @Override
    public void deleteRuleInfo(Long nodeId, Long ruleItemId) {
        ruleInfoMapper.deleteRuleInfo(nodeId, ruleItemId);
    }

    @Override
    public void saveOrUpdateBatch(List<RuleInfoPo> po) {
        if (CollUtil.isNotEmpty(po)) {
            // Replace semantics: existing rows of each affected rule item are deleted, then the
            // given rows are inserted; rows with item ids 5, 5, 7 delete rows for [5, 7] and
            // insert three rows. Null or empty input does nothing.
            List<Long> itemIds =  po.stream().map(RuleInfoPo::getRuleItemId).distinct().collect(Collectors.toList());
            ruleInfoMapper.deleteByItemIdBatch(itemIds);
            this.saveBatch(po);
            log.debug(ExtractItemDto.continue_(""), po.size());
        }
    }

    @Override
    public List<RuleInfoPo> queryRuleInfoList(RuleInfoPo ruleInfoPo) {
        // Each condition is added only when its field is non-null, so a probe with both fields
        // null lists every row.
        LambdaUpdateWrapper<RuleInfoPo> updateWrapper = new LambdaUpdateWrapper<>();
        updateWrapper.eq(ruleInfoPo.getNodeId() != null, RuleInfoPo::getNodeId, ruleInfoPo.getNodeId());
        updateWrapper.eq(ruleInfoPo.getRuleItemId() != null, RuleInfoPo::getRuleItemId, ruleInfoPo.getRuleItemId());
        return this.list(updateWrapper);
    }

    @Override
    public void deleteByRel(Long ruleLibId, List<Long> itemIds) {
        ruleInfoMapper.deleteByRel(ruleLibId, itemIds);
    }

    @Override
    public List<RuleInfoPo> queryRuleInfo(String extractItemKey) {
        LambdaQueryWrapper<RuleInfoPo> queryWrapper = new LambdaQueryWrapper<>();
        queryWrapper.like(RuleInfoPo::getFormulaParams, RuleItemRecordDto.continue_("") + extractItemKey + ExtractItemDto.continue_(""));
        return this.list(queryWrapper);
    }
}
