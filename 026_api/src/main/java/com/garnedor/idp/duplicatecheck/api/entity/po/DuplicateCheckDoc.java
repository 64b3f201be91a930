/*
 * Maps one row of the duplicate-check document table to an object through MyBatis-Plus
 * annotations, with Lombok supplying accessors, equals, hashCode, toString and the no-argument
 * constructor. Each field is bound to a named column, except groupName, which is held only on the
 * object. Instances come from the no-argument constructor, from one that takes every field in
 * declaration order, or by copying an existing instance or subclass.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.FieldStrategy;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/**
 * <p>
 * 查重文档信息表
 * </p>
 */
@Data
@TableName("idp_icpac_duplicate_check_doc")
@NoArgsConstructor
public class DuplicateCheckDoc {

    public static final String EXECUTING_FLAG = "";
    public static final String SUCCESS_FLAG = "";
    public static final String FAIL_FLAG = "";

    @TableId(value = "id")
    private String id;

    @TableField(value = "project_id")
    private String projectId;

    @TableField(value = "file_name")
    private String fileName;

    /**
     * Starts at 0.0 only for objects made by the no-argument constructor; the full constructor and
     * the copy constructor overwrite it, possibly with null.
     */
    @TableField(value = "max_similarity")
    private Double maxSimilarity = 0.0;

    @TableField(value = "start_time")
    private LocalDateTime startTime;

    @TableField(value = "task_status")
    private String taskStatus;

    @TableField(value = "file_id")
    private Long fileId;

    @TableField(value = "end_time")
    private LocalDateTime endTime;

    @TableField(value = "file_size")
    private String fileSize;

    @TableField(value = "file_unit")
    private String fileUnit;

    /**
     * Included in generated insert and update SQL only when the value is neither null nor empty;
     * otherwise the column is left out, so an update cannot blank it.
     */
    @TableField(value = "update_lib" , insertStrategy = FieldStrategy.NOT_EMPTY, updateStrategy = FieldStrategy.NOT_EMPTY)
    private String updateLib = "";

    @TableField(value = "creator")
    private String creator;

    /**
     * Primitive int, so it reads 0 until set and can never be null, unlike the boxed similarity
     * fields.
     */
    @TableField(value = "candidate_sentence_num")
    private int candidateSentenceNum;

    @TableField(value = "doc_similarity")
    private Double docSimilarity;

    @TableField(value = "attachment")
    private String attachment;

    /**
     * Marked as not a column, so MyBatis-Plus neither selects nor writes it; it lives only on the
     * object.
     */
    @TableField(exist = false)
    private String groupName;

    @TableField(value = "group_id")
    private String groupId;

    public DuplicateCheckDoc(String id, String projectId, String fileName, Double maxSimilarity, LocalDateTime startTime, String taskStatus, Long fileId, LocalDateTime endTime,
                             String fileSize, String fileUnit, String updateLib, String creator, int candidateSentenceNum, Double docSimilarity, String attachment,String groupName,String groupId) {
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
    }

    /**
     * Copies each field from the given instance, so any subclass can be narrowed to a plain object
     * holding only these fields; creator is not copied and stays null, and a null argument throws
     * NullPointerException. Values are shared references, not deep copies.
     */
    public <T extends DuplicateCheckDoc> DuplicateCheckDoc(T doc){
        this.id = doc.getId();
        this.projectId = doc.getProjectId();
        this.fileName = doc.getFileName();
        this.maxSimilarity = doc.getMaxSimilarity();
        this.startTime = doc.getStartTime();
        this.taskStatus = doc.getTaskStatus();
        this.fileId = doc.getFileId();
        this.endTime = doc.getEndTime();
        this.fileSize = doc.getFileSize();
        this.fileUnit = doc.getFileUnit();
        this.updateLib = doc.getUpdateLib();
        this.candidateSentenceNum = doc.getCandidateSentenceNum();
        this.docSimilarity = doc.getDocSimilarity();
        this.attachment = doc.getAttachment();
        this.groupId = doc.getGroupId();
        this.groupName = doc.getGroupName();
    }
}
