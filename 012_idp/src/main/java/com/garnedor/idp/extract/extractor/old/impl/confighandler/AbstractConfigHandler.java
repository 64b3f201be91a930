/*
 * Base for config handlers: init stores the handler in ConfigHandlerContainer under the code from
 * implCodeDto, so lookups by that code find it.
 */
package com.garnedor.idp.extract.extractor.old.impl.confighandler;

import com.garnedor.idp.extract.container.ConfigHandlerContainer;
import com.garnedor.idp.extract.domain.dto.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.extractor.old.ConfigHandler;

public abstract class AbstractConfigHandler<C extends ExtractConfig, K> implements ConfigHandler<C, K> {

    @Override
    public void init() {
        ConfigHandlerContainer.put(this.implCodeDto().getImplCode(), this);
    }

}
