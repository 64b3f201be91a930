/*
 * Spring service for rule item record rows backed by RuleItemRecordMapper; every operation comes
 * from MyBatis-Plus ServiceImpl, with no custom logic added.
 */
package com.garnedor.idp.rule.server.internal.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.rule.server.internal.service.IRuleItemRecordService;
import com.garnedor.idp.rule.server.mapper.RuleItemRecordMapper;
import com.garnedor.idp.rule.server.po.RuleItemRecordPo;

import org.springframework.stereotype.Service;

@Service
public class RuleItemRecordService extends ServiceImpl<RuleItemRecordMapper, RuleItemRecordPo> implements IRuleItemRecordService {
}
