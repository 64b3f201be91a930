package com.garnedor.idp.rule.server.internal.execute;

import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.server.dto.RuleItemRecordDto;

import java.util.Map;

public interface IRuleItemExecuteService {
    /**
     * 单条数据提取
     * @param ruleItemVo 条目
     * @param params 动态参数
     * @return 返回
     */
    RuleItemRecordDto execute(RuleItemVo ruleItemVo, Map<String, Object> params, String variable );
}
