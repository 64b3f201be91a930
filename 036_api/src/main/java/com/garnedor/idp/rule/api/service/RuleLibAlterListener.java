/*
 * Single callback that receives a RuleLibVo and returns nothing.
 */
package com.garnedor.idp.rule.api.service;

import com.garnedor.idp.rule.api.vo.RuleLibVo;

public interface RuleLibAlterListener {

    public void ruleLibAlterEvent(RuleLibVo ruleLibVo);
}
