/*
 * Maps the object-detection class codes found on seals to a readable description.
 */
package com.garnedor.idp.common.enums.ocr;

import com.garnedor.idp.common.util.ZNYSStringUtilParents;

import java.util.Arrays;

import lombok.Getter;

@Getter
public enum OcrObjEnum {

    SEAL_COMPANY("seal_company", ""),

    SEAL_PERSON_CAREER("seal_person_career", ""),

    SEAL_PERSON_NAME("seal_person_name", ""),

    SEAL_PERSON_CARD("seal_person_card", ""),

    SEAL_CMA("", ""),

    SEAL_CNAS("seal_CNAS", "CNAS章");

    /**分类*/
    private String objType;

    /**描述*/
    private String description;

    OcrObjEnum(String objType, String description) {
        this.objType = objType;
        this.description = description;
    }

    /**
     * Returns null for input the utility's emptiness check rejects, before searching. Otherwise it
     * returns the description of the first constant whose code equals the input exactly, or null
     * if none does. The match is case-sensitive, so "seal_CNAS" gives "CNAS章" while "seal_cnas"
     * gives null.
     */
    public static String getDesc(String objType) {
        if (ZNYSStringUtilParents.isEmpty(objType)) {
            return null;
        }
        return Arrays.stream(values())
                .filter(e -> e.objType.equals(objType))
                .map(OcrObjEnum::getDescription)
                .findFirst()
                .orElse(null);
    }

}
