package com.garnedor.idp.style.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 样式审查子任务查询条件
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocSubtaskQuery extends PageQueryVo {

    /**
     * 子任务id
     */
    private String docSubTaskId;

    /**
     * 所属任务id
     */
    private String taskId;

    /**
     * 文件id
     */
    private String docId;

    /**
     * 规则库版本id
     */
    private String docVersionId;

    /**
     * 任务类型
     */
    private String type;
}
