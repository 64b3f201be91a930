package com.garnedor.idp.icpac.doccontrast.entity.query;

import lombok.Data;

/**
 * 对比结果查询条件
 */
@Data
public class ContrastResultQuery {

    /** 对比任务id */
    private String taskId;

    /** 结果类型 */
    private String type;

    /** 差异类型: 1 新增, 2 修改, 3 删除, 4 相同 */
    private String elementType;
}
