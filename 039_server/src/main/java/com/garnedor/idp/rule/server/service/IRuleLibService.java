package com.garnedor.idp.rule.server.service;

import com.garnedor.idp.rule.api.vo.ExtractGroupVo;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;
import com.garnedor.idp.rule.api.vo.MatchRuleItemInfoVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.po.RuleLibPo;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * 规则集文档表 服务接口。
 *
 */
public interface IRuleLibService {

    /**
     * 新增规则集关联的抽取项
     * @param extractItemList 新增规则集关联的抽取项
     * @return 规则集关联的抽取项 新增结果
     */
    boolean addrelatedExtractItem(List<ExtractItemVo> extractItemList);

    /**
     * 关联规则集关联的抽取项
     * @param ruleLibVo 关联规则集
     * @return 规则集关联的抽取项 关联结果
     */
    boolean relateExtractItem(RuleLibVo ruleLibVo);

    /**
     * 批量保存或更新规则集
     * @param importPoList 规则集数据
     */
    void saveOrUpdateBatch(List<RuleLibPo> importPoList);

    /**
     * 根据规则集ID查询规则集导出对象
     * @return RuleExportDto
     */
    RuleExportDto getExportDataByLibIds(List<Long> id);

    /**
     * 删除规则集关联的抽取项
     * @return 规则集关联的抽取项 删除结果
     */
    boolean delRelatedExtractItem(Long[] ids);

    /**
     * 导入规则集关联的抽取项
     */
    void importExtract(RuleExportDto ruleExportPoList, String userId);

    List<RuleLibVo> batchSave(List<RuleLibVo> ruleLibVo);

    /**
     * 删除规则集文档表信息
     */
    boolean batchDel(List<Long> ruleLibIdList);

    void aiGenerateRuleItems(List<MatchRuleItemInfoVo> matchRuleItemInfoVos);

    boolean forcedDel(List<Long> ruleLibIdList);

    RuleLibVo save(RuleLibVo ruleLibVo);

    void exportExtract(List<Long> id, HttpServletResponse response);

    /**
     * 查询规则集所有级别对象
     * @return List<RuleLibPo>
     */
    List<RuleLibPo> queryUpLevelRuleLib(Long id);

    List<MatchRuleItemInfoVo> aiGenerateMatchExtractItem(List<ExtractGroupVo> extractGroupVoList);

    /**
     * 根据条件查询规则集关联的抽取项
     * @param ruleLibVo 规则集关联的抽取项 查询数据
     * @return List<ExtractItemVo> 规则集关联的抽取项 查询结果集
     */
    List<ExtractItemVo> getLibRelatedExtractItem(RuleLibVo ruleLibVo);
}
