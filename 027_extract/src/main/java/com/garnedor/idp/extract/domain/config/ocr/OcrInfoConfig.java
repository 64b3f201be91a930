/*
 * Config type for OCR info extraction that adds no fields or methods to DefaultConfig.
 */
package com.garnedor.idp.extract.domain.config.ocr;

import com.garnedor.idp.extract.domain.config.DefaultConfig;

public class OcrInfoConfig extends DefaultConfig {
    public OcrInfoConfig() {
    }
}
