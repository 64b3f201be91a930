/*
 * Holds duplicate-check settings in public static fields so any code can read them without
 * injection. The values are loaded from the config table when the bean is constructed and reloaded
 * whenever refresh is called.
 */
package com.garnedor.idp.icpac.paramconfig;

import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckConfig;
import com.garnedor.idp.icpac.service.DuplicateCheckConfigService;

import org.springframework.stereotype.Component;

/**
 * 用于存储查重功能中的一些全局参数
 */
@Component
public class DefaultParamConfig {

    /**
     * 查重接口地址
     * */
    public static String url = "http://192.168.2.21:8906";

    /**
     * 查重接口地址的key值
     * */
    private static final String URL_CODE = "1";

    /**
     * 默认的相似度
     * */
    public static double defaultSimilarity = 80;

    /**
     * 默认相似度的key值
     * */
    private static final String DEFAULT_SIMILARITY_CODE = "2";


    /**
     * 数据库查询拿配置的service
     */
    private final DuplicateCheckConfigService checkConfigService;

    public DefaultParamConfig(DuplicateCheckConfigService checkConfigService) {
        this.checkConfigService = checkConfigService;
        // Until this bean is created, the static fields keep their compiled-in defaults.
        this.setDefaultParam();
    }

    /**
     * 刷新参数
     * */
    public void refresh() {
        this.setDefaultParam();
    }

    /**
     * 设置相关的参数值
     * */
    private void setDefaultParam () {
        // When a code has no row, the previous value stays in place.
        DuplicateCheckConfig config = checkConfigService.getConfigByCode(URL_CODE) ;
        if (config != null) {
            url = config.getContent();
        }
        config = checkConfigService.getConfigByCode(DEFAULT_SIMILARITY_CODE);
        if (config != null) {
            // Content must parse as a double; for example "75" becomes 75.0. Non-numeric content
            // throws NumberFormatException after url has already been updated, and if that happens
            // during construction, bean creation fails.
            defaultSimilarity = Double.parseDouble(config.getContent());
        }
    }
}
