/*
 * Serializable paging query for extraction fields whose equality also covers the inherited
 * PageQueryDto fields. It filters by field ids, a group id or group id list, field codes, name,
 * return type, tag, return-value flag, departments and a string creation time range. groupIds
 * starts as an empty list rather than null.
 */
package com.garnedor.idp.extract.domain.query;

import com.garnedor.idp.common.base.dto.PageQueryDto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 提取字段查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExtractItemQuery extends PageQueryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 字段id
     */
    private Long id;

    /**
     * 字段id列表
     */
    private List<Long> ids;

    /**
     * 分组id（含子分组）
     */
    private Long groupId;

    /**
     * 分组id列表
     */
    private List<Long> groupIds = new ArrayList<>();

    /**
     * 字段编码列表
     */
    private List<String> itemCodes;

    /**
     * 名称（模糊）
     */
    private String name;

    /**
     * 返回值类型
     */
    private String returnType;

    /**
     * 标签
     */
    private String tag;

    /**
     * 是否只要已配置返回值的字段
     */
    private String isConfigReturnValue;

    /**
     * 所属部门
     */
    private List<Long> orgIds;

    /**
     * 创建时间起止
     */
    private String startTime;

    /**
     * Upper end of the range begun by startTime; both stay strings with no parsing here.
     */
    private String endTime;
}
