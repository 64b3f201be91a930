/*
 * Holds a PDF's text as a list, with Lombok-generated accessors.
 */
package com.garnedor.idp.compare.entity.comparator;

import java.util.List;
import lombok.Data;

/**
 * Pdf文件信息
 */
@Data
public class PdfInfo {
    /**
     * Null until set, since it has no initializer.
     */
    private List<TextInfo> textInfos;
}
