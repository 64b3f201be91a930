package com.garnedor.idp.statistics.dto;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 系统统计查询条件：机构（含下级机构）、创建时间范围，以及分页
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class StatisticsQueryDto extends PageQueryDto {

    /**
     * 创建时间起始时间
     */
    private String startTime;

    /**
     * 创建时间截至时间
     */
    private String endTime;

    /**
     * 选中的机构
     */
    private Long orgId;

    /**
     * 选中机构及其下级机构
     */
    private List<Long> orgIds;
}
