/*
 * Pairs extraction settings with an after-handling step in one Lombok bean.
 */
package com.garnedor.idp.style.entity.ruleEntity;

import com.garnedor.idp.style.entity.vo.AfterHandle;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The all-argument constructor takes extractSettings then afterHandle, following field order.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RulExtractRule {
    // 抽取设置
    private ExtractSettings extractSettings;
    // 后处理
    private AfterHandle afterHandle;
}
