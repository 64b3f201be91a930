/*
 * Names the three duplicate-check operations carried in DuplicateCheckInfo's operationEnum.
 */
package com.garnedor.idp.icpac.multisimilaritycompare.system.core.entity;

/**
 * 自定义重复查重操作枚举值
 */
public enum DuplicateCheckOperationEnum {
    CHECK,
    IGNORE,
    DELETE;
}
