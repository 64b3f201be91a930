/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package com.garnedor.idp.extract.extractor.defaults.word;

public class WordParaFromChapterExtractor {
}
