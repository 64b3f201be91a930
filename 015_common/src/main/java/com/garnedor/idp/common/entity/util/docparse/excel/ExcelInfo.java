/*
 * Groups the per-sheet descriptions of one workbook with the file ID they belong to. Lombok
 * supplies a no-argument constructor, accessors, and equals/hashCode over both fields that skip
 * the superclass comparison (callSuper = false); the class and its sheet list carry category and
 * attribute annotations.
 */
package com.garnedor.idp.common.entity.util.docparse.excel;

import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.annotation.model.CategoryAnnotation;
import com.garnedor.idp.common.config.IDPCoreConfig;
import com.garnedor.idp.common.user.entity.SysRolesVo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * 封装完整的 Excel 电子表格文档结构，包含所有工作表信息。
 * 使用 Lombok 注解生成样板代码。
 */
@NoArgsConstructor
@EqualsAndHashCode(callSuper = false)
@Data
@CategoryAnnotation(name = "")
public class ExcelInfo {
    
    /** Excel 工作簿中包含的工作表信息列表。 */
    @AttributeAnnotation(name = "")
    private List<ExcelSheetInfo> sheetInfos;
    
    /** 此 Excel 信息对应的文件 ID。 */
    private Long fileId;

    @Override
    public String toString() {
        // The sheet list renders through the List's own toString, so each ExcelSheetInfo appears
        // through its toString; a null list or file ID is appended as null.
        return new StringBuilder().insert(0, SysRolesVo.do_(""))
                .append(getSheetInfos()).append(IDPCoreConfig.private_("")).append(getFileId())
                .append(SysRolesVo.do_("")).toString();
    }
}
