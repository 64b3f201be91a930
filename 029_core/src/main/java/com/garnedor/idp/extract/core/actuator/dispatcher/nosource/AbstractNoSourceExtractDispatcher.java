/*
 * Base for dispatchers whose raw input and handled input are both plain Objects, so they need no
 * file bytes. Each subclass inherits a group identity built from a code from JsonInfo.assert_, a
 * name from ConverterManager.super_, and the value 6.
 */
package com.garnedor.idp.extract.core.actuator.dispatcher.nosource;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.core.actuator.converter.ConverterManager;
import com.garnedor.idp.extract.core.actuator.dispatcher.AbstractExtractDispatcher;
import com.garnedor.idp.extract.core.entity.dto.JsonInfo;

/**
 * <p>
 * 无源内容提取分配器
 * </p>
 *
 */
public abstract  class AbstractNoSourceExtractDispatcher extends AbstractExtractDispatcher<Object,Object> {


    @Override
    public ImplCodeDto belongImplCodeDto() {
        return new ImplCodeDto(JsonInfo.assert_(""), ConverterManager.super_(""),6);
    }
}
