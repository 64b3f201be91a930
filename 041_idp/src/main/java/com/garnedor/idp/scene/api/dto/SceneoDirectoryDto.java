/*
 * Carries one scene directory node for the API layer: its id, parent id, name, path, flags,
 * description and the documents it holds. Lombok @Data generates the accessors, equals and
 * hashCode, and the hand-written toString replaces the generated one.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.doc.vo.NodeInfoVo;
import lombok.Data;

import java.util.List;

@Data
public class SceneoDirectoryDto {

    private int directoryId;
    private int parentId;
    private String name;
    private String path;
    private int flag;
    private String description;
    private int docFlag;
    private List<SceneDocInfoDto> docInfoList;

    @Override
    public String toString() {
        // Starts and ends with the same helper-supplied string and alternates two helper strings
        // between the getter values, so the text follows field order.
        return new StringBuilder().insert(0, TaskInfoDto.throws_(""))
                .append(getDirectoryId()).append(NodeInfoVo.private_("")).append(getParentId())
                .append(TaskInfoDto.throws_("")).append(getName()).append(NodeInfoVo.private_(""))
                .append(getPath()).append(TaskInfoDto.throws_("")).append(getFlag())
                .append(NodeInfoVo.private_("")).append(getDescription())
                .append(TaskInfoDto.throws_("")).append(getDocFlag())
                .append(NodeInfoVo.private_("")).append(getDocInfoList())
                .append(TaskInfoDto.throws_("")).toString();
    }
}
