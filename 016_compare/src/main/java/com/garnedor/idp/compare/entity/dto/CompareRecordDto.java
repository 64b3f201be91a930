/*
 * Extends the compare record entity, redeclaring both file name fields as its own.
 */
package com.garnedor.idp.compare.entity.dto;

import com.garnedor.idp.compare.entity.po.CompareRecord;
import lombok.Data;

/**
 *
 *  CompareRecordDto
 *  对比记录DTO，自身持有文件名字段
 */
@Data
public class CompareRecordDto extends CompareRecord {

    /**
     * Hides the inherited field, so the accessors generated here read and write this copy rather
     * than the parent's.
     */
    private String referenceFileName;
    private String compareFileName;

}
