/*
 * Carries the criteria for a document query (id, implementation class, name, node id, path and
 * type) on top of the paging fields inherited from PageQueryFlagVo. Lombok @Data generates the
 * accessors, equals and hashCode.
 */
package com.garnedor.idp.doc.vo;

import com.garnedor.idp.common.PageQueryFlagVo;
import com.garnedor.idp.rules.po.RuleItemRecordPo;
import com.garnedor.idp.scene.api.dto.SceneRuleItemDocDto;
import lombok.Data;

@Data
public class DocQueryVo extends PageQueryFlagVo {
    private int id;
    private String implClass;
    private String name;
    private int nodeId;
    private String path;
    private String docType;

    @Override
    public String toString() {
        // Starts with text from RuleItemRecordPo.new_ and alternates it with
        // SceneRuleItemDocDto.float_ text between the fields. Null fields print as null.
        return new StringBuilder().insert(0, RuleItemRecordPo.new_(""))
                .append(getId())
                .append(SceneRuleItemDocDto.float_("")).append(getImplClass())
                .append(RuleItemRecordPo.new_("")).append(getName())
                .append(SceneRuleItemDocDto.float_("")).append(getNodeId())
                .append(RuleItemRecordPo.new_("")).append(getPath())
                .append(SceneRuleItemDocDto.float_("")).append(getDocType())
                .append(RuleItemRecordPo.new_(""))
                .toString();
    }
}
