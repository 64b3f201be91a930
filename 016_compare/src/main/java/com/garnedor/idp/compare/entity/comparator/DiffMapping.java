/*
 * One diff entry: the diff operation plus the paragraph and table-cell positions it touches, in
 * separate r and c lists.
 */
package com.garnedor.idp.compare.entity.comparator;

import com.garnedor.idp.common.util.TextDiffUtil;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * 差异表
 */
@Data
@AllArgsConstructor
public class DiffMapping {
    /**
     * 该条差异对应的逻辑
     */
    private TextDiffUtil.Operation operation;

    /**
     * 该条差异被指定的段落内容与位置
     */
    List<ParaTextMap> rParaTextMaps;

    /**
     * 该条差异用来指定的段落内容与位置
     */
    List<ParaTextMap> cParaTextMaps;

    /**
     * 该条差异被指定的表格内容与位置
     */
    List<CellTextMap> rCellTextMaps;

    /**
     * 该条差异用来指定的表格内容与位置
     */
    List<CellTextMap> cCellTextMaps;

    /**
     * Starts all four lists empty so entries can be appended at once; the all-args constructor
     * keeps whatever lists it is given.
     */
    public DiffMapping() {
        this.rParaTextMaps = new ArrayList<>();
        this.cParaTextMaps = new ArrayList<>();
        this.rCellTextMaps = new ArrayList<>();
        this.cCellTextMaps = new ArrayList<>();
    }

    /**
     * Calls this() first so the lists exist too.
     */
    public DiffMapping(TextDiffUtil.Operation operation) {
        this();
        this.operation = operation;
    }

    /**
     * Returns s unchanged.
     */
    public static String do_(String s) {
        return s;
    }

    public static String float_(String s) {
        return s;
    }
}
