/*
 * Holds one constant pairing key -1 with an ExtractGroup of id -1, built once at class load.
 * getGroup returns that same instance on every call, so any change to it reaches all callers.
 */
package com.garnedor.idp.extract.enums;

import com.garnedor.idp.extract.domain.po.ExtractGroup;

import java.time.LocalDateTime;
import java.time.Month;

/**
 * 提取组枚举
 *
 */
public enum ExtractGroupEnum {
    /**
     * 默认分组
     */
    DEFAULT_GROUP(-1L,new ExtractGroup(-1L,"默认分组", 0,
            LocalDateTime.of(2099, Month.DECEMBER,31,23,59)));

    private final Long key;
    private final ExtractGroup group;

    public Long getKey() {
        return key;
    }

    public ExtractGroup getGroup() {
        return group;
    }

    ExtractGroupEnum(Long key, ExtractGroup group) {
        this.key = key;
        this.group = group;
    }
}
