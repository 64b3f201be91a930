package com.garnedor.idp.extract;

import lombok.AllArgsConstructor;
import lombok.Data;

/**
 * <p>
 * 初始化抽取组件参数信息
 * </p>
 *
 */
@Data
@AllArgsConstructor
public class ExtractorIntiInfo {

    /**
     * 输入项Key
     */
    private String inKey;

    /**
     *  输出项Key
     */
    private String outKey;
}
