package com.garnedor.idp.model.categoryhandler;

import com.garnedor.idp.model.base.vo.IdpModelVo;

/**
 * (JsonPutFunction)接口
 *
 */
public interface JsonPutFunction {

    /**
     * 放
     *
     * @param getName  取得name
     * @param modelVo 模型对象
     */
    void put(String getName, IdpModelVo modelVo);
}
