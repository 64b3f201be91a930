package com.garnedor.idp.rules.serviceinterface;

import com.garnedor.idp.rules.vo.RuleBaseVo;

/**
 * 各业务数据变更时，感应规则基当前数据变更状态
 */
public interface RuleBaseAlterListener {

    /**
     * 业务感应器接收到规则基数据变更的消息时，进行的数据处理
     * @param ruleBaseVo  规则基数据
     */
    void ruleBaseAlterEvent(RuleBaseVo ruleBaseVo);

}
