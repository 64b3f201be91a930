/*
 * Carries the paging criteria for template documents: a template project id, a file name and a
 * flag, on top of PageQueryVo's fields. Lombok supplies the accessors and both constructors.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;
import com.garnedor.idp.duplicatecheck.api.base.entity.dto.DuplicateCheckSentenceConfirmDto;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckChapter;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description 模板文档条件查询对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckTemplateDocQuery extends PageQueryVo {

    /**
     * 相似项目id
     */
    private String templateProjectId;

    /**
     * 文档名称
     */
    private String fileName;

    /**
     * 排序分页标识
     */
    private boolean pageFlag;

    /**
     * Replaces the generated toString, joining the three getter values with text from static
     * helpers on two other classes.
     */
    @Override
    public String toString() {
        return DuplicateCheckSentenceConfirmDto.super_("")
                + getTemplateProjectId() + DuplicateCheckChapter.this_("")
                + getFileName() + DuplicateCheckSentenceConfirmDto.super_("")
                + isPageFlag() + DuplicateCheckChapter.this_("");
    }
}
