/*
 * Maps one row of IDP_ICPAC_DUPLICATE_CHECK_DOC: one document's duplicate check within a project,
 * with file details, start and end times, task status, similarity scores and whether it goes into
 * the base library. groupName and projectName travel with the row for display and are never
 * written to the table. The no-arg constructor presets defaults, the copy constructor narrows a
 * subclass instance to this type, and the all-args constructor sets every field.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.po;

import com.baomidou.mybatisplus.annotation.FieldFill;
import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDateTime;

/**
 * @Description: icpac_duplicate_check_doc
 */
@Data
@ApiModel(value = "")
@TableName(value = "IDP_ICPAC_DUPLICATE_CHECK_DOC")
public class DuplicateCheckDoc {

    @ApiModelProperty(value = "")
    @TableId(value = "ID", type= IdType.ASSIGN_ID)
    private String id;

    @ApiModelProperty(value = "")
    @TableField(value = "PROJECT_ID")
    private String projectId;

    @ApiModelProperty(value = "")
    @TableField(value = "FILE_NAME")
    private String fileName;

    /**
     * 最大相似度
     */
    @ApiModelProperty(value = "")
    @TableField(value = "MAX_SIMILARITY")
    private Double maxSimilarity;

    /**
     * 开始时间
     */
    @ApiModelProperty(value = "")
    @TableField(value = "START_TIME")
    private LocalDateTime startTime;

    /**
     * 检测状态
     */
    @ApiModelProperty(value = "")
    @TableField(value = "TASK_STATUS")
    private String taskStatus;

    /**
     * Stored as a Long, unlike the String keys id, projectId and groupId.
     */
    @ApiModelProperty(value = "")
    @TableField("FILE_ID")
    private Long fileId;

    /**
     * 结束时间
     */
    @ApiModelProperty(value = "")
    @TableField(value = "END_TIME")
    private LocalDateTime endTime;

    @ApiModelProperty(value = "")
    @TableField(value = "FILE_SIZE")
    private String fileSize;

    @ApiModelProperty(value = "")
    @TableField(value = "FILE_UNIT")
    private String fileUnit;

    /**
     * 是否更新到底库 0 不，1 是
     */
    @ApiModelProperty(value = "是否更新到底库 0 不，1 是")
    @TableField(value = "UPDATE_LIB"
        , insertStrategy = FieldStrategy.NOT_EMPTY
        , updateStrategy = FieldStrategy.NOT_EMPTY)
    private String updateLib;

    /**
     * Marked FieldFill.INSERT, so MyBatis-Plus can fill it on insert through a meta-object handler
     * if one is registered, rather than taking it from callers.
     */
    @ApiModelProperty(value = "")
    @TableField(value = "CREATOR",fill = FieldFill.INSERT)
    private String creator;


    /**
     * 候选句子数量
     */
    @ApiModelProperty(value = "候选句子数量")
    @TableField(value = "CANDIDATE_SENTENCE_NUM")
    private int candidateSentenceNum;

    /**
     *文档相似度
     */
    @ApiModelProperty(value = "")
    @TableField(value = "DOC_SIMILARITY")
    private Double docSimilarity;

    /**
     *附加信息
     */
    @ApiModelProperty(value = "")
    @TableField(value = "ATTACHMENT")
    private String attachment;

    /**
     * With exist = false this field is left out of generated SQL, so it is neither loaded nor
     * saved by the mapper and must be set by a join or by code.
     */
    @ApiModelProperty(value = "")
    @TableField(exist = false)
    private String groupName;

    @ApiModelProperty(value = "")
    @TableField(value = "GROUP_ID")
    private String groupId;
    /**
     * Like groupName, not mapped to any column.
     */
    @ApiModelProperty(value = "")
    @TableField(exist = false)
    private String projectName;
    public static final String  SUCCESS_FLAG = "" ;
    public static final String FAIL_FLAG = "";
    public static final String EXECUTING_FLAG = "";

    /**
     * Copies every field except creator and projectName, which stay null. The no-arg constructor
     * does not run here, so a null maxSimilarity in the source stays null.
     */
    public <T extends DuplicateCheckDoc> DuplicateCheckDoc(T t) {
        this.id = t.getId();
        this.projectId = t.getProjectId();
        this.fileName = t.getFileName();
        this.maxSimilarity = t.getMaxSimilarity();
        this.startTime = t.getStartTime();
        this.taskStatus = t.getTaskStatus();
        this.fileId = t.getFileId();
        this.endTime = t.getEndTime();
        this.fileSize = t.getFileSize();
        this.fileUnit = t.getFileUnit();
        this.updateLib = t.getUpdateLib();
        this.candidateSentenceNum = t.getCandidateSentenceNum();
        this.docSimilarity = t.getDocSimilarity();
        this.attachment = t.getAttachment();
        this.groupId = t.getGroupId();
        this.groupName = t.getGroupName();
    }
    /**
     * Sets all eighteen fields, including the unmapped groupName and projectName.
     * candidateSentenceNum is a primitive int, so it can never be null and defaults to 0 wherever
     * it is not set.
     */
    public DuplicateCheckDoc(String id, String projectId, String fileName, Double maxSimilarity, LocalDateTime startTime, String taskStatus
            , Long fileId, LocalDateTime endTime, String fileSize, String fileUnit, String updateLib,String creator,int candidateSentenceNum,
                             Double docSimilarity, String attachment, String groupName,String groupId,String projectName) {
        this.id = id;
        this.projectId = projectId;
        this.fileName = fileName;
        this.maxSimilarity = maxSimilarity;
        this.startTime = startTime;
        this.taskStatus = taskStatus;
        this.fileId = fileId;
        this.endTime = endTime;
        this.fileSize = fileSize;
        this.fileUnit = fileUnit;
        this.updateLib = updateLib;
        this.creator = creator;
        this.candidateSentenceNum = candidateSentenceNum;
        this.docSimilarity = docSimilarity;
        this.attachment = attachment;
        this.groupName = groupName;
        this.groupId = groupId;
        this.projectName = projectName;
    }

    /**
     * maxSimilarity starts at 0.0, so a fresh document reads as zero similarity instead of null.
     * updateLib is preset here too, and its NOT_EMPTY strategy decides whether the column is
     * written on insert and update. All other object fields stay null and candidateSentenceNum
     * stays 0.
     */
    public DuplicateCheckDoc() {
        this.updateLib = "";
        this.maxSimilarity = 0.0;
    }
}
