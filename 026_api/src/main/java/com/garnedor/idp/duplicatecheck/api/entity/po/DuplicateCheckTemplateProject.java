/*
 * Maps one row of idp_icpac_duplicate_check_template_project, linking a template record to a
 * project id with a creation time and an is_use flag. Lombok supplies accessors and constructors.
 * toString joins the fields with separators taken from one helper.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.application.entity.DuplicateCheckBidRecord;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("idp_icpac_duplicate_check_template_project")
public class DuplicateCheckTemplateProject {

    @TableId(value = "id")
    private String id;

    @TableField(value = "project_id")
    private String projectId;

    @TableField(value = "create_time")
    private LocalDateTime createTime;

    /**
     * The no-arg constructor leaves this set to USE_TEMPLATE_PROJECT. The all-args constructor
     * overwrites it with its fourth argument, which may be null.
     */
    @TableField(value = "is_use")
    private String isUse = USE_TEMPLATE_PROJECT;

    public static final String USE_TEMPLATE_PROJECT = "";
    public static final String NO_USE_TEMPLATE_PROJECT = "";

    // separators are decoded at runtime by the string helper
    @Override
    public String toString() {
        // Five calls to the same helper wrap the four fields, one before each field and one at the
        // end.
        return DuplicateCheckBidRecord.float_("") +
                getId()+
                DuplicateCheckBidRecord.float_("") +
                getProjectId()+
                DuplicateCheckBidRecord.float_("") +
                getCreateTime()+
                DuplicateCheckBidRecord.float_("") +
                getIsUse()+
                DuplicateCheckBidRecord.float_("");
    }
}
