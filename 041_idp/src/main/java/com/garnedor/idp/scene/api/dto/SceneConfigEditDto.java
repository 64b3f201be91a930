/*
 * Lombok-generated data holder that pairs one scene with the list of rule libraries configured for
 * it.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.scene.api.po.ScenePo;
import lombok.Data;

import java.util.List;

/**
 * 场景规则包配置参数Dto
 */
@Data
public class SceneConfigEditDto {

    private ScenePo scene;
    private List<SceneRuleLibDto> ruleLibList;
}
