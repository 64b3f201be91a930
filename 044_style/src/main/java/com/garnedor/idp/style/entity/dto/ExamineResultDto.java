/*
 * Extends the examine result record with point name and type, object name, rectify comments, end
 * time, a type-A drill-down point, a confirm link id and a nested list of result items.
 */
package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.style.entity.po.ExamineResult;
import lombok.Data;

import java.util.Date;
import java.util.List;

/**
 * By default Lombok builds equals and hashCode from the fields declared here only.
 */
@Data
public class ExamineResultDto extends ExamineResult {

    /**
     * 审查点名称
     */
    private String examinePointName;

    /**
     * 审查点类型
     */
    private String examinePointType;

    /**
     * 审查对象名称
     */
    private String docClassName;

    /**
     * 整改复核 审查意见
     */
    private String rectifyComments;

    /**
     * 结束时间
     */
    private Date endTime;

    /**
     * 下钻审查点名称--类型A
     */
    private String examinePointNameA;

    /**
     * 下钻审查点id--类型A
     */
    private String examinePointIdA;

    /**
     * 审核确认关联审查点id
     */
    private Long confirmId;

    /**
     * 下钻审查结果项列表
     */
    private List<ExamineInfoDto> examineInfoDtoList;
}
