/*
 * Holds a table's element position and its start and end paragraph numbers.
 */
package com.garnedor.idp.icpac.utils.entity.word;

import lombok.Data;

@Data
public class TablePPos {
    /**作为第几个元素*/
    private Integer tablePos;
    /**段落开始*/
    private Integer tableStartP;
    /**段落结束*/
    private Integer tableEndP;
}
