/*
 * Carries the filters for a paged search of comparison tasks (file name, start and end time,
 * creator), with paging fields inherited from PageQueryVo and Lombok supplying accessors and
 * constructors.
 */
package com.garnedor.idp.compare.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.compare.api.dto.CompareRecordQueryRequestDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.time.LocalDateTime;

@Data
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class CompareTaskQuery extends PageQueryVo {

    /**
     * 文件名称
     */
    private String fileName;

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

    /**
     * Takes only the file name from the request; startTime, endTime and creator stay null until
     * set separately.
     */
    public CompareTaskQuery(CompareRecordQueryRequestDto paramDto) {
        this.fileName = paramDto.getFileName();
    }
}
