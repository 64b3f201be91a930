/*
 * Replaces rule-library relevancy rows by their cid. The batch save first selects the stored rows
 * whose cid appears in the input, deletes them by primary ID and then inserts the whole input.
 * deleteAllRel hands an ID list straight to the mapper.
 */
package com.garnedor.idp.rule.server.internal.service.impl;

import cn.hutool.core.collection.CollUtil;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.internal.service.IRuleLibRelevancyService;
import com.garnedor.idp.rule.server.mapper.RuleLibRelevancyMapper;
import com.garnedor.idp.rule.server.po.RuleLibRelevancyPo;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 规则库相关性服务类
 * 该类继承自ServiceImpl，实现了IRuleLibRelevancyService接口，主要用于处理规则库相关性的业务逻辑。
 *
 */
@Service
public class RuleLibRelevancyService extends ServiceImpl<RuleLibRelevancyMapper, RuleLibRelevancyPo> implements IRuleLibRelevancyService {

    private static final Logger log = LoggerFactory.getLogger(RuleLibRelevancyService.class);

    @Resource
    private RuleLibRelevancyMapper ruleLibRelevancyMapper;

    @Override
    public void saveOrUpdateBatch(List<RuleLibRelevancyPo> ruleLibRelevancyPos) {
        // A null or empty list skips the lookup, the delete and the insert.
        if (CollUtil.isNotEmpty(ruleLibRelevancyPos)) {
            // Duplicate cids are not removed and go to the select as given.
            List<Long> cids = ruleLibRelevancyPos.stream().map(RuleLibRelevancyPo::getCid).collect(Collectors.toList());
            List<RuleLibRelevancyPo> dataList = ruleLibRelevancyMapper.selectByCids(cids);
            // The delete is skipped when no stored row matches, so deleteByIds is never called
            // with an empty list.
            if (CollUtil.isNotEmpty(dataList)) {
                List<Long> ids = dataList.stream().map(RuleLibRelevancyPo::getId).collect(Collectors.toList());
                ruleLibRelevancyMapper.deleteByIds(ids);
            }
            // The insert runs whether or not any old rows were deleted.
            saveBatch(ruleLibRelevancyPos);
            log.debug(RuleExportDto.false_(""), ruleLibRelevancyPos.size());
        }
    }

    @Override
    public void deleteAllRel(List<Long> ids) {
        this.ruleLibRelevancyMapper.deleteAllRel(ids);
    }
}
