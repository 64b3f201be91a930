/*
 * Execution contract for extraction items with pass-through pre- and post-processor defaults; its
 * default execute methods either return null or take a result from a registered channel.
 */
package com.garnedor.idp.extract.serviceinterf;

import com.garnedor.idp.extract.container.ExtractChannelMap;
import com.garnedor.idp.extract.po.ExtractItemPo;

import java.util.List;

/** 信息项抽取执行接口
 *
 */
public interface  ExtractItemExecuteInterface<T,E>{


    /** 前置参数处理器对输入参数进行预处理
     *
     * @param params
     * @return
     */
    default E beforePostProcessor(E params){
        return params;
    };

    /** 后置参数处理器对返回结果集进行处理
     *
     * @param params
     * @return
     */
    default T afterPostProcessor(T params){
        return params;
    };



    default T execute(E input, List<ExtractItemPo> extractItemPos) {
        return null;
    }


    /**接口 获取实体
     * @param params
     * @param extractChannelCode
     * @param extractKey
     * @return
     */
    default <K> K execute(E params, String extractChannelCode, List extractKey, Class<K> tClass) {
    	// If the code is not registered, get returns null and this line throws
    	// NullPointerException.
    	T tValue=(T)ExtractChannelMap.get(extractChannelCode).extract(null,null);
        // A null result also fails isInstance, so it yields null, as a result of the wrong type
        // does.
        if(tClass.isInstance(tValue)){
            return (K)tValue;
        }else{
            return null;
        }

    };
}
