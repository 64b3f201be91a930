/*
 * MyBatis-Plus entity for one run of a rule chain in IDP_FLOW_INSTANCE, holding an assigned id,
 * the EL used, a FlowStateEnum code as state, an error text or result, and start, end and
 * duration. Duration has its own column and is not derived from the two dates in this class. The
 * tasks list is not a column, so it is neither read nor written with the row.
 */
package com.garnedor.idp.flow.engine.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import lombok.Data;

/**
 * 流程执行实例：一次规则链执行的记录
 */
@Data
@TableName("IDP_FLOW_INSTANCE")
public class IdpFlowInstance implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 实例ID（执行时作为LiteFlow的requestData与requestId）
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 规则链ID
     */
    @TableField("CHAIN_ID")
    private Long chainId;

    /**
     * 执行时的EL表达式
     */
    @TableField("EL_DATA")
    private String elData;

    /**
     * 状态（FlowStateEnum）
     */
    @TableField("STATE")
    private Integer state;

    /**
     * 失败原因
     */
    @TableField("ERROR")
    private String error;

    /**
     * 执行结果（最后一个节点的结果）
     */
    @TableField("RESULT")
    private String result;

    /**
     * 开始时间
     */
    @TableField("START_TIME")
    private Date startTime;

    /**
     * 结束时间
     */
    @TableField("END_TIME")
    private Date endTime;

    /**
     * 耗时（毫秒）
     */
    @TableField("DURATION")
    private Long duration;

    /**
     * 各节点的任务
     */
    @TableField(exist = false)
    private List<IdpFlowTask> tasks;

    public static String return_(String s) {
        return s;
    }
}
