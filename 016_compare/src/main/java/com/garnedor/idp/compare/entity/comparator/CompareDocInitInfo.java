package com.garnedor.idp.compare.entity.comparator;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 比对文档所有元素信息
 */
@Data
public class CompareDocInitInfo {

    /**
     * 元素信息
     */
    private List<CompareElementInfo> elementInfos = new ArrayList<>();

}
