/*
 * Base for config handlers that registers each instance in ConfigHandlerContainer under the impl
 * code returned by its implCodeDto.
 */
package com.garnedor.idp.extract.extractor.impl.confighandler;

import com.garnedor.idp.extract.container.ConfigHandlerContainer;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.extractor.ConfigHandler;

public abstract class AbstractConfigHandler<C extends ExtractConfig, K> implements ConfigHandler<C, K> {

    @Override
    public void init() {
        ConfigHandlerContainer.put(implCodeDto().getImplCode(), this);
    }
}
