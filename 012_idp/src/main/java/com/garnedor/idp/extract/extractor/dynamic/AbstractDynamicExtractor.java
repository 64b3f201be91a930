/*
 * Joins the generic extractor base class with the dynamic-extractor interface, limited to
 * DynamicConfig configurations, and adds no members of its own.
 */
package com.garnedor.idp.extract.extractor.dynamic;

import com.garnedor.idp.extract.domain.config.DynamicConfig;
import com.garnedor.idp.extract.extractor.AbstractExtractor;

public abstract class AbstractDynamicExtractor<I, O, C extends DynamicConfig> extends AbstractExtractor<I, O, C> implements IDynamicExtractor<I, O, C> {
}
