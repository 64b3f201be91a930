/*
 * Extends the extraction data source with the batch's documents, document types and the input
 * entered before start. The fields are filled either through setters or all at once from a
 * TaskInfoDto.
 */
package com.garnedor.usehub.dto;

import com.garnedor.idp.extract.base.entity.dto.ExtractTaskInfoDto;
import com.garnedor.idp.scene.api.dto.SceneDocDTO;
import com.garnedor.idp.scene.api.dto.TaskInfoDto;
import com.garnedor.idp.vo.DocInfoVo;

import java.util.List;
import java.util.Map;

/**
 * 审查任务的提取数据来源：任务信息加上批次的文档、文档类型和发起前录入的数据
 */
public class ExtractTaskInfoExtend extends ExtractTaskInfoDto {

    /** 批次下的文档 */
    private List<DocInfoVo> docList;

    /** 批次下的文档类型 */
    private List<SceneDocDTO> docTypeList;

    /** 发起前录入的数据 */
    private Map beforeStartInputData;

    /**
     * The no-argument form leaves docList, docTypeList and beforeStartInputData null until they
     * are set.
     */
    public ExtractTaskInfoExtend() {
    }

    /**
     * 由审查任务信息构造
     *
     * @param taskInfo 任务信息
     */
    public ExtractTaskInfoExtend(TaskInfoDto taskInfo) {
        // The task's creator maps to creatorId and its start time to createTime. The three
        // collections below are stored as returned, not copied here.
        setTaskId(taskInfo.getTaskId());
        setTaskName(taskInfo.getTaskName());
        setCreatorId(taskInfo.getCreator());
        setCreateTime(taskInfo.getTaskStartTime());
        setBatchNo(taskInfo.getBatchNo());
        this.docList = taskInfo.getDocList();
        this.docTypeList = taskInfo.getDocTypeList();
        this.beforeStartInputData = taskInfo.getBeforeStartInputData();
    }

    public List<DocInfoVo> getDocList() {
        return docList;
    }

    public void setDocList(List<DocInfoVo> docList) {
        this.docList = docList;
    }

    public List<SceneDocDTO> getDocTypeList() {
        return docTypeList;
    }

    public void setDocTypeList(List<SceneDocDTO> docTypeList) {
        this.docTypeList = docTypeList;
    }

    /**
     * The field is a raw Map, so returning it as Map<String, String> is an unchecked conversion,
     * which this annotation silences.
     */
    @SuppressWarnings("unchecked")
    public Map<String, String> getBeforeStartInputData() {
        return beforeStartInputData;
    }

    public void setBeforeStartInputData(Map<String, ?> beforeStartInputData) {
        this.beforeStartInputData = beforeStartInputData;
    }
}
