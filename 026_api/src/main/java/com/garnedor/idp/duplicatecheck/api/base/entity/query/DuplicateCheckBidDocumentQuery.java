/*
 * Filter object for listing bid documents by project, name, creator and time range, with the page
 * settings inherited from PageQueryVo. pageFlag is a primitive, so it is false unless set.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import lombok.Data;

import java.time.LocalDateTime;

@Data
public class DuplicateCheckBidDocumentQuery extends PageQueryVo {
    /**
     * 项目id
     */
    private String projectId;

    /**
     * 项目名称
     */
    private String projectName;

    /**
     * 是否分页
     */
    private boolean pageFlag;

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
