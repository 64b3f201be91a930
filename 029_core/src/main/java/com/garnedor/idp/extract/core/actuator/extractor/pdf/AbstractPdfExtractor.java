/*
 * Binds the generic extractor base to the PdfParserResult input, so PDF extractors receive the
 * PDF-specific parser result type.
 */
package com.garnedor.idp.extract.core.actuator.extractor.pdf;

import com.garnedor.idp.docparse.model.result.pdf.PdfParserResult;
import com.garnedor.idp.extract.core.actuator.extractor.AbstractExtractor;
import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;

public abstract class AbstractPdfExtractor<Config extends ExtractConfig>
    extends AbstractExtractor<PdfParserResult, Config> {

}
