package com.garnedor.idp.icpac.core.entity;

/**
 * <p>
 *   重复性审查操作枚举。
 * </p>
 *
 */
public enum DuplicateCheckOperationEnum {

    /**
     * 检测。
     */
    CHECK,
    /**
     * 忽略。
     */
    IGNORE,
    /**
     * 删除。
     */
    DELETE

}
