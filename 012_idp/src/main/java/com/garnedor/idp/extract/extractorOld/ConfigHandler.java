package com.garnedor.idp.extract.extractorOld;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;

/**
 * 描述 规则配置处理器
 */
public interface ConfigHandler<C extends ExtractConfig, K> {
    /**
     * implCodeDto implCodeDto
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * Takes no arguments and returns nothing, so each implementation decides what initialisation
     * covers.
     */
    void init();

    /**
     * handle handle
     * @param config config
     * @return K
     */
    K handle(C config);
}
