/*
 * Request body naming a document project and a list of its file ids, with Lombok accessors and
 * both constructors.
 */
package com.garnedor.idp.icpac.core.entity.request;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckRimDoc {
    /**
     * 文档项目id
     */
    private String project_id;
    /**
     *文件id列表
     */
    private List<String> document_id;
}
