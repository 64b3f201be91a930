/*
 * Paged query filters for rule libraries. On top of the inherited paging fields, it adds criteria
 * for name, status, tree position, id lists, time range, keyword and organisation. Lombok
 * generates accessors, equals and hashCode.
 */
package com.garnedor.idp.rule.server.dto;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * 规则库 查询Dto实体
 *
 */
@Data
public class RuleLibQueryDto extends PageQueryDto {

    /**
     * id
     */
    private Long id;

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
    private Boolean status;

    /**
     * 父节点
     */
    private Long pid;

    /**
     * 层次类型
     */
    private Integer levelType;

    /**
     * 节点下子节点个数
     */
    private Integer childCount;

    /**
     * id列表
     */
    private List<Long> idList;

    /**
     * 是否是叶子节点
     */
    private Boolean leaf;

    /**
     * Range start as a Date, paired with endTime. The string fields startTime and endTimeStr are
     * declared separately, so the Date and string forms can be set independently.
     */
    private Date beginTime;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间（字符串类型）
     */
    private String endTimeStr;

    /**
     * 名称或则描述关键字
     */
    private String libNameOrDescr;

    /**
     * 用户id
     */
    private Long orgId;

    /**
     * 已共享权限
     */
    private List<Long> orgIds;
}
