/*
 * Holds the filter for looking up comparison results by record id and category; Lombok supplies
 * accessors, equality, toString and both plain constructors.
 */
package com.garnedor.idp.compare.entity.query;

import com.garnedor.idp.compare.api.dto.DocumentCompareResultRequestDto;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class CompareResultQuery {

    /**
     * 比对工作id
     */
    private Long recordId;

    /**
     * 比对分类
     */
    private String category;

    /**
     * Copies only the request's task id into recordId, so category stays null until set
     * separately.
     */
    public CompareResultQuery(DocumentCompareResultRequestDto requestDto) {
        this.recordId = requestDto.getTaskId();
    }
}
