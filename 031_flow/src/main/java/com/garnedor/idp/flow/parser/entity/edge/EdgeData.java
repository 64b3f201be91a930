package com.garnedor.idp.flow.parser.entity.edge;

import lombok.Data;

/**
 * 连线数据
 */
@Data
public class EdgeData {

    /**
     * 连线类型（IvyEnums.PATH_ENUM）
     */
    private String type;
}
