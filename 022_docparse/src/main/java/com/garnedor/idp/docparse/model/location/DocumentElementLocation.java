package com.garnedor.idp.docparse.model.location;

import lombok.Data;

/**
 * 文档元素位置
 */
@Data
public class DocumentElementLocation {
    /**
     * 位置类型
     */
    private String type;
}
