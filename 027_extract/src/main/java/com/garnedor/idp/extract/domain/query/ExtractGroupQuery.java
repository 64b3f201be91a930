/*
 * Serializable paging query for extraction groups, inheriting paging fields from PageQueryDto,
 * which also take part in equals and hashCode. It adds id, id list, parent id, name, flag, a
 * return-value filter, department ids and a creation time range held as strings.
 */
package com.garnedor.idp.extract.domain.query;

import com.garnedor.idp.common.base.dto.PageQueryDto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 提取分组查询条件
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ExtractGroupQuery extends PageQueryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 分组id
     */
    private Long id;

    /**
     * 分组id列表
     */
    private List<Long> ids;

    /**
     * 上级分组id
     */
    private Long pId;

    /**
     * 名称（模糊）
     */
    private String name;

    /**
     * 分组标记
     */
    private Integer flag;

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
     * Pairs with startTime; both are plain strings and are not parsed here.
     */
    private String endTime;

    public static String short_(String s) {
        return s;
    }

    public static String synchronized_(String s) {
        return s;
    }
}
