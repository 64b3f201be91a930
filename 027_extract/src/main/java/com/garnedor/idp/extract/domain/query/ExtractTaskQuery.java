/*
 * Filters the task list by id, task name and status string, with paging fields inherited from
 * PageQueryDto. The all-args constructor takes only these three fields, not the inherited ones.
 */
package com.garnedor.idp.extract.domain.query;

import com.garnedor.idp.common.base.dto.PageQueryDto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExtractTaskQuery extends PageQueryDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;

    private String taskName;

    private String taskStatus;

}
