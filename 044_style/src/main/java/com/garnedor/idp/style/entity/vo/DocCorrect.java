/*
 * Carries the data for a document correction: the current version id, an optional document id used
 * when switching documents, a subtask id, and revision and comment flags.
 */
package com.garnedor.idp.style.entity.vo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The revision flag is a nullable Boolean, while the comment flag is a primitive that defaults to
 * false.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocCorrect {

    /**
     * 当前文档版本id
     */
    private Long docVerId;

    /**
     * 若点击切换文档，需要传递的文档id
     */
    private String docId;

    /**
     * 子任务id
     */
    private String subTaskId;


    /**
     * 是否有修订
     */
    private Boolean revision;

    /**
     * 是否有批注
     */
    private boolean comment;

    /**
     * 环节id
     */
    private String other;


}
