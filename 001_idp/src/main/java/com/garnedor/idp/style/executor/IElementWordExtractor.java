/*
 * Declares one operation mapping a full file path and element configuration to an extracted
 * element.
 */
package com.garnedor.idp.style.executor;

import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.vo.ExtractElement;

/**
 * word定制
 */
public interface IElementWordExtractor {

    ExtractElement extractElement(String wordFileFullPath, ConfigDocElement elementConfig);

}
