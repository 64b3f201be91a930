/*
 * Declares the rule operations: parameter lookup for rule items and libraries, execution of items
 * or libraries against documents, import and export, and paged or grouped queries. Only
 * executeRuleLibs has a body, and it is built solely on executeRuleLib.
 */
package com.garnedor.idp.rule.api.service;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleExecuteLibVo;
import com.garnedor.idp.rule.api.vo.RuleItemGroupQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibQueryVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface IRuleService {


    /**
     * 根据提取项的id查询出关联的参数
     *
     * @param ruleItemId 提取项id
     * @return 提取项中包含的参数   key：抽取项编码(extractItemKey)->value：抽取项中文(extractItemName)
     */
    Map<String, String> queryRuleParam(Long ruleItemId);

    /**
     * 执行提取项
     *
     * @param vo 提取项id列表和文档id列表
     * @return 每个文档的对应提取项的值
     */
    List<RuleItemRecordVo> executeRuleItems(RuleExecuteItemVo vo);

    /**
     * 根据规则库列表，搜索参数内容
     */
    List<ExtractItemInfoDto> queryRuleLibParam(List<Long> list);

    /**
     * 内置展开的规则库列表
     */
    List<RuleLibVo> queryRuleLibTree(RuleLibQueryVo vo);

    /**
     * The payload is typed Object, so implementation and callers must agree on its runtime type
     * without compiler checks.
     */
    void importExtract(Object object, String loginName);

    List<RuleItemRecordVo> executeRuleItemMock(RuleExecuteItemVo vo);

    Page<RuleItemVo> queryRuleItem(RuleItemQueryVo vo);

    List<RuleItemRecordVo> queryRuleItemRecord(RuleItemRecordVo ruleItemRecordVo);

    Object getExportDataByLibIds(List<Long> libIds);

    /**
     * 执行提取规则库
     * @param param  指定提取规则ID和参数
     * @return 每个文档的提取结果
     */
    List<RuleItemRecordVo> executeRuleLib(RuleExecuteLibVo param);

    /**
     * 根据字段分类聚合规则库
     */
    List<RuleLibVo> queryRuleItemGroup(RuleItemGroupQueryVo req);

    /**
     * Calls executeRuleLib once per library in list order and appends every record, so output
     * order follows input order. An exception from any library stops the loop and drops the
     * earlier results.
     */
    default List<RuleItemRecordVo> executeRuleLibs(List<RuleExecuteLibVo> libVoS){
        // MyBatis-Plus CollectionUtils.isEmpty is true for null as well as for an empty list, so
        // both yield a new empty list.
        if (CollectionUtils.isEmpty(libVoS)) {
            return new ArrayList<>();
        }
        List<RuleItemRecordVo> result = new ArrayList<>();
        for (RuleExecuteLibVo libVo : libVoS){
            List<RuleItemRecordVo> libResults = this.executeRuleLib(libVo);
            // ArrayList.addAll throws NullPointerException on null, so executeRuleLib must return
            // a list, never null.
            result.addAll(libResults);
        }
        return result;
    };

    /**
     * 规则库按分组分组
     */
    List<RuleLibVo> queryRuleLibGroup(RuleLibQueryVo req);

    /**
     * 查询规则库
     */
    Page<RuleLibVo> queryRuleLib(RuleLibQueryVo vo);


}
