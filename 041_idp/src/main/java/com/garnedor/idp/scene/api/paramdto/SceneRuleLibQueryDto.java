/*
 * Rule library query conditions by extract group ids, name and a group flag, with Lombok
 * accessors.
 */
package com.garnedor.idp.scene.api.paramdto;

import lombok.Data;

import java.util.List;

@Data
public class SceneRuleLibQueryDto {

    private List<String> extractGroupIds;

    private String extractGroupName;

    private boolean queryGroup;

}
