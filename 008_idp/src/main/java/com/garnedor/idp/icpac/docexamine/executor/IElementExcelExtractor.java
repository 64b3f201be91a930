/*
 * One strategy per Excel element type; ExcelExtractorImpl passes the subtask id, under which it
 * has already cached the parsed workbook.
 */
package com.garnedor.idp.icpac.docexamine.executor;

import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

public interface IElementExcelExtractor {

    ExtractElement extractElement(String subtaskId, ConfigDocElement docElement);

}
