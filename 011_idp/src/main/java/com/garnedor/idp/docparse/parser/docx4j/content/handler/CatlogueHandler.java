/*
 * Turns a table-of-contents content control (SdtBlock) into a list of WordElementFormatInfo
 * entries, one per paragraph with non-blank text, each tagged as a directory title, a directory
 * entry or a plain paragraph. handle walks the block's children in order and calls
 * buildElementFormatInfo for each paragraph. That method picks the runs that carry text, gathers
 * font data through collectTextProperties and createTextProperty, joins and trims the text, and
 * fills spacing, indent, alignment and title level from the paragraph style. Under two conditions
 * handle instead passes the whole element to the ParagraphHandler. The fields index,
 * maxCatalogLevel and maxCatalogLevelStyle live on the handler instance and carry over from one
 * block to the next, while the directory-title marker is kept in the shared DocxConfiguration.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import com.alibaba.fastjson.JSON;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.location.TableLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.FontStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.SpacingStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.RuleSettings;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBElement;

import org.docx4j.TextUtils;
import org.docx4j.dml.picture.Pic;
import org.docx4j.wml.ArrayListWml;
import org.docx4j.wml.CTTabStop;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 处理目录内容控件（SdtBlock）中的段落
 */
public class CatlogueHandler implements ContentHandler {
    private static final Logger log = LoggerFactory.getLogger(CatlogueHandler.class);
    private final DocxConfiguration configuration;
    /**
     * Running paragraph counter written into each ParaLocation. It is incremented for every
     * paragraph processed, including blank ones that are then dropped, and is never reset, so
     * numbering continues across blocks.
     */
    private int index = 0;
    /**
     * Catalogue level reported by CheckUtil for the most recently built paragraph. Each
     * buildElementFormatInfo call overwrites it, so after the loop in handle it reflects only the
     * last paragraph.
     */
    private int maxCatalogLevel = 0;
    public static final String catalog1 = "";
    public static final String catalog2 = "";
    public static final String catalog0 = "";
    /**
     * Highest title level parsed from a style id or style name so far. It is only ever raised
     * through Math.max, and handle uses it as a fallback when maxCatalogLevel ends at 0.
     */
    private int maxCatalogLevelStyle = 0;

