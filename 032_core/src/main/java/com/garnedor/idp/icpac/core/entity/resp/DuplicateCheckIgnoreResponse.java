/*
 * Response pairing a project id with a sentence id; the accessors are getProjectId and getText_id.
 */
package com.garnedor.idp.icpac.core.entity.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckIgnoreResponse {
    /** 文档项目id*/
    private String projectId;
    /** 句子编号*/
    private String text_id;

}
