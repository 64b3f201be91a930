/*
 * Maps each way duplicate checking can update its library to a flag string, in both directions:
 * getFlag reads a constant's flag and getUpdateModel finds the constant for a flag.
 */
package com.garnedor.idp.icpac.core.enmus;

import java.util.Objects;

public enum DuplicateCheckUpdateModelEnum {
    NO_CHECK("2"), CHECK_PERSIST("1"), NO_PERSIST("0");

    private String flag;

    /**
     * 构造函数
     * @param flag
     */
    DuplicateCheckUpdateModelEnum (String flag) {
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }


    public static DuplicateCheckUpdateModelEnum getUpdateModel(String flag) {
        DuplicateCheckUpdateModelEnum[] updateLibEnumArr = DuplicateCheckUpdateModelEnum.values();
        for(DuplicateCheckUpdateModelEnum updateLib : updateLibEnumArr) {
            if(Objects.equals(updateLib.getFlag(), flag)) {
                return updateLib;
            }
        }
        // There is no default here, so null or an unknown flag such as "3" throws a
        // RuntimeException.
        throw new RuntimeException("给定的参数为："+ flag+ "；找到对对应的选项");
    }


}
