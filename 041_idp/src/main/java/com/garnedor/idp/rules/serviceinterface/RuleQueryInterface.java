package com.garnedor.idp.rules.serviceinterface;

import com.garnedor.idp.rules.po.RuleBasePo;
import com.garnedor.idp.rules.vo.RuleBaseQueryVo;
import com.garnedor.idp.rules.vo.RuleItemQueryVo;
import com.garnedor.idp.rules.vo.RuleItemVo;

import java.util.List;

/**
 * 规则基展示查询接口类
 *
 */
public interface RuleQueryInterface {

    /**
     * 查询规则基
     *
     * @param ruleBaseQueryVo 查询变量
     * @return List<RuleBasePo> 规则基列表
     */
    List<RuleBasePo> queryRuleBase(RuleBaseQueryVo ruleBaseQueryVo);

    /**
     * 查询规则基下的所有规则项
     *
     * @param ruleItemQueryVo 查询变量
     * @return List<RuleItemVo> 规则项列表
     */
    List<RuleItemVo> queryRuleItem(RuleItemQueryVo ruleItemQueryVo);

}
