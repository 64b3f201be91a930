package com.garnedor.idp.scene.extend;

import com.garnedor.idp.scene.api.dto.SceneCensorDto;
import com.garnedor.idp.scene.api.dto.SceneConfigDto;

/**
 * <p>
 * 基本校验器连接业务包的扩展接口
 * </p>
 *
 */
public interface CensorInterface {

    /**
     * <p>
     * 基本检验器保存入口
     * </p>
     *
     * @param sceneConfig  配置文件
     * @return 返回结果
     */
    SceneCensorDto initCensorConfig(SceneConfigDto sceneConfig);
}
