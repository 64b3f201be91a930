/*
 * Spring service for rule info record rows backed by RuleInfoRecordMapper; every operation comes
 * from MyBatis-Plus ServiceImpl, with no custom logic added.
 */
package com.garnedor.idp.rule.server.internal.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoRecordService;
import com.garnedor.idp.rule.server.mapper.RuleInfoRecordMapper;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;

import org.springframework.stereotype.Service;

@Service
public class RuleInfoRecordService extends ServiceImpl<RuleInfoRecordMapper, RuleInfoRecordPo> implements IRuleInfoRecordService {
}
