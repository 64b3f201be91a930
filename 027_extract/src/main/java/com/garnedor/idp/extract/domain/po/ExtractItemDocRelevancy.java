/*
 * Links a document to an extract item as one row of IDP_EXTRACT_ITEM_DOC_RELEVANCY, holding the
 * two foreign ids beside a key that MyBatis-Plus assigns on insert. The logic-delete and audit
 * columns come from LogicDeleteAuditInfoDto, and Lombok supplies the accessors and constructors.
 */
package com.garnedor.idp.extract.domain.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.extract.domain.dto.ExtractOption;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 提取项与文档关系
 * </p>
 *
 */

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("IDP_EXTRACT_ITEM_DOC_RELEVANCY")
@ApiModel(value="提取项与文档关系")
public class ExtractItemDocRelevancy extends LogicDeleteAuditInfoDto {

    /**
     *主键ID
    */
    @ApiModelProperty(value = "")
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /*
     * 文档ID
     */
    @ApiModelProperty(value = "")
    @TableField(value = "DOC_ID")
    private Long docId;

    /*
     * 提取项ID
     */
    @ApiModelProperty(value = "")
    @TableField(value = "EXTRACT_ITEM_ID")
    private Long extractItemId;


    /**
     * Takes the place of the Lombok toString and lists only id, docId and extractItemId.
     */
    @Override
    public String toString() {
        // The text between values alternates between ExtractOption.implements_ and
        // ExtractGroupRel.extends_. ExtractGroupRel resolves from this package without an import.
        return ExtractOption.implements_("") + getId() +
        ExtractGroupRel.extends_("") + getDocId() +
        ExtractOption.implements_("") + getExtractItemId() +
        ExtractGroupRel.extends_("");
    }
}
