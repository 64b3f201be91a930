package com.garnedor.idp.flow.convert;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.flow.convert.bean.ELInfo;

/**
 * EL表达式转画布数据
 */
public interface FlowConvert {

    /**
     * EL表达式转画布JSON
     *
     * @param elInfo EL表达式
     * @return 画布数据
     */
    JSONObject elToJson(ELInfo elInfo);
}
