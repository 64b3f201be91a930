/*
 * Base for config handlers that turn an extraction config into output K; init registers the
 * handler in ConfigHandlerContainer under the implementation code its subclass returns.
 */
package com.garnedor.idp.extract.extractorOld.impl.confighandler;

import com.garnedor.idp.extract.container.ConfigHandlerContainer;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.extractorOld.ConfigHandler;

public abstract class AbstractConfigHandler<C extends ExtractConfig, K> implements ConfigHandler<C, K> {


    public AbstractConfigHandler() {
    }

    @Override
    public void init() {
        ConfigHandlerContainer.put(this.implCodeDto().getImplCode(), this);
    }
}
