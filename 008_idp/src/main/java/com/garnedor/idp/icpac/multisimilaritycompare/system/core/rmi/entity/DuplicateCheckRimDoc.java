package com.garnedor.idp.icpac.multisimilaritycompare.system.core.rmi.entity;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 删除远程文档请求对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckRimDoc {

    /**
     * 项目id
     */
    private String project_id;

    /**
     * 文章id
     */
    private List<String> document_id;
}
