package com.garnedor.idp.extract.domain.config;

import lombok.Data;

/**
 * <p>
 * 配置信息
 * </p>
 *
 */
@Data
public class Config {

    /**
     * 配置项（指标项，如开标时间、地点等）编码
     */
    private String itemCode;

    /**
     * 输入编码
     */
    private String inputCode;

    /**
     * 输出编码
     */
    private String outputCode;

    /**
     * 是否整合：1 是 0 不是
     */
    private int integration;
}
