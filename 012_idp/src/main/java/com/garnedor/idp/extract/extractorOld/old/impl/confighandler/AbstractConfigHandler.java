/*
 * Base for config handlers whose init registers the handler itself in ConfigHandlerContainer,
 * keyed by the implementation code that the subclass's implCodeDto returns.
 */
package com.garnedor.idp.extract.extractorOld.old.impl.confighandler;

import com.garnedor.idp.extract.container.ConfigHandlerContainer;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.extractorOld.old.ConfigHandler;

/**
 * 实现 ConfigHandler
 */
public abstract class AbstractConfigHandler<C extends ExtractConfig, K> implements ConfigHandler<C, K> {
    /**
     * 初始化
     */
    @Override
    public void init() {
        ConfigHandlerContainer.put(implCodeDto().getImplCode(), this);
    }
}
