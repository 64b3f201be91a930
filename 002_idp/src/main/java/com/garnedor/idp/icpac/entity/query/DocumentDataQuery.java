/*
 * Paging query for similar documents, carrying a document id, a similarity value and a page flag
 * on top of PageQueryVo paging.
 */
package com.garnedor.idp.icpac.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = false)
@Data
public class DocumentDataQuery extends PageQueryVo {
    private String documentId;
    private Double similarity;
    private boolean pageFlag;
}
