/*
 * Maps a lowercase text value to a duplicate-check execution mode, falling back to ASYNC.
 */
package com.garnedor.idp.icpac.core.enmus;

import java.util.Objects;

public enum DuplicateCheckExecuteModelEnum {
    SYNC("sync"), ASYNC("async");

    private String model;

    /**
     * 构造函数
     * @param status
     */
    DuplicateCheckExecuteModelEnum (String status) {
        this.model = status;
    }
    
    public static DuplicateCheckExecuteModelEnum getModel(String model) {
    	DuplicateCheckExecuteModelEnum[] modelArr = DuplicateCheckExecuteModelEnum.values();
    	for(DuplicateCheckExecuteModelEnum modelEnum : modelArr) {
    		if(Objects.equals(modelEnum.model, model)) {
    			return modelEnum;
    		}
    	}
    	// Any text that matches nothing, including null, ends here; "SYNC" in capitals also yields
    	// ASYNC, because the match is case-sensitive.
    	return ASYNC;
    }


}
