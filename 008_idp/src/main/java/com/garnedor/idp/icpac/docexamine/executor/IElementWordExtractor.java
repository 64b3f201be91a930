/*
 * Word counterpart of the Excel element contract: each call extracts one element, identified by
 * the subtask id and the configured element.
 */
package com.garnedor.idp.icpac.docexamine.executor;

import com.garnedor.idp.icpac.common.entity.po.ExtractElement;
import com.garnedor.idp.icpac.doccontrast.entity.po.ConfigDocElement;

public interface IElementWordExtractor {

    ExtractElement extractElement(String subtaskId, ConfigDocElement docElement);

}
