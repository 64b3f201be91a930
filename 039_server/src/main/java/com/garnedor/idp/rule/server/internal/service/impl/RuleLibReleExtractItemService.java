/*
 * Keeps the rule-library extract-item rows that RuleLibReleExtractItemMapper reads and writes. The
 * rows can be deleted for one library, renamed and retyped by extract item key, or replaced as a
 * batch for whole libraries. The batch replacement deletes all stored rows of every library named
 * in the input and then inserts the input, so afterwards a library holds exactly the rows passed
 * in. Library deletes go through the injected mapper, while update and saveBatch come from
 * ServiceImpl.
 */
package com.garnedor.idp.rule.server.internal.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.core.conditions.update.LambdaUpdateWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.rule.server.dto.RuleItemGroupQueryDto;
import com.garnedor.idp.rule.server.internal.service.IRuleLibReleExtractItemService;
import com.garnedor.idp.rule.server.mapper.RuleLibReleExtractItemMapper;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 规则库发布抽取项服务实现类
 * 该类继承自ServiceImpl，实现了IRuleLibReleExtractItemService接口，主要用于处理规则库发布抽取项的相关业务逻辑。
 *
 */
@Service
public class RuleLibReleExtractItemService extends ServiceImpl<RuleLibReleExtractItemMapper, RuleLibReleExtractItemPo> implements IRuleLibReleExtractItemService {

    private static final Logger log = LoggerFactory.getLogger(RuleLibReleExtractItemService.class);

    @Resource
    private RuleLibReleExtractItemMapper ruleLibReleExtractItemMapper;

    /**
     * 根据规则库ID删除相关记录
     *
     * @param ruleLibId 规则库ID
     */
    @Override
    public void deleteByRuleLibId(Long ruleLibId) {
        this.ruleLibReleExtractItemMapper.deleteByRuleLibId(ruleLibId);
    }

    /**
     * 根据提取项代码更新记录
     *
     * @param ruleLibReleExtractItemPo 包含待更新信息的规则库发布抽取项Po对象
     */
    @Override
    public void updateByItemCode(RuleLibReleExtractItemPo ruleLibReleExtractItemPo) {
        LambdaUpdateWrapper<RuleLibReleExtractItemPo> luw = new LambdaUpdateWrapper<RuleLibReleExtractItemPo>();
        // Rows are matched only by extract item key, not by library ID, so every row with this key
        // in every library gets the new values.
        luw.eq(RuleLibReleExtractItemPo::getExtractItemKey, ruleLibReleExtractItemPo.getExtractItemKey());
        // Only the name and datatype are changed; a null value on the input is written as NULL.
        luw.set(RuleLibReleExtractItemPo::getExtractItemName, ruleLibReleExtractItemPo.getExtractItemName());
        luw.set(RuleLibReleExtractItemPo::getExtractItemDatatype, ruleLibReleExtractItemPo.getExtractItemDatatype());
        update(luw);
    }

    @Override
    public void saveOrUpdateBatch(List<RuleLibReleExtractItemPo> ruleLibReleExtractItemPos) {
        // A null or empty list does nothing: nothing is deleted, inserted or logged.
        if (CollUtil.isNotEmpty(ruleLibReleExtractItemPos)) {
            // Duplicate library IDs are removed before the delete; items for libraries 7, 7 and 9
            // give [7, 9].
            List<Long> libIds = ruleLibReleExtractItemPos.stream().map(RuleLibReleExtractItemPo::getRuleLibId).distinct().collect(Collectors.toList());
            // The delete must run before saveBatch, or the old rows of these libraries would stay
            // next to the new ones.
            ruleLibReleExtractItemMapper.deleteByRuleLibIdBatch(libIds);
            saveBatch(ruleLibReleExtractItemPos);
            // Logs the number of inserted rows at debug level.
            log.debug(RuleItemGroupQueryDto.volatile_(""), ruleLibReleExtractItemPos.size());
        }
    }
}
