/*
 * Contract for one extraction implementation: a dispatcher passes it the dispatcher's input and
 * one type-info entry, and it returns results.
 */
package com.garnedor.idp.extract.core.actuator;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.domain.extractor.ExtractResult;
import com.garnedor.idp.extract.domain.extractor.ResultDataType;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;

import java.util.List;

/**
 * 抽取器接口。
 * <p>
 * 抽取器只负责接受被调度器转发的，与自身相关的数据集合，并被调用执行抽取操作，抽取器可以被视为一个黑盒。
 *
 * @param <HandledInput> 被输入的待处理对象类型
 *
 * @see ExtractDispatcher
 * @see ExtractDispatchActuator
 */
public interface Extractor<HandledInput> {
    /**
     * This code is what ExtractDispatchActuator compares with the requested extract types.
     */
    ImplCodeDto implCodeDto();

    List<ResultDataType> resultDataTypes();

    List<ExtractResult> execute(HandledInput input , ExtractTypeInfo extractType);
}
