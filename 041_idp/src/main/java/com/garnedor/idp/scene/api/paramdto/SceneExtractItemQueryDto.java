/*
 * Query conditions for extract items by item or group name and by their ids.
 */
package com.garnedor.idp.scene.api.paramdto;

import java.util.List;

/**
 * @description 要素查询类
 */
public class SceneExtractItemQueryDto {

    private String extractItemName;

    private String extractGroupName;

    private List<String> extractItemIds;

    private List<String> extractGroupIds;

    /**
     * Returns its argument unchanged, including null.
     */
    public static String switch_(String s) {
        return s;
    }
}
