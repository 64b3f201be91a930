/*
 * Carries the criteria for a node query by id, path and document type, extending the paging fields
 * of PageQueryFlagVo. Lombok @Data supplies the accessors and names the boolean getter isQueryDoc.
 */
package com.garnedor.idp.doc.vo;

import com.garnedor.idp.common.PageQueryFlagVo;
import com.garnedor.idp.scene.api.dto.SceneDto;
import com.garnedor.idp.scene.api.paramdto.SceneExtractItemQueryDto;
import lombok.Data;

@Data
public class NodeQueryVo extends PageQueryFlagVo {

    private int id;
    private String path;
    private String docType;
    private boolean queryDoc;

    @Override
    public String toString() {
        // Field values are separated by text from two static helpers, each called with an empty
        // string; they alternate, and the first helper also closes the output.
        return new StringBuilder().insert(0, SceneExtractItemQueryDto.switch_(""))
                .append(getId())
                .append(SceneDto.throws_("")).append(getPath())
                .append(SceneExtractItemQueryDto.switch_("")).append(getDocType())
                .append(SceneDto.throws_("")).append(isQueryDoc())
                .append(SceneExtractItemQueryDto.switch_(""))
                .toString();
    }

}
