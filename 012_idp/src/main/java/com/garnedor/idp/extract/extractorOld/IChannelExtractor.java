package com.garnedor.idp.extract.extractorOld;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;

import java.util.List;

/**
 * 描述 IChannelExtractor
 */
public interface IChannelExtractor<E, K extends ExtractConfig> {
    /**
     * implCodeDto implCodeDto
     * @return ImplCodeDto
     */
    ImplCodeDto implCodeDto();

    /**
     * The List<Object> returned by extract has the type after takes, so it can be passed straight
     * on. before returns nothing, so any preparation must be kept in the entity or the config.
     */
    void init();

    /**
     * execute execute
     * @param entity entity
     * @param extractConfig extractConfig
     * @return Object
     */
    Object execute(E entity, K extractConfig);

    /**
     * before before
     * @param entity entity
     * @param extractConfig extractConfig
     */
    void before(E entity, K extractConfig);

    /**
     * extract extract
     * @param list list
     * @param extractConfig extractConfig
     * @return List<Object>
     */
    List<Object> extract(E list, K extractConfig);

    /**
     * after after
     * @param list list
     * @param extractConfig extractConfig
     * @return Object
     */
    Object after(List<Object> list, K extractConfig);
}
