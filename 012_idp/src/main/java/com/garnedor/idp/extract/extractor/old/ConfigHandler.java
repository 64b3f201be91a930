package com.garnedor.idp.extract.extractor.old;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;

/**
 * <p>
 * 配置处理器接口
 * 处理接收到的配置，预处理获取配置信息
 * 例如，提取被引用字段的配置信息，并将其融入当前提取过程的配置信息中
 * </p>
 */
public interface ConfigHandler<C extends ExtractConfig, K> {

    /**
     * 代码名称
     *
     * @return
     */
    ImplCodeDto implCodeDto();

    /**
     * 初始化
     */
    void init();

    /**
     * 通用处理
     *
     * @param config
     * @return
     */
    K handle(C config);
}
