/*
 * Registers an empty Spring service bean with no fields or methods.
 */
package com.garnedor.idp.extract.extractor.ocr;

import org.springframework.stereotype.Service;

@Service
public class OcrOtherExtractor {
}
