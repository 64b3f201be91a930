/*
 * Query conditions for extract groups by name, ids and a group flag.
 */
package com.garnedor.idp.scene.api.paramdto;

import java.util.List;

public class SceneExtractGroupQueryDto {

    private String extractGroupName;

    private boolean queryGroup;

    private List<String> extractGroupIds;

}
