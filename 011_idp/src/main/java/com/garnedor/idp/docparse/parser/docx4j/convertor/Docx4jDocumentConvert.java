/*
 * Loads a Word package from a stream and turns the top-level body content of its main document
 * into a list of document elements. initialize must run first: it stores the package, main part
 * and numbering definitions, and builds a paragraph converter and a table converter that share the
 * same numbering part. parse then walks the body in order, hands paragraphs and tables to the
 * matching converter and collects what they return. close resets the package and clears every
 * reference, so parse after close fails.
 */
package com.garnedor.idp.docparse.parser.docx4j.convertor;

import com.garnedor.idp.docparse.model.element.AbstractDocumentElement;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.wml.P;
import org.docx4j.wml.Tbl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Docx4jDocumentConvert implements AutoCloseable {

    private static final Logger log = LoggerFactory.getLogger(Docx4jDocumentConvert.class);

    private WordprocessingMLPackage wordPackage;
    private MainDocumentPart mainDocument;
    private NumberingDefinitionsPart numberingPart;

    private Docx4jPConvertor pConverter;
    private Docx4jTblConvertor tableParser;
    private Long fileId;

    public WordprocessingMLPackage getWordPackage() { return wordPackage; }
    public MainDocumentPart getMainDocument() { return mainDocument; }

    /**
     * Both converters get image extraction settings only when extractImages is true; otherwise
     * they are built with the numbering part alone.
     */
    public void initialize(InputStream inputStream, Long fileId, boolean extractImages) throws Docx4JException {
        this.wordPackage = WordprocessingMLPackage.load(inputStream);
        if (this.wordPackage == null) {
            throw new IllegalArgumentException(WordTablePageInfo.continue_(""));
        }

        this.mainDocument = wordPackage.getMainDocumentPart();
        if (this.mainDocument == null) {
            throw new IllegalArgumentException(WordBaseInfo.continue_(""));
        }

        this.fileId = fileId;

        this.numberingPart = mainDocument.getNumberingDefinitionsPart();

        this.pConverter = new Docx4jPConvertor(numberingPart);
        if (extractImages) {
            pConverter.setImageExtractParams(mainDocument, fileId);
        }

        this.tableParser = new Docx4jTblConvertor(numberingPart);
        if (extractImages) {
            tableParser.setImageExtractParams(mainDocument, fileId);
        }
    }

    public List<AbstractDocumentElement> parse() {
        List<AbstractDocumentElement> elements = new ArrayList<>();

        try {
            List<Object> content = mainDocument.getContent();
            if (content == null) {
                log.warn(WordTablePageInfo.continue_(""));
                return elements;
            }

            // Counts every top-level body object, including ones that are neither paragraph nor
            // table and ones whose conversion failed, so the index is the position in body
            // content: for content [P, bookmark, Tbl] the table gets index 2.
            int paragraphIndex = 0;

            for (Object obj : content) {
                try {
                    if (obj instanceof P) {
                        P paragraph = (P) obj;
                        AbstractDocumentElement element = pConverter.convert(paragraph, paragraphIndex);
                        elements.add(element);
                    }
                    else if (XmlUtils.unwrap(obj) instanceof Tbl) {
                        Tbl table = (Tbl) XmlUtils.unwrap(obj);
                        AbstractDocumentElement element = tableParser.parseTable(table, paragraphIndex);
                        elements.add(element);
                    }

                } catch (Exception e) {
                    log.warn(WordBaseInfo.continue_(""), paragraphIndex, e.getMessage());
                }
                paragraphIndex++;
            }

            log.info(WordTablePageInfo.continue_(""), elements.size());
            return elements;

        } catch (Exception e) {
            log.error(WordBaseInfo.continue_(""), e.getMessage(), e);
            throw new RuntimeException(WordTablePageInfo.continue_(""), e);
        }
    }

    @Override
    public void close() throws IOException {
        if (wordPackage != null) {
            try {
                // The finally block clears wordPackage even if reset throws, so a second close
                // skips the reset.
                wordPackage.reset();
            } catch (Exception e) {
                log.warn(WordBaseInfo.continue_(""), e.getMessage());
            } finally {
                this.wordPackage = null;
            }
        }
        this.mainDocument = null;
        this.numberingPart = null;
        this.pConverter = null;
        this.tableParser = null;
    }
}
