/*
 * Defines a post-processing handler: it transforms extracted data with a typed config, describes
 * itself for listing, and registers itself with DataHandlerManager when initialised.
 */
package com.garnedor.idp.extract.core.afterhandler;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;

import java.util.List;

import javax.annotation.PostConstruct;

/**
 * 后置处理器
 *
 */
public interface IDataHandler<C extends HandlerConfig> {

    Object handle(Object data, C config);

    String getInterfaceCode();

    boolean isSupport(Object data);

    String getInterfaceName();

    List<String> getSupportTypes();

    Integer sortNum();

    /**
     * Handlers with parameters override this so DataHandlerManager parses config JSON into their
     * class.
     */
    default Class<? extends HandlerConfig> getConfigClass() {
        return HandlerConfig.class;
    }

    default List<HandlerParamInfo> getParamInfo() {
        return new HandlerConfig().getParamInfo(this.getConfigClass());
    }

    @PostConstruct
    default void init() {
        // Registration makes the handler visible to DataHandlerManager.get by its code.
        DataHandlerManager.register(this);
    }


}
