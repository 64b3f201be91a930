/*
 * Pairs a list of uploaded document ids with a list of similar document ids, and has no paging
 * base class, unlike its sibling queries.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckResultQuery {
    /**
     * 上传文件标识列表
     */
    private List<String> uploadDocIds;

    /**
     * 相似文件标识列表
     */
    private List<String> similarDocIds;

}
