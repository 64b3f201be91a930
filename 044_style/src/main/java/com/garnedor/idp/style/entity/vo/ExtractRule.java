package com.garnedor.idp.style.entity.vo;

import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 解析规则信息
 * </p>
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExtractRule {

    /**
     * 提取设置
     */
    private ExtractSettings extractSettings;

    /**
     * 原位还原
     */
    private AfterHandle afterHandle;


}
