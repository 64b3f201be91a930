package com.garnedor.idp.common.base.vo;

import java.util.List;

import lombok.Data;

/**
 * 标签信息查询实体类
 */
@Data
public class TagQueryVo {

    /** 对象对应的标签信息
      [{"tagName":"标签规则名称","tagValue":"对象id规则具体标签名称"},{"tagName":"标签规则名称","tagValue":"对象id规则具体标签名称"}] */
    private List<TagInfoVo>  tagList;

    /** 标签值是否模糊查询 */
    private Boolean fuzzyValue;

    /** 对象id */
    private Long [] ObjectIds;

    /** 对象类型 */
    private Integer  objectType;

    /** 标签规则与标签规则之间条件 */
    private Boolean isUnion;
}
