/*
 * Declares one extension point: an implementation turns a scene's configuration into its censor
 * settings through a single method.
 */
package com.garnedor.idp.scene.api.extend;

import com.garnedor.idp.scene.api.dto.SceneCensorDto;
import com.garnedor.idp.scene.api.dto.SceneConfigDto;

public interface CensorInterface {

    /**
     * 获取审核的配置
     *
     * @param sceneConfigDto 场景配置
     */
    SceneCensorDto initCensorConfig(SceneConfigDto sceneConfigDto) ;


}
