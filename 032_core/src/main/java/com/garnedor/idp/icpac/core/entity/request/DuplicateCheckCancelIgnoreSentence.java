/*
 * Request body naming a document project and one sentence in it; Lombok supplies accessors such as
 * getProject_id and getText_id.
 */
package com.garnedor.idp.icpac.core.entity.request;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckCancelIgnoreSentence {
    /**
     * 文档项目编号
     */
    private String project_id;
    /**
     *句子编号
     */
    private String text_id;
}
