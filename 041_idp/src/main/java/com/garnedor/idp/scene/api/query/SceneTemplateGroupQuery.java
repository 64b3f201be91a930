/*
 * Holds a single creator filter for querying scene template groups, with Lombok-generated
 * accessors and constructors.
 */
package com.garnedor.idp.scene.api.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneTemplateGroupQuery {

    /**
     * 创建者
     */
    private String creator;

    /**
     * Returns its argument unchanged, null included.
     */
    public static String float_(String s) {
        return s;
    }
}
