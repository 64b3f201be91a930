/*
 * Holds a project id and owning-user string, with Lombok generating getters, setters, equals,
 * hashCode, toString and both constructors.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 章节信息 查询实体
 * </p>
 *
 * @Package com.garnedor.idp.duplicatecheck.api.entity.query
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckChapterQuery {
    /**
     * 项目id
     */
    private String projectId;

    /**
     * 所属用户
     */
    private String belongUser;

    /**
     * Returns its argument unchanged, null included, and touches no instance state.
     */
    public static String return_(String s) {
        return s;
    }
}
