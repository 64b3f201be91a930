/*
 * Extends the shared API request with a list of file ids, a file name and a task name.
 */
package com.garnedor.idp.compare.api.dto;

import com.garnedor.idp.common.dtobase.IDPApiRequestDto;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class CompareRecordDeteleRequestDto extends IDPApiRequestDto {

    /**
     * A list, so one request can carry several ids.
     */
    private List<Long> fileId;

    private String fileName;

    private String taskName;
}
