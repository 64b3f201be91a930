/*
 * Carries request parameters for bid project operations: document, project and task identifiers,
 * menu selection, analysis and execution options, prompt and splitting settings. Paging inputs
 * come from the inherited PageQueryDto.
 */
package com.garnedor.idp.bidreview.api.dto;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import lombok.Data;

import java.util.List;

/**
 * Lombok's generated equals and hashCode compare only this class's fields, not the inherited
 * PageQueryDto ones, because callSuper is not set.
 */
@Data
public class BidProjectDto extends PageQueryDto {


    /**
     * 唯一标识
     */
    private Long docId;

    /**
     * 重复招标文件id
     */
    private Long newDocId;

    /**
     * 项目id
     */
    private Long projectId;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 文件类型
     */
    private String docType;

    /**
     * 菜单列表
     */
    private List<String> menuList;

    /**
     * 是否全部菜单
     */
    private boolean isAllMenu;

    /**
     * html
     */
    private String htmlContent;

    /**
     * doc ids
     */
    private List<String> docIds;

    /**
     * 任务id
     */
    private Long taskId;

    private String taskName;

    private Long relId;

    /**
     * current and size are primitive ints, so they read as 0 when a request leaves them out.
     */
    private int current;

    private int size;

    private String analysisType;

    private String exeType;

    private List<Long> taskIds;

    private String systemPrompt;

    private String isSplit;

    private String topK;

    /**
     * A primitive int, so wordCount is 0 rather than null when not supplied.
     */
    private int wordCount;

    private List<String> ruleChoose;

}
