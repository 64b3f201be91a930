/*
 * Holds filters for searching duplicate-check template documents, adding a paging switch to the
 * inherited page query.
 */
package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Lombok's all-args constructor takes only these three fields, and the no-args one leaves pageFlag
 * false.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckTemplateDocQueryQuery  extends PageQueryVo {

    /**
     * 查重模板项目ID
     */
    private String templateProjectId;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 是否分页
     */
    private boolean pageFlag;

}
