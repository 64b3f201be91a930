/*
 * Declares rule-item operations on top of MyBatis-Plus IService<RuleItemPo>, so implementations
 * also inherit the generic single-table save, query, update and delete methods for RuleItemPo. The
 * declared methods mix view objects such as RuleItemVo and RuleGroupVo with persistence objects
 * such as RuleItemPo, RuleNodePo and the record types. Several of them return a boolean flag
 * rather than the saved data.
 */
package com.garnedor.idp.rule.server.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.rule.api.vo.RuleGroupVo;
import com.garnedor.idp.rule.api.vo.RuleImportVo;
import com.garnedor.idp.rule.api.vo.RuleInfoRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleNodeVo;
import com.garnedor.idp.rule.server.dto.ExtractItemDto;
import com.garnedor.idp.rule.server.dto.RuleInfoDto;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;
import com.garnedor.idp.rule.server.po.RuleItemPo;
import com.garnedor.idp.rule.server.po.RuleItemRecordPo;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;
import com.garnedor.idp.rule.server.po.RuleNodePo;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文档规则明细表 服务接口。
 *
 */
public interface IRuleItemService extends IService<RuleItemPo> {

    /**
     * 根据条件查询规则明细项
     * @return RuleGroupVo 查询结果
     */
    RuleGroupVo queryRule(RuleGroupVo ruleGroupVo);

    boolean aiImport(MultipartFile file, RuleImportVo importVo);

    boolean generateRule(RuleItemVo ruleItemVo, List<RuleInfoDto> ruleInfoDtoList);

    String queryReviewLogic(RuleItemVo ruleItemVo);

    boolean del(Long id, boolean force);

    List<RuleItemVo> batchSave(List<RuleItemVo> ruleItemVo);

    List<RuleNodePo> queryRuleNode(RuleNodeVo ruleNodeVo);

    List<RuleItemRecordPo> queryRuleItemRecord(RuleItemRecordPo ruleItemRecordVo);

    void updateExtractItem(RuleLibReleExtractItemPo ruleLibReleExtractItemVo);

    /**
     * Takes and returns a view object, unlike the inherited save(RuleItemPo), which takes the
     * persistence entity.
     */
    RuleItemVo save(RuleItemVo ruleItemPo);

    boolean saveRule(RuleGroupVo ruleGroupVo);

    List<RuleInfoRecordPo> queryRuleInfoRecord(RuleInfoRecordVo ruleInfoRecordVo);

    List<ExtractItemDto> queryRuleItemExtractItem(RuleItemVo ruleItemVo);

    boolean aiGenerate(RuleItemVo ruleItemVo);

    boolean saveReviewLogic(RuleItemVo ruleItemVo);

    /**
     * Because the parameter is a List, a call that passes List<RuleItemPo> binds to this void
     * overload rather than to the inherited Collection-based one that returns a boolean.
     */
    void saveOrUpdateBatch(List<RuleItemPo> ruleItems);

    List<Long> getNewNode(Integer num);
}
