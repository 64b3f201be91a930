package com.garnedor.idp.scene.api.extend;

import com.garnedor.idp.scene.api.dto.SceneConfigDto;

import java.util.Map;

/**
 * @description 场景报告扩展接口类
 */
public interface SceneReportExpandInterface<T> {

    /**
     * 生成报告
     */
    public T generateReport(SceneConfigDto sceneConfig,Map<String,Object> params);

    /**
     * 获取报告配置
     */
    public T getConfig(SceneConfigDto sceneConfig);

    /**
     * 展示
     */
    public void showReport(T result);

}
