/*
 * Similar-image result holding a similarity, image id, file id and project id. The primitive
 * similarity defaults to 0.0 when not set.
 */
package com.garnedor.idp.icpac.core.entity.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckSmiImgResultResponse {
    /**相似度*/
    private double similarity;
    /**图片id*/
    private String img_id;
    /**文件id*/
    private String document_id;
    /**项目id*/
    private String project_id;
}
