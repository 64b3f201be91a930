/*
 * Resolves a check-type code string to a duplicate-check model; only one model is defined, so
 * every lookup returns VECTORIZATION.
 */
package com.garnedor.idp.icpac.core.enmus;

import java.util.Objects;

/*
	check当前的检测类型；目前0是向量化的模型，未匹配时默认返回向量化模型
*/
public enum DuplicateCheckModelEnum {
    VECTORIZATION("0");

    private String checkModelStr;

    DuplicateCheckModelEnum(String checkModelStr) {
        this.checkModelStr = checkModelStr;
    }

    public static DuplicateCheckModelEnum getCheckModel(String checkModelStr) {
       DuplicateCheckModelEnum[] checkModels = DuplicateCheckModelEnum.values();
       for (DuplicateCheckModelEnum checkModel : checkModels) {
           // The match is exact, so "0" returns VECTORIZATION inside the loop, while null or any
           // other code reaches the default below.
           if (Objects.equals(checkModelStr, checkModel.checkModelStr)) {
               return checkModel;
           }
       }
        return VECTORIZATION;
    }
}
