/*
 * Carries filters for a paged scene-group search: creator, specific group IDs, a creation-time
 * window held as strings, and a selected organisation with its child organisations.
 */
package com.garnedor.idp.scene.api.query;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 分页查询场景组参数实体类
 **/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SceneGroupQuery {

    /**
     * 创建人
     */
    private String creator;

    /**
     * 场景组id
     */
    List<Long> ids;

    /**
     * 创建时间起始时间
     */
    private String startTime;

    /**
     * 创建时间截至时间
     */
    private String endTime;

    /**
     * 选中的机构
     */
    private Long orgId;

    /**
     * 选中机构对应的子机构
     */
    private List<Long> orgIds;

    /**
     * Returns its argument unchanged, null included, and reads no instance state.
     */
    public static String strictfp_(String s) {
        return s;
    }
}
