/*
 * Registers a Spring service extending AbstractAppendixTableNameExtract; its only code hands the
 * string from ExportFileUtil.boolean_("") to the parent constructor.
 */
package com.garnedor.idp.style.review.review.extract.appendix;

import com.garnedor.idp.style.util.ExportFileUtil;

import org.springframework.stereotype.Service;

/**
 * @description: 附录表格名称提取
 */
@Service
public class AppendixTableTableNameExtract extends AbstractAppendixTableNameExtract{


    public AppendixTableTableNameExtract() {
        super(ExportFileUtil.boolean_(""));
    }
}
