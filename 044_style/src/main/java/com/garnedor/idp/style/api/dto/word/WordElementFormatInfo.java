/*
 * Carries one paragraph's text and formatting on top of WordBaseInfo: per-run text properties,
 * spacing, formulas, heading and list levels, and location. Both lists start empty, so the add
 * methods can append without null checks unless a Lombok-generated setter has replaced a list with
 * null.
 */
package com.garnedor.idp.style.api.dto.word;

import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.style.api.dto.properties.FormulaProperty;
import com.garnedor.idp.style.api.dto.properties.SpacingProperty;
import com.garnedor.idp.style.api.dto.properties.TextProperty;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * WordBaseInfo中段落类型详细信息
 */
@Data
public class WordElementFormatInfo extends WordBaseInfo{

    // 段落内容
    private String paragraph;
    // 文字属性
    private List<TextProperty> textProperties = new ArrayList<>();
    // 间距属性
    private SpacingProperty spacingProperty ;
    // 公式属性
    private List<FormulaProperty> formulaProperties = new ArrayList<>();
    // 段落是否在第二级目录下
    private Boolean isSecondDirectory;
    // 标题级别
    private short titleLevel ;
    // 列表项级别
    private int listItemLevel ;
    // 段落重组原因
    private String restructuredReason;
    // 段落位置属性
    private ParaLocation paraLocation;


    /**
     * Appends in call order and keeps duplicates.
     */
    public void addTextProperties(TextProperty textProperty) {
        textProperties.add(textProperty);
    }

    /**
     * Math entries go into formulaProperties, not a separate list.
     */
    public void addMathProperty(FormulaProperty mathProperty) {
        formulaProperties.add(mathProperty);
    }

}
