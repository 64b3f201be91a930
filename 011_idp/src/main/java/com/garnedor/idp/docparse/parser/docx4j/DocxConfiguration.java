/*
 * Per-document context that wraps a docx4j MainDocumentPart and is shared by the parsing helpers.
 * The constructor builds each handler, factory and parser, passes each one this same object, and
 * so lets them call back for styles, numbering, theme fonts and one another. It also keeps a
 * string-keyed map for parsed content and a mutable nextStyleId slot that callers set, read and
 * clear. A system-parameter map is fetched through Spring once, at construction.
 */
package com.garnedor.idp.docparse.parser.docx4j;

import com.garnedor.idp.common.entity.dto.SysParamDto;
import com.garnedor.idp.common.service.SysParamService;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ContentHandlerFactory;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.ParagraphHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.FontStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.IndStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.ListItemHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.SpacingStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.StyleValueHandler;
import com.garnedor.idp.docparse.parser.docx4j.number.NumFactory;
import com.garnedor.idp.docparse.parser.docx4j.number.NumPr;
import com.garnedor.idp.docparse.parser.docx4j.util.DocxFieldNumberParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.docx4j.dml.BaseStyles;
import org.docx4j.docProps.extended.Properties;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.openpackaging.parts.WordprocessingML.NumberingDefinitionsPart;
import org.docx4j.openpackaging.parts.WordprocessingML.StyleDefinitionsPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.wml.CTLanguage;
import org.docx4j.wml.DocDefaults;
import org.docx4j.wml.Numbering;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.STTheme;
import org.docx4j.wml.Style;
import org.docx4j.wml.Styles;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocxConfiguration {
    private final MainDocumentPart document;

    private final ListItemHandler listItemHandler;
    //样式 id集合
    private final StyleDefinitionsPart stylesCollection;
    //内容处理器
    private final ContentHandlerFactory contentHandlerFactory;
    private final SpacingStyleHandler spacingStyleHandler;
    private final NumFactory factory;
    private final IndStyleHandler indStyleHandler;
    private final RelationshipsPart relationshipsPart;
    private final FontStyleHandler fontStyleHandler;
    private final DocxFieldNumberParser docxFieldNumberParser;
    private final StyleValueHandler valueHandler;
    /**
     * Mutable state that sits outside the constructor. It stays null until setNextStyleId is
     * called, and removeNextId sets it back to null. Every helper that holds this configuration
     * sees the same value.
     */
    private String nextStyleId;
    private static final Logger log = LoggerFactory.getLogger(DocxConfiguration.class);
    private Map<String, String> sysParamDtos;
    /**
     * A plain HashMap keyed by string. When the same key is stored twice, the last value wins, and
     * values come back as Object for callers to cast.
     */
    private final Map<String, Object> contentOfWord;
    private final Properties properties;

    public Properties getProperties() {
        return properties;
    }

    public void addContent(String key, Object value) {
        contentOfWord.put(key, value);
    }

    public ListItemHandler getListItemHandler() {
        return listItemHandler;
    }

    public RelationshipsPart getRelationshipsPart() {
        return relationshipsPart;
    }

    public ParagraphHandler getParagraphHandler() {
        return contentHandlerFactory.getParagraphHandler();
    }

    public Map<String, String> getSysParamMap() {
        return sysParamDtos;
    }

    public DocxConfiguration(MainDocumentPart document, Properties properties) {
        this.document = document;
        // stylesCollection and relationshipsPart come straight from the document part.
        // getNormalStyle, getDefaultStyle and getStyle all read through stylesCollection.
        this.stylesCollection = document.getStyleDefinitionsPart();
        // Each helper receives this object before construction has finished. contentOfWord,
        // properties and sysParamDtos are assigned only afterwards, so a helper constructor that
        // read getContent, getProperties or getSysParamMap would find them unset.
        this.contentHandlerFactory = new ContentHandlerFactory(this);
        this.factory = new NumFactory(this);
        this.relationshipsPart = document.getRelationshipsPart();
        this.fontStyleHandler = new FontStyleHandler(this);
        this.spacingStyleHandler = new SpacingStyleHandler(this);
        this.indStyleHandler = new IndStyleHandler(this);
        this.valueHandler = new StyleValueHandler(this);
        this.docxFieldNumberParser = new DocxFieldNumberParser(this);
        this.listItemHandler = new ListItemHandler(this);
        this.contentOfWord = new HashMap<>();
        this.properties = properties;
        // A Spring context must be available when this runs, because SpringUtils.getBean is called
        // inside the constructor.
        this.sysParamDtos = implements_();
    }

    public NumPr getNumpr(PPrBase.NumPr numPr, Style style) {
        return new NumPr(this, numPr, style);
    }

    /**
     * A key that was never added returns null, the same as a key stored with a null value.
     */
    public Object getContent(String key) {
        return contentOfWord.get(key);
    }

    public Numbering numbering() {
        NumberingDefinitionsPart numberingDefinitionsPart = document.getNumberingDefinitionsPart();
        // A document without a numbering part gets a fresh, empty Numbering rather than null, so
        // callers can read it without a null check.
        if (numberingDefinitionsPart == null) {
            return new Numbering();
        }
        try {
            return numberingDefinitionsPart.getContents();
        } catch (Docx4JException e) {
            // A read failure is rethrown as an unchecked exception. This differs from the style
            // getters, which log the error and return null.
            throw new RuntimeException(e);
        }
    }

    public MainDocumentPart getDocument() {
        return document;
    }

    public DocxFieldNumberParser getDocxFieldNumberParser() {
        return docxFieldNumberParser;
    }

    public IndStyleHandler getIndStyleHandler() {
        return indStyleHandler;
    }

    public NumFactory getNumFactory() {
        return factory;
    }

    public SpacingStyleHandler getSpacingStyleHandler() {
        return spacingStyleHandler;
    }

    public ContentHandler getHandler(Object content) {
        return contentHandlerFactory.getHandler(content);
    }

    public FontStyleHandler getFontStyleHandler() {
        return fontStyleHandler;
    }

    public StyleValueHandler getValueHandler() {
        return valueHandler;
    }

    public Style getNormalStyle() {
        Styles contents;
        try {
            contents = stylesCollection.getContents();
            // A missing or empty style list returns null before the stream runs.
            if (contents == null || contents.getStyle() == null || contents.getStyle().isEmpty()) {
                return null;
            }
            // Returns the first style, in document order, whose type equals the StyleValueHandler
            // constant and that is flagged as default. It returns null when none matches or when
            // reading the styles fails.
            return contents.getStyle().stream().filter(style -> {
                if (StyleValueHandler.break_("").equals(style.getType())
                        && style.isDefault()) {
                    return true;
                }
                return false;
            }).findFirst().orElse(null);
        } catch (Docx4JException e) {
            log.error(StyleValueHandler.break_(""), e);
            return null;
        }
    }

    public DocDefaults getDefaultStyle() {
        DocDefaults docDefaults = null;
        try {
            Styles contents = stylesCollection.getContents();
            // contents is not null-checked here. Only a Docx4JException is caught, and in that
            // case the method logs it and returns null.
            docDefaults = contents.getDocDefaults();
        } catch (Docx4JException e) {
            log.error(StyleValueHandler.break_(""), e);
        }
        return docDefaults;
    }


    public Style getStyle(String styleId) {
        // A lookup by style id, delegated to docx4j's style definitions part.
        return stylesCollection.getStyleById(styleId);
    }

    public String getNextStyleId() {
        return nextStyleId;
    }

    public void removeNextId() {
        this.nextStyleId = null;
    }

    public void setNextStyleId(String nextStyleId) {
        this.nextStyleId = nextStyleId;
    }

    public String getFont(org.docx4j.wml.STTheme theme, CTLanguage lang) {
        try {
            // A document with no theme part returns null without calling getFont. Any exception
            // from the theme lookup is logged, and the method also returns null.
            if (document.getThemePart() == null) {
                return null;
            }
            return document.getThemePart().getFont(theme, lang);
        } catch (Exception e) {
            log.error(StyleValueHandler.break_(""), e);
        }
        return null;
    }

    private Map<String, String> implements_() {
        // Builds a query with exactly one parameter key and returns whatever getListBatch maps for
        // it. This runs once per configuration, so parameter changes made later are not seen by
        // this instance.
        SysParamService bean = SpringUtils.getBean(SysParamService.class);
        List<String> list = new ArrayList<>();
        list.add(StyleValueHandler.break_(""));
        SysParamDto sysParamDto = new SysParamDto();
        sysParamDto.setParamKeys(list);
        return bean.getListBatch(sysParamDto);
    }

    public BaseStyles.FontScheme getFontTheme() {
        // A document without a theme part yields null instead of a font scheme.
        if (document.getThemePart() == null) {
            return null;
        }
        return document.getThemePart().getFontScheme();
    }
}
