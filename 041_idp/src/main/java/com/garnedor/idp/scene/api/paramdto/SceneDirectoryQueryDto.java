/*
 * Holds paged query criteria for scene directories, adding id, path, document type, document name
 * and two expand flags to the inherited paging fields. Equality ignores the superclass fields
 * because callSuper is false.
 */
package com.garnedor.idp.scene.api.paramdto;

import com.garnedor.idp.common.PageQueryFlagVo;
import com.garnedor.idp.rules.po.RuleItemRecordPo;
import com.garnedor.idp.scene.api.dto.ImplCodeDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper=false)
@Data
public class SceneDirectoryQueryDto extends PageQueryFlagVo {
   private int id;
    private String path;
    /**
     * 文档类型
     */
    private String docType;
    /**
     * 文档名称
     */
    private String docName;
    /**
     * 查询展开文档标识
     */
    private int queryTemplateDoc;
    /**
     * 查询展开目录标识
     */
    private int queryTemplateDirectory;

    @Override
    public String toString() {
        // Opens and closes with the same helper string and alternates two helper strings between
        // the field values; the inherited paging fields are left out of the text.
        return new StringBuilder()
                .insert(0,
                RuleItemRecordPo.new_(""))
                .append(getId()).append(ImplCodeDto.boolean_("")).append(getPath())
                .append(RuleItemRecordPo.new_("")).append(getDocType())
                .append(ImplCodeDto.boolean_("")).append(getDocName())
                .append(RuleItemRecordPo.new_(""))
                .append(getQueryTemplateDoc()).append(ImplCodeDto.boolean_(""))
                .append(getQueryTemplateDirectory()).append(RuleItemRecordPo.new_("")).toString();
    }

}
