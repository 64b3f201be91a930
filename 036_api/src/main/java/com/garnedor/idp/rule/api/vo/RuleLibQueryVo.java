/*
 * Carries the filter criteria for a rule library query, with paging fields inherited from
 * PageQueryVo. Lombok generates the accessors, and every field is a plain holder with no logic.
 * beginTime and endTime use the pattern "yyyy-MM-dd HH:mm:ss" both when bound from request
 * parameters (DateTimeFormat) and when read or written as JSON (JsonFormat).
 */
package com.garnedor.idp.rule.api.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.garnedor.idp.common.base.vo.PageQueryVo;

import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import org.springframework.format.annotation.DateTimeFormat;

/**
 * Because callSuper is false, equals and hashCode ignore the inherited paging fields, so two
 * queries that differ only in page settings compare equal.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class RuleLibQueryVo extends PageQueryVo{

    /**
     * 规则库id
     */
    private Long id;

    /**
     * 规则库id列表
     */
    private List<Long> idList;

    /**
     * 父节点
     */
    private Long pid;

    /**
     * 规则库名称
     */
    private String libName;

    /**
     * 描述
     */
    private String description;

    /**
     * 状态
     */
    private Integer status;

    /**
     * 层级类型
     */
    private Integer levelType;

    /**
     * 子节点数量
     */
    private Integer childCount;

    /**
     * 是否为叶子节点
     */
    private Boolean leaf;

    /**
     * 创建时间开始
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date beginTime;

    /**
     * 创建时间结束
     */
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private Date endTime;

    /**
     * 创建人或部门id
     */
    private String creatorOrOrgIds;

    /**
     * 规则库名称或描述
     */
    private String libNameOrDescr;

}
