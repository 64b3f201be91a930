/*
 * Fixes the input type of OCR extractors to ConfigOcrResponse while leaving the configuration type
 * for each subclass to choose.
 */
package com.garnedor.idp.extract.core.actuator.extractor.ocr;

import com.garnedor.idp.common.threepartapi.ocr.response.ConfigOcrResponse;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public abstract class AbstractOcrExtractor<Config extends ExtractConfig>
        extends AbstractExtractor<ConfigOcrResponse, Config> {
}
