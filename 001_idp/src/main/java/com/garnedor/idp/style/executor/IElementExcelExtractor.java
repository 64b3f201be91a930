/*
 * Declares one operation that turns a file path and element configuration into an extracted
 * element.
 */
package com.garnedor.idp.style.executor;

import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.vo.ExtractElement;

public interface IElementExcelExtractor {
    ExtractElement extractElement(String docFilePath, ConfigDocElement elementConfig);
}
