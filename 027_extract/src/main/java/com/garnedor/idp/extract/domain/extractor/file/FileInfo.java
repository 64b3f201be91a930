/*
 * Holds a file's name and format as plain data, with Lombok accessors and with equality and
 * hashing over both fields.
 */
package com.garnedor.idp.extract.domain.extractor.file;

import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;
import lombok.Data;

@Data
public class FileInfo {

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件格式
     */
    private String fileFormat;

    @Override
    public String toString() {
        // Puts the name and format between helper fragments; either field is appended as null when
        // unset.
        return new StringBuilder().insert(0, ExtractResultRecord.assert_(""))
                .append(getFileName()).append(ExcelLocationInfo.transient_(""))
                .append(getFileFormat()).append(ExtractResultRecord.assert_("")).toString();
    }
}
