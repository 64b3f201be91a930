/*
 * Holds the filters for a project search (name, project id, a creation time window and creator)
 * plus the paging fields inherited from PageQueryVo, with accessors generated by @Data.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 查询参数
 */
@Data
public class DuplicateCheckProjectQuery extends PageQueryVo {
    /**
     * 项目名称
     */
    private String projectName;

    /**
     * This is a primitive, so it stays false unless set, and Lombok names its getter isPageFlag.
     */
    private boolean pageFlag;

    private String projectId;

    /**
     * 开始时间
     */
    private LocalDateTime startTime;

    /**
     * 结束时间
     */
    private LocalDateTime endTime;

    /**
     * 创建人
     */
    private String creator;


}
