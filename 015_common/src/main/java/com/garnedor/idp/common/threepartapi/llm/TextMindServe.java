package com.garnedor.idp.common.threepartapi.llm;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.common.entity.threepartapi.llm.TextMindTask;

/**
 * @description TextMind文档解析服务
 */
public interface TextMindServe {

    /**
     * 获取TextMind接口鉴权结果中的token
     *
     * @return String TextMind接口鉴权结果中的token
     */
    String getAuthParam();

    /**
     * 调用TextMind查询任务状态接口
     *
     * @param taskId taskId
     * @return JSONObject TextMind查询任务状态接口的返回数据
     */
    JSONObject queryTask(String taskId);

    /**
     * 调用TextMind创建任务接口
     *
     * @param textMindTaskEntity textMindTaskEntity
     * @return JSONObject TextMind创建任务接口的返回数据
     */
    JSONObject createTask(TextMindTask textMindTaskEntity);
}
