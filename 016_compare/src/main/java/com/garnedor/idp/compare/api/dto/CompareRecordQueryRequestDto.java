/*
 * Extends the shared API request with a download flag and file and task names for querying compare
 * records.
 */
package com.garnedor.idp.compare.api.dto;

import com.garnedor.idp.common.dtobase.IDPApiRequestDto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 文档比对历史记录查询请求DTO
 */
@Data
@NoArgsConstructor
@ToString
@AllArgsConstructor
public class CompareRecordQueryRequestDto extends IDPApiRequestDto {

    /**
     * Boxed Boolean, so an unset flag stays null rather than false.
     */
    private Boolean syncDownload;

    private String fileName;

    private String taskName;
}
