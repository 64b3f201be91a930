/*
 * Narrows the extractor interface to configurations extending DynamicConfig, declaring no methods
 * of its own.
 */
package com.garnedor.idp.extract.extractor.dynamic;

import com.garnedor.idp.extract.domain.config.DynamicConfig;
import com.garnedor.idp.extract.extractor.IExtractor;

public interface IDynamicExtractor<I, O, C extends DynamicConfig> extends IExtractor<I, O, C> {
}
