/*
 * Filters duplicate sentences by single or listed document ids, result ids, similarity-document
 * ids, similarity value, sort order, and ignore and confirm flags, with paging on by default and a
 * top-N limit.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 查询参数对象
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSentenceQuery extends PageQueryVo {
    /**
     * 上传文件编码
     */
    private String documentId;

    /**
     * 上传文件编码列表
     */
    private List<String> documentIdList;

    /**
     * 重复语句检测结果id列表
     */
    private List<String> resultIdList;

    /**
     * 相似语句所在文件编码列表
     */
    private List<String> similarityDocumentIdList;

    /**
     * 相似度
     */
    private Double similarity;

    /**
     * 排序方式
     */
    private String orderBy;

    /**
     * 是否忽略语句
     */
    private String ignoreFlag;

    /**
     * 是否确认相似语句
     */
    private String confirmFlag;

    /**
     * 是否分页
     */
    private boolean pageFlag = true;

    /**
     * 查询前n条数据
     */
    private int topN;

    /**
     * This replaces the getter Lombok would generate, so the setter and all-args constructor store
     * the raw value while reads through getTopN apply the fallback. For example, topN 0 or -2
     * reads as 3.
     */
    public int getTopN() {
        //未传或小于1时默认查询前3条
        if (this.topN < 1) {return 3;}
        // Any value of 1 or more is returned unchanged, so topN 5 yields 5.
        return this.topN;
    }
}
