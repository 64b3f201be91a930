/*
 * Contract for an extraction channel identified by a code, whose extract method runs
 * pre-processing, then extractInfo, then post-processing, and passes the raw input, keys and
 * result to extractRecord. The defaults pass values through and record nothing, so an
 * implementation need supply only getCode and extractInfo.
 */
package com.garnedor.idp.extract.serviceinterf;

import com.garnedor.idp.common.util.ClassTypeUtil;
import com.garnedor.idp.extract.container.ExtractChannelMap;
import com.garnedor.idp.extract.po.ExtractRecordPo;

import java.util.List;

public interface ExtractChannelInterface<T,E,K> {

    String getCode();

    /**
     * Must run before ExtractChannelMap.get can find this channel by its code.
     */
    default void init(){
        ExtractChannelMap.put(this.getCode(),this);
    }

    /** 前置参数处理器对输入参数进行预处理
     *
     * @param params
     * @return
     */
    default E beforePostProcessor(E params, List<K> keys){

        return params;
    };


    T extractInfo(E params, List<K> keys);

    /** 后置参数处理器对返回结果集进行处理
     *
     * @param params
     * @return
     */
    default T afterPostProcessor(T params, List<K> keys){
        return params;
    };


    /**
     * 记录
     * @param extractRecordPo
     */
    default void extractRecord(ExtractRecordPo extractRecordPo){

    };


    default T extract(E params, List<K> keys) {
        T extract =
                afterPostProcessor(extractInfo(beforePostProcessor(params, keys), keys), keys);
        extractRecord(new ExtractRecordPo(params, keys, extract));
        return extract;
    }



    default Class getTClassType(){
        // Index 0 selects the T type argument, just as index 2 selects K below.
        return ClassTypeUtil.getClassT(this, 0);
    }
    default Class getKClassType(){
        return ClassTypeUtil.getClassT(this, 2);
    }

}
