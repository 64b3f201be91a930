/*
 * Maps one row of idp_icpac_duplicate_check_template_doc, a file record tied to a template project
 * by templateProjectId, with its file id, name, creation time and success flag. Lombok supplies
 * accessors and constructors. toString joins the fields with separators taken from helper calls.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import com.garnedor.idp.duplicatecheck.api.entity.dto.DuplicateCheckSentenceConfirmDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/**
 * <p>
 * 范本文件信息表
 * </p>
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@TableName("idp_icpac_duplicate_check_template_doc")
public class DuplicateCheckTemplateDoc {

    @TableId(value = "id")
    private String id;

    @TableField(value = "template_project_id")
    private String templateProjectId;

    @TableField(value = "file_id")
    private Long fileId;

    @TableField(value = "file_name")
    private String fileName;

    @TableField(value = "create_time")
    private LocalDateTime createTime;

    @TableField(value = "success")
    private String success;

    /**
     * Not a column: MyBatis-Plus leaves it out of generated SQL, so it is null on rows loaded from
     * the table unless code sets it. The all-args constructor still takes it as its seventh and
     * last parameter.
     */
    @TableField(exist = false)
    private String projectId;

    // separators are decoded at runtime by the string helpers
    @Override
    public String toString() {
        // Separators alternate between two helpers and also surround projectId, which is not
        // persisted. A null field prints as "null".
        return DuplicateCheckGroup.public_("") +
                getId() +
                DuplicateCheckSentenceConfirmDto.long_("") +
                getTemplateProjectId() +
                DuplicateCheckGroup.public_("") +
                getFileId() +
                DuplicateCheckSentenceConfirmDto.long_("") +
                getFileName() +
                DuplicateCheckGroup.public_("") +
                getCreateTime() +
                DuplicateCheckSentenceConfirmDto.long_("") +
                getSuccess() +
                DuplicateCheckGroup.public_("") +
                getProjectId() +
                DuplicateCheckSentenceConfirmDto.long_("");
    }
}
