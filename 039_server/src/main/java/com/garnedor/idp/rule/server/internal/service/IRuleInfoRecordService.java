/*
 * Service contract for rule info record rows, offering only inherited MyBatis-Plus operations.
 */
package com.garnedor.idp.rule.server.internal.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;

public interface IRuleInfoRecordService extends IService<RuleInfoRecordPo> {}
