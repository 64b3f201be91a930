/*
 * Binds the generic extractor base to the general DocumentParserResult input, for extractors that
 * read pages from any parser result rather than the PDF-specific one.
 */
package com.garnedor.idp.extract.core.actuator.extractor.pdf;

import com.garnedor.idp.docparse.model.result.DocumentParserResult;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public abstract class AbstractPdfExtractorOld<Config extends ExtractConfig>
    extends AbstractExtractor<DocumentParserResult, Config> {

}
