/*
 * MyBatis-Plus entity for one node's execution inside a flow instance, tied to it by tag id, chain
 * id and instance id. It keeps the node's configuration and input as strings beside MD5 columns,
 * its output and result with the result's data model id, a FlowStateEnum state and error, a cache
 * flag coded with FlowStateEnum, and the run's timing.
 */
package com.garnedor.idp.flow.engine.model;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 流程节点任务：一次执行中一个节点（标签）的记录，按标签ID与实例ID唯一
 */
@Data
@TableName("IDP_FLOW_TASK")
public class IdpFlowTask implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * With ASSIGN_ID, MyBatis-Plus fills this on insert when it is null.
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 节点标签ID
     */
    @TableField("TAG_ID")
    private String tagId;

    /**
     * 规则链ID
     */
    @TableField("CHAIN_ID")
    private Long chainId;

    /**
     * 执行实例ID
     */
    @TableField("INSTANCE_ID")
    private Long instanceId;

    /**
     * 配置参数及其md5
     */
    @TableField("CONFIG_PARAMS")
    private String configParams;

    /**
     * Not derived from configParams in this class; the text and its digest are set separately.
     */
    @TableField("CONFIG_PARAMS_MD5")
    private String configParamsMd5;

    /**
     * 输入参数及其md5
     */
    @TableField("INTPUT_PARAMS")
    private String intputParams;

    /**
     * Digest for intputParams, likewise set separately; the column name INTPUT_PARAMS_MD5 must
     * match the table as spelled.
     */
    @TableField("INTPUT_PARAMS_MD5")
    private String intputParamsMd5;

    /**
     * 输出参数
     */
    @TableField("OUTPUT_PARAMS")
    private String outputParams;

    /**
     * 结果
     */
    @TableField("RESULT")
    private String result;

    /**
     * 结果的数据模型ID
     */
    @TableField("RESULT_CATEGORY_ID")
    private Long resultCategoryId;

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
     * 是否来自缓存（FlowStateEnum.success 为是）
     */
    @TableField("CACHE")
    private Integer cache;

    /**
     * Start and end of the node's run; the millisecond duration is stored on its own rather than
     * computed from these.
     */
    @TableField("START_TIME")
    private Date startTime;

    @TableField("END_TIME")
    private Date endTime;

    /**
     * 耗时（毫秒）
     */
    @TableField("DURATION")
    private Long duration;

    public static String volatile_(String s) {
        return s;
    }
}
