/*
 * Declares an empty class in the OCR extractor package, with no members, base type or registration
 * annotation.
 */
package com.garnedor.idp.extract.extractor.defaults.ocr;

public class OcrOtherExtractor {
}
