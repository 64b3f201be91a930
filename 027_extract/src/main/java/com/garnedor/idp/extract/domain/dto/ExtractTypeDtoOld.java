/*
 * Serializable category entry holding a code, a name and the GroupLevel types listed under it.
 */
package com.garnedor.idp.extract.domain.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 提取类型分类及其下的提取类型（旧版下拉数据）
 */
@Data
@NoArgsConstructor
public class ExtractTypeDtoOld implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code;

    private String name;

    /**
     * 该分类下的提取类型
     */
    private List<GroupLevel> typeList = new ArrayList<>();

    /**
     * Sets only code and name; typeList keeps its empty list.
     */
    public ExtractTypeDtoOld(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public static String new_(String s) {
        return s;
    }
}
