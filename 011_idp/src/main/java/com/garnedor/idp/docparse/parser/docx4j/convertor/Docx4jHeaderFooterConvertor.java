/*
 * Collects the text of headers and footers that the main document body references.
 * extractHeadersAndFooters follows main part, document, body and relationships in turn and returns
 * quietly at the first missing link. It then scans the body once for header references and once
 * for footer references, resolves each relationship id to a part, and appends a WordHeader or
 * WordFooter holding that part's paragraph text. Results go into lists the caller owns, in body
 * order, and exceptions are logged rather than thrown, so the lists may be partly filled when
 * something fails.
 */
package com.garnedor.idp.docparse.parser.docx4j.convertor;

import com.garnedor.idp.docparse.model.element.word.WordFooter;
import com.garnedor.idp.docparse.model.element.word.WordHeader;
import com.garnedor.idp.docparse.parser.docx4j.util.Docx4jUtils;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

import java.util.List;

import javax.xml.bind.JAXBElement;

import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.wml.Body;
import org.docx4j.wml.Document;
import org.docx4j.wml.FooterReference;
import org.docx4j.wml.HeaderReference;
import org.docx4j.wml.P;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Docx4jHeaderFooterConvertor {

    private static final Logger log = LoggerFactory.getLogger(Docx4jHeaderFooterConvertor.class);

    /**
     * Appends to the given lists without clearing them; a relationship id referenced twice
     * produces two entries.
     */
    public static void extractHeadersAndFooters(WordprocessingMLPackage wordPackage,
                                                List<WordHeader> headerElements,
                                                List<WordFooter> footerElements) {
        try {
            MainDocumentPart mainDocumentPart = wordPackage.getMainDocumentPart();

            if (mainDocumentPart == null) {
                return;
            }

            Document document = (Document) mainDocumentPart.getContents();

            if (document == null) {
                return;
            }

            Body body = document.getBody();
            if (body == null) {
                return;
            }

            RelationshipsPart relationshipsPart = mainDocumentPart.getRelationshipsPart();
            if (relationshipsPart == null) {
                return;
            }

            extractHeaders(body, relationshipsPart, headerElements);
            extractFooters(body, relationshipsPart, footerElements);

        } catch (Exception e) {
            log.error(com.garnedor.idp.docparse.util.word.WordFooter.if_(""), e.getMessage(), e);
        }
    }

    private static void extractHeaders(Body body, RelationshipsPart relationshipsPart,
                                       List<WordHeader> headerElements) {

        // Only top-level body objects are examined, and only those wrapped in a JAXBElement;
        // references held elsewhere are not visited.
        List<Object> content = body.getContent();
        if (content == null) {
            return;
        }

        for (Object obj : content) {
            if (obj instanceof JAXBElement) {
                JAXBElement<?> jaxbElement = (JAXBElement<?>) obj;
                Object value = jaxbElement.getValue();

                if (value instanceof HeaderReference) {
                    HeaderReference headerRef = (HeaderReference) value;
                    String relationshipId = headerRef.getId();

                    try {
                        // An id with no matching part adds nothing and logs nothing.
                        Part part = relationshipsPart.getPart(relationshipId);

                        if (part != null) {
                            String headerText = extractPartText(part);

                            WordHeader headerElement = new WordHeader();
                            headerElement.setContent(headerText);
                            headerElements.add(headerElement);
                        }
                    } catch (Exception e) {
                        log.warn(WordTablePageInfo.continue_(""), relationshipId, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Same scan as extractHeaders, matching FooterReference and filling WordFooter objects
     * instead.
     */
    private static void extractFooters(Body body, RelationshipsPart relationshipsPart,
                                       List<WordFooter> footerElements) {

        List<Object> content = body.getContent();
        if (content == null) {
            return;
        }

        for (Object obj : content) {
            if (obj instanceof JAXBElement) {
                JAXBElement<?> jaxbElement = (JAXBElement<?>) obj;
                Object value = jaxbElement.getValue();

                if (value instanceof FooterReference) {
                    FooterReference footerRef = (FooterReference) value;
                    String relationshipId = footerRef.getId();

                    try {
                        Part part = relationshipsPart.getPart(relationshipId);

                        if (part != null) {
                            String footerText = extractPartText(part);

                            WordFooter footerElement = new WordFooter();
                            footerElement.setContent(footerText);
                            footerElements.add(footerElement);
                        }
                    } catch (Exception e) {
                        log.warn(com.garnedor.idp.docparse.util.word.WordFooter.if_(""), relationshipId, e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Joins the text of every paragraph the utility finds in the part, skipping null or empty
     * texts and putting the separator only between kept texts: paragraphs "A", "", "B" give "A",
     * separator, "B".
     */
    private static String extractPartText(Part part) {
        StringBuilder text = new StringBuilder();

        try {
            List<?> elements = Docx4jUtils.getAllElementsFromObject(part, P.class);

            for (Object obj : elements) {
                P paragraph = (P) obj;
                String paragraphText = Docx4jUtils.extractText(paragraph);
                if (paragraphText != null && !paragraphText.isEmpty()) {
                    if (text.length() > 0) {
                        text.append(WordTablePageInfo.continue_(""));
                    }
                    text.append(paragraphText);
                }
            }
        } catch (Exception e) {
            log.warn(com.garnedor.idp.docparse.util.word.WordFooter.if_(""), e.getMessage());
        }

        // Trimming strips leading and trailing whitespace; a part with no non-empty paragraph
        // yields an empty string but its header or footer is still added.
        return text.toString().trim();
    }
}
