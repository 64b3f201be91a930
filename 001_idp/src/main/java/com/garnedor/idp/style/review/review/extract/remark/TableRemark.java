/*
 * Spring-managed table-remark extractor that passes CorrectSuffUtil.int_("") to TableRemarkExtract
 * as its code.
 */
package com.garnedor.idp.style.review.review.extract.remark;

import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;

import org.springframework.stereotype.Service;

/**
 * TableRemark类型提取类
 *
 */
@Service
public class TableRemark extends TableRemarkExtract {

    public TableRemark() {
        super(CorrectSuffUtil.int_(""));
    }
}
