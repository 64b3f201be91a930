/*
 * Carries the filters for listing task detail records: task, document, extraction item, delete
 * flag and organization, plus paging. The no-args constructor keeps the defaults of page 1 and 10
 * rows, but the all-args constructor overwrites them with whatever is passed, including null.
 */
package com.garnedor.idp.extract.domain.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExtractTaskDetailQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private Long taskId;

    private Long docId;

    private String docName;

    private String extractItemId;

    private String extractItemName;

    private Integer deleteFlag;

    // 机构ID
    private Long orgId;

    /**
     * 当前页码
     */
    private Integer pageNum = 1;

    /**
     * 查询数量
     */
    private Integer pageSize = 10;

}