    public CatlogueHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }


    /**
     * 仅处理 SdtBlock 元素
     *
     * @param element 文档元素
     * @return 是否为 SdtBlock
     */
    @Override
    public boolean support(Object element) {
        return (element instanceof SdtBlock);
    }

    /**
     * Returns the directory entries of the block, not the contents list; contents only receives
     * pictures added by collectTextProperties. isSecondDir becomes true once a directory title has
     * been seen, either here or through the configuration from an earlier block. mainDir becomes 1
     * once an entry is classified as main_dir. Together they decide whether an outline-level
     * paragraph still redirects the block to the ParagraphHandler.
     */
    @Override
    public List<WordBaseInfo> handle(Object element, int tableIndex, List<WordBaseInfo> contents, int tableDepth,
                                     WordFormatInfo wordFormatInfo, Object parent, Map<String, RuleSettings> senFormatPathList, FileBytesInfo fileBytesInfo) throws Exception {
        ParagraphHandler paragraphHandler = configuration.getParagraphHandler();
        // When this configuration content is set, the block is not treated as a directory at all,
        // and the ParagraphHandler builds the result from the untouched element.
        if (configuration.getContent(FormulaProperty.final_("")) != null) {
            return paragraphHandler.handle(element, tableIndex, contents, tableDepth, wordFormatInfo, parent, senFormatPathList, fileBytesInfo);
        }
        List<WordBaseInfo> textList = new ArrayList<>();
        WordElementFormatInfo instance = null;
        SdtBlock block = (SdtBlock)element;
        ArrayListWml contentWmls = (ArrayListWml)block.getSdtContent().getContent();
        int mainDir = 0;
        boolean isSecondDir = false;
        int i = 0;

        while(true) {
            if (i >= contentWmls.size()) {
                // Fallback for when the last paragraph gave no catalogue level but some style
                // yielded one. For example, with maxCatalogLevelStyle 3, the first main_dir_title
                // entry gets 3 as its max level; only that first entry is updated.
                if (this.maxCatalogLevel == 0 && this.maxCatalogLevelStyle > 0) {
                    Iterator iterator = textList.iterator();

                    while(iterator.hasNext()) {
                        WordBaseInfo wordBaseInfo1 = (WordBaseInfo)iterator.next();
                        if (wordBaseInfo1 instanceof WordElementFormatInfo) {
                            WordElementFormatInfo wordElementFormatInfo = (WordElementFormatInfo)wordBaseInfo1;
                            // Every entry in textList had its WordNumberInfo set before being
                            // added, so getNumberInfo is not null here.
                            if (wordElementFormatInfo.getNumberInfo().getParaType().equals("main_dir_title")) {
                                wordElementFormatInfo.setMaxCatalogLevel(this.maxCatalogLevelStyle);
                                return textList;
                            }
                        }
                    }
                }

                return textList;
            }

            // Only children whose runtime class simple name equals the value from while_ are cast
            // to P. Any other child is skipped but still advances i, so location indices keep
            // matching positions in the SDT content.
            if (contentWmls.get(i).getClass().getSimpleName().equals(SetListItemLevelUtil.while_(""))) {
                P p = (P)contentWmls.get(i);
                PPr pPr = p.getPPr();
                Style style = this.getParagraphStyle(pPr);
                String nextStyleId;
                // Without a pStyle, the configuration's next style id, when non-empty, supplies
                // the style.
                if (style == null && StringUtils.isNotEmpty(nextStyleId = this.configuration.getNextStyleId())) {
                    style = this.configuration.getStyle(nextStyleId);
                }

                // 目录标题之前出现大纲级别段落，按普通段落处理整个块
                int outline = paragraphHandler.getOutlineLvl(pPr, style);
                // Only levels 1 to 9 count. mainDir and isSecondDir change only after a non-blank
                // paragraph is classified or a title is already in the configuration, so this can
                // fire only before that point. When it fires, everything built so far for the
                // block is discarded.
                if (outline > 0 && outline < 10 && !isSecondDir && mainDir == 0) {
                    return paragraphHandler.handle(element, tableIndex, contents, tableDepth, wordFormatInfo, parent, senFormatPathList, fileBytesInfo);
                }

                // Built for every paragraph even when its text turns out blank, so the side
                // effects on maxCatalogLevel and maxCatalogLevelStyle happen for blank paragraphs
                // too.
                instance = this.buildElementFormatInfo(p, style, textList, contents);
                // Only the first tab stop is checked; its leader value, if any, becomes the
                // placeholder.
                if (pPr != null && pPr.getTabs() != null && pPr.getTabs().getTab() != null && pPr.getTabs().getTab().size() > 0 && pPr.getTabs().getTab().get(0) != null && ((CTTabStop)pPr.getTabs().getTab().get(0)).getLeader() != null) {
                    instance.setPlaceHolder(((CTTabStop)pPr.getTabs().getTab().get(0)).getLeader().value());
                }

                ParaLocation paraLocation = new ParaLocation();
                paraLocation.setType("para");
                // The index is taken before the blank-text check, so blank paragraphs still
                // consume a number and kept entries can show gaps, for example 0, 2, 3.
                paraLocation.setIndex(this.index++);
                paraLocation.setPoiIndex(tableIndex);
                TableLocation location = new TableLocation();
                // TableLocation records i, the child's position inside the SDT content, and is
                // stored as a JSON string in the para location.
                location.setIndex(i);
                location.setType(FormulaProperty.final_(""));
                paraLocation.setTableIndex(JSON.toJSONString(location));
                // Paragraphs with blank text are left out of textList entirely.
                if (StringUtils.isNotBlank(instance.getParagraph())) {
                    instance.setParaLocation(paraLocation);
                    WordNumberInfo wordNumberInfo = new WordNumberInfo();
                    // strChk is the text with certain substrings removed; it is compared below
                    // against two marker values to spot the directory title line.
                    String strChk = instance.getParagraph().replaceAll(SetListItemLevelUtil.while_(""), "").replaceAll(FormulaProperty.final_(""), "").replaceAll(SetListItemLevelUtil.while_(""), "");
                    // A title already recorded in the configuration, possibly by an earlier block,
                    // makes every following non-blank paragraph here a directory entry.
                    if (this.configuration.getContent("main_dir_title") != null) {
                        isSecondDir = true;
                    }

                    // A marker line becomes main_dir_title and stores tableIndex in the
                    // configuration when no title is recorded yet; once one is recorded, a marker
                    // line is classified main_dir instead. Example: a marker line followed by two
                    // entries yields main_dir_title, main_dir, main_dir.
                    if (FormulaProperty.final_("").equals(strChk) || SetListItemLevelUtil.while_("").equals(strChk)) {
                        isSecondDir = true;
                        if (this.configuration.getContent("main_dir_title") != null) {
                            wordNumberInfo.setParaType("main_dir");
                            mainDir = 1;
                        } else {
                            wordNumberInfo.setParaType("main_dir_title");
                            this.configuration.addContent("main_dir_title", tableIndex);
                        }
                    } else if (isSecondDir) {
                        wordNumberInfo.setParaType("main_dir");
                        mainDir = 1;
                    } else {
                        // Before any title is seen, non-blank paragraphs become plain para
                        // entries.
                        wordNumberInfo.setParaType("para");
                    }

                    instance.setNumberInfo(wordNumberInfo);
                    textList.add(instance);
                }
            }

            ++i;
        }
    }

    /**
     * Tries five patterns in the fixed order 1, 3, 2, 5, 4 and replaces the text with group 1 of
     * the first one that finds a match. When none matches, the text is returned unchanged.
     */
    private String extractTitleText(String text) {
        Pattern pattern1 = Pattern.compile("");
        Pattern pattern2 = Pattern.compile(FormulaProperty.final_(""));
        Pattern pattern3 = Pattern.compile(SetListItemLevelUtil.while_(""));
        Pattern pattern4 = Pattern.compile(FormulaProperty.final_(""));
        Pattern pattern5 = Pattern.compile(SetListItemLevelUtil.while_(""));
        Matcher matcher = pattern1.matcher(text);
        Matcher matcher2 = pattern2.matcher(text);
        Matcher matcher3 = pattern3.matcher(text);
        Matcher matcher4 = pattern4.matcher(text);
        Matcher matcher5 = pattern5.matcher(text);
        if (matcher.find()) {
            text = matcher.group(1);
        } else if (matcher3.find()) {
            text = matcher3.group(1);
        } else if (matcher2.find()) {
            text = matcher2.group(1);
        } else if (matcher5.find()) {
            text = matcher5.group(1);
        } else if (matcher4.find()) {
            text = matcher4.group(1);
        }

        return text;
    }

    /**
     * Resolves the paragraph's own style through the configuration, using the pStyle id. It
     * returns null when there are no paragraph properties or no pStyle, which lets handle fall
     * back to the next style id.
     */
    private Style getParagraphStyle(PPr pPr) {
        if (pPr == null) {
            return null;
        } else {
            PPrBase.PStyle pStyle = pPr.getPStyle();
            return pStyle == null ? null : this.configuration.getStyle(pStyle.getVal());
        }
    }

    /**
     * Builds one entry from paragraph p. It selects the text-bearing runs and derives font
     * properties and text. When the configuration allows, it then applies spacing, indentation,
     * alignment, style name, title level and the second-directory flag. contents receives any
     * pictures found, and textList is only read, to pass maxCatalogLevel to a directory title.
     */
    private WordElementFormatInfo buildElementFormatInfo(P p, Style style, List<WordBaseInfo> textList, List<WordBaseInfo> contents) {
        WordElementFormatInfo wordElementFormatInfo = new WordElementFormatInfo();
        SpacingProperty spacingProperty = new SpacingProperty();
        wordElementFormatInfo.setSpacingProperty(spacingProperty);
        if (p != null) {
            // maxCatalogLevel is recomputed from the paragraph's string form on each call, so a
            // later paragraph with level 0 erases an earlier positive value.
            this.maxCatalogLevel = CheckUtil.getCatalogueMaxLevel(p.toString());
        }

        // A positive level is pushed to the first main_dir_title already in textList. The current
        // paragraph is not in textList yet, so it never receives the value from its own call.
        if (this.maxCatalogLevel > 0) {
            Iterator iterator = textList.iterator();

            while(iterator.hasNext()) {
                WordBaseInfo wordBaseInfo1 = (WordBaseInfo)iterator.next();
                if (wordBaseInfo1 instanceof WordElementFormatInfo) {
                    WordElementFormatInfo wordElementFormatInfo1 = (WordElementFormatInfo)wordBaseInfo1;
                    if (wordElementFormatInfo1.getNumberInfo().getParaType().equals("main_dir_title")) {
                        wordElementFormatInfo1.setMaxCatalogLevel(this.maxCatalogLevel);
                        break;
                    }
                }
            }
        }

        List<R> textRuns = new ArrayList();
        List<Object> list = p.getContent();
        // isPageY is set once a run whose text contains a particular marker is found. From then on
        // every later run's loop stops at its first check, so no further runs are collected and
        // the entry text ends there.
        boolean isPageY = false;

        for(int i = 0; i < list.size(); ++i) {
            Object o = list.get(i);
            if (o instanceof R) {
                R run = (R)o;
                Iterator runIterator = run.getContent().iterator();

                while(runIterator.hasNext()) {
                    Object obj = runIterator.next();
                    if (isPageY) {
                        break;
                    }

                    // Within a direct run, the first child whose element name passes either check
                    // decides the outcome: the first check can only set isPageY and never collects
                    // the run, while the second adds the run. The breaks mean each run is added at
                    // most once.
                    if (obj instanceof JAXBElement && ((JAXBElement)obj).getName().getLocalPart().equals(FormulaProperty.final_(""))) {
                        if (TextUtils.getText(run).contains(SetListItemLevelUtil.while_(""))) {
                            isPageY = true;
                        }
                        break;
                    }

                    if (obj instanceof JAXBElement && ((JAXBElement)obj).getName().getLocalPart().equals(FormulaProperty.final_(""))) {
                        textRuns.add(run);
                        break;
                    }
                }
            } else if (o instanceof JAXBElement && ((JAXBElement)o).getName().getLocalPart().equals(SetListItemLevelUtil.while_(""))) {
                P.Hyperlink hl = (P.Hyperlink)((JAXBElement)o).getValue();
                List<Object> runs = hl.getContent();
                Iterator hyperlinkIterator = runs.iterator();

                while(hyperlinkIterator.hasNext()) {
                    Object run = hyperlinkIterator.next();
                    if (run instanceof R) {
                        R run2 = (R)run;
                        Iterator runIterator = run2.getContent().iterator();

                        while(runIterator.hasNext()) {
                            Object obj = runIterator.next();
                            if (isPageY) {
                                break;
                            }

                            if (obj instanceof JAXBElement && ((JAXBElement)obj).getName().getLocalPart().equals(FormulaProperty.final_(""))) {
                                // A child passing the first check is collected only if it also
                                // passes the second one; otherwise the scan moves on to the next
                                // child of the same run.
                                if (obj instanceof JAXBElement && ((JAXBElement)obj).getName().getLocalPart().equals(SetListItemLevelUtil.while_(""))) {
                                    textRuns.add(run2);
                                    break;
                                }
                                continue;
                            }

                            if (obj instanceof JAXBElement && ((JAXBElement)obj).getName().getLocalPart().equals(SetListItemLevelUtil.while_("")) && TextUtils.getText(run2).contains(FormulaProperty.final_(""))) {
                                isPageY = true;
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Text properties, joined text and extracted title are computed whatever the configuration
        // check below decides.
        List<TextProperty> textProperties = this.collectTextProperties(textRuns, p, contents, style);
        wordElementFormatInfo.setTextProperties(textProperties);
        String text = this.joinText(textProperties);
        text = this.extractTitleText(text);
        wordElementFormatInfo.setParagraph(text);
        // Style-based formatting runs when the first content key is absent. When that key is
        // present, it runs only if the second key holds Boolean true.
        if (this.configuration.getContent(FormulaProperty.final_("")) == null || (Boolean)this.configuration.getContent(SetListItemLevelUtil.while_(""))) {
            SpacingStyleHandler spacingStyleHandler = this.configuration.getSpacingStyleHandler();
            spacingStyleHandler.handle(p, style, spacingProperty);
            // The indent handler gets a fresh WordNumberInfo that this method does not keep, so
            // anything written into it is dropped.
            this.configuration.getIndStyleHandler().handle(p, style, spacingProperty, textProperties, new WordNumberInfo());
            wordElementFormatInfo.setJustification(this.toJustification(spacingProperty.getTextAlignment()));
            if (style != null) {
                spacingProperty.setStyleName(style.getStyleId());
                String str;
                // The title level comes from the style id first and from the style name second.
                // After a prefix is removed, a remainder that matches the pattern and is shorter
                // than three characters is parsed as the level. For example, if the remainder is 2
                // and matches, titleLevel becomes 2 and maxCatalogLevelStyle becomes at least 2.
                if (StringUtils.isNotBlank(style.getStyleId()) && style.getStyleId().toUpperCase().startsWith(FormulaProperty.final_(""))) {
                    str = style.getStyleId().replace(SetListItemLevelUtil.while_(""), "").trim();
                    if (str.matches(FormulaProperty.final_("")) && str.length() < 3) {
                        wordElementFormatInfo.setTitleLevel((short)Integer.parseInt(str));
                        this.maxCatalogLevelStyle = Math.max(this.maxCatalogLevelStyle, Integer.parseInt(str));
                    }
                } else if (style.getName() != null && StringUtils.isNotBlank(style.getName().getVal()) && style.getName().getVal().toUpperCase().startsWith(SetListItemLevelUtil.while_(""))) {
                    str = style.getName().getVal().toUpperCase().replace(FormulaProperty.final_(""), "").trim();
                    if (str.matches(SetListItemLevelUtil.while_("")) && str.length() < 3) {
                        wordElementFormatInfo.setTitleLevel((short)Integer.parseInt(str));
                        this.maxCatalogLevelStyle = Math.max(this.maxCatalogLevelStyle, Integer.parseInt(str));
                    }
                }

                // isSecondDirectory is set from a case-insensitive match of the style id against
                // one value.
                if (style.getStyleId().equalsIgnoreCase(FormulaProperty.final_(""))) {
                    wordElementFormatInfo.setIsSecondDirectory(true);
                } else {
                    wordElementFormatInfo.setIsSecondDirectory(false);
                }
            } else {
                // Paragraphs without a style get a fixed style name value.
                spacingProperty.setStyleName(SetListItemLevelUtil.while_(""));
            }
        }

        return wordElementFormatInfo;
    }

    /**
     * Each Text child of a run becomes a TextProperty whose index is the run's position in
     * textRuns, so several texts from one run share an index. Drawing or Pic children add no text.
     * Instead they append a WordPictureInfo, with that run position as poiIndex, to contents, the
     * caller's list, not to the returned one.
     */
    private List<TextProperty> collectTextProperties(List<R> textRuns, P p, List<WordBaseInfo> contents, Style currentStyle) {
        List<TextProperty> textProperties = new ArrayList<>();

        for(int i = 0; i < textRuns.size(); ++i) {
            TextProperty textProperty = null;
            R textRun = (R)textRuns.get(i);
            Iterator rPrIterator = textRun.getContent().iterator();

            while(rPrIterator.hasNext()) {
                Object object = rPrIterator.next();
                if (object instanceof JAXBElement) {
                    if (((JAXBElement)object).getValue() instanceof Text) {
                        textProperty = this.createTextProperty((Text)((JAXBElement)object).getValue(), textRun, p, currentStyle);
                        textProperty.setIndex(i);
                        textProperties.add(textProperty);
                    } else if (((JAXBElement)object).getValue() instanceof Drawing || ((JAXBElement)object).getValue() instanceof Pic) {
                        WordPictureInfo wordPictureInfo = new WordPictureInfo();
                        ParaLocation paraLocation = new ParaLocation();
                        paraLocation.setPoiIndex(i);
                        wordPictureInfo.setParaLocation(paraLocation);
                        contents.add(wordPictureInfo);
                    }
                }
            }
        }

        return textProperties;
    }

    /**
     * Maps an alignment string to a code from 0 to 4 by matching its hash and then confirming with
     * equals, so a hash collision cannot select the wrong code. An empty or unrecognised value
     * yields -1.
     */
    private int toJustification(String textAlignment) {
        if (StringUtils.isNotEmpty(textAlignment)) {
            byte alignmentType = -1;
            switch(textAlignment.hashCode()) {
                case -1480972831:
                    if (textAlignment.equals(SetListItemLevelUtil.while_(""))) {
                        alignmentType = 4;
                    }
                    break;
                case -1364013995:
                    if (textAlignment.equals(FormulaProperty.final_(""))) {
                        alignmentType = 1;
                    }
                    break;
                case 3029889:
                    if (textAlignment.equals(FormulaProperty.final_(""))) {
                        alignmentType = 3;
                    }
                    break;
                case 108511772:
                    if (textAlignment.equals(SetListItemLevelUtil.while_(""))) {
                        alignmentType = 2;
                    }
                    break;
                case 3317767:
                    if (textAlignment.equals(SetListItemLevelUtil.while_(""))) {
                        alignmentType = 0;
                    }
            }

            // Returns the chosen code unchanged, with -1 as the default.
            switch(alignmentType) {
                case 0:
                    return 0;
                case 1:
                    return 1;
                case 2:
                    return 2;
                case 3:
                    return 3;
                case 4:
                    return 4;
                default:
                    return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Copies the text value and asks FontStyleHandler for font name, size, bold and italic, given
     * the run, paragraph and style. A font name containing a marker is split in two: the first
     * part goes to fontNames and the second to westNames. Otherwise the whole name goes to
     * fontNames.
     */
    private TextProperty createTextProperty(Text text, R textRun, P p, Style currentStyle) {
        FontStyleHandler fontStyleHandler = this.configuration.getFontStyleHandler();
        TextProperty textProperty = new TextProperty();
        textProperty.setText(text.getValue());
        String fontName = fontStyleHandler.handleFontName(text, textRun, p, currentStyle);
        if (fontName.contains(SetListItemLevelUtil.while_(""))) {
            String[] fontNames = fontName.split(FormulaProperty.final_(""));
            textProperty.setFontNames(fontNames[0]);
            textProperty.setWestNames(fontNames[1]);
        } else {
            textProperty.setFontNames(fontName);
        }

        textProperty.setFontSize(fontStyleHandler.handleFontSize(textRun, p, currentStyle));
        textProperty.setBold(fontStyleHandler.handleFontBold(textRun, p, currentStyle));
        textProperty.setItalic(fontStyleHandler.handleFontItalic(textRun, p, currentStyle));
        return textProperty;
    }

    /**
     * Concatenates the texts of all properties in order after stripping one substring from each;
     * an empty list gives an empty string.
     */
    private String joinText(List<TextProperty> propertyList) {
        String text = "";

        String t;
        for(Iterator iterator = propertyList.iterator(); iterator.hasNext(); text = text + t) {
            TextProperty textProperty = (TextProperty)iterator.next();
            t = textProperty.getText().replace(FormulaProperty.final_(""), "");
        }

        return text;
    }
}
