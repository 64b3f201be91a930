package com.garnedor.idp.duplicatecheck.api.entity.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * <p>
 * 查重结果 查询实体
 * </p>
 *
 * @Package com.garnedor.idp.duplicatecheck.api.entity.query
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckResultQuery {
    /**
     * 待查文档IDs
     */
    private List<String> uploadDocIds;

    /**
     * 相似文档IDs
     */
    private List<String> similarDocIds;
}
