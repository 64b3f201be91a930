package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.Data;

/**
 * 重复文档查询条件
 */
@Data
public class DuplicateDocumentQueryDto extends PageQueryVo {

    /**
     * 重复文档ID
     */
    private String documentId;

    /**
     * 相似度
     */
    private Double similarity;

    /**
     * 是否分页
     */
    private boolean pageFlag;
}
