/*
 * Maps a text name to one of two execution modes, sync or async, by comparing it with the name
 * each constant stores.
 */
package com.garnedor.idp.icpac.core.info;

import java.util.Objects;

/**
 * 执行模式
 */
public enum  DuplicateCheckExecuteModelEnum {
    SYNC("sync"),
    ASYNC("async");
    private String model;
    private DuplicateCheckExecuteModelEnum(String modelName){
        this.model=modelName;
    }

    public static DuplicateCheckExecuteModelEnum getModel(String model) {
        DuplicateCheckExecuteModelEnum[] modelArr = DuplicateCheckExecuteModelEnum.values();
        for (DuplicateCheckExecuteModelEnum modelEnum : modelArr) {
            if (Objects.equals(modelEnum.model, model)) {
                return modelEnum;
            }
        }
        // Any unmatched input, including null or a different case such as "SYNC", falls back to
        // ASYNC instead of failing.
        return ASYNC;
    }
}
