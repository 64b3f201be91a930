/*
 * Turns one docx4j paragraph, or the first paragraph inside a block content control, into
 * style-review records. The main record is a WordElementFormatInfo with text runs and fonts,
 * spacing, indentation, justification, numbering and a paragraph type, and each embedded picture
 * or VML object adds a WordPictureInfo. handle drives the flow: it resolves the style and outline
 * level, guesses a type from the text and strips hyperlink and field runs. It then calls
 * handleText, which gets numbering through buildNumberInfo and its helpers and gathers runs and
 * pictures through collectTextProperties. The fields previousInfo, previousNumPr, paragraphIndex,
 * extraTitleLevel and beforeParaType carry context from one paragraph to the next, and the
 * DocxConfiguration content map holds per-index markers, positions and levels that later
 * paragraphs read back, so one instance must see a document's paragraphs in order; the docx4j
 * paragraph is modified in place while it is read.
 */
package com.garnedor.idp.style.review.word.docx.content.handler;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.po.DocFileImageInfoPo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.entity.util.docparse.word.WordFieldPositionInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.common.service.impl.DocFileImageInfoServiceImpl;
import com.garnedor.idp.common.util.SpringUtils;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.properties.FormulaProperty;
import com.garnedor.idp.style.api.dto.properties.SpacingProperty;
import com.garnedor.idp.style.api.dto.properties.TextProperty;
import com.garnedor.idp.style.api.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordFormatInfo;
import com.garnedor.idp.style.api.dto.word.WordPictureInfo;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;
import com.garnedor.idp.style.review.word.docx.content.formulahandler.FormulaHandler;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.FontStyleHandler;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.IndStyleHandler;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.ListItemHandler;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.SpacingStyleHandler;
import com.garnedor.idp.style.review.word.docx.number.AbstractNumWrapper;
import com.garnedor.idp.style.review.word.docx.number.NumPr;
import com.garnedor.idp.style.review.word.docx.util.SetListItemLevelUtil;
import com.garnedor.idp.style.util.CheckFontUtil;
import com.garnedor.idp.style.util.CheckUtil;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFStyle;
import org.docx4j.TextUtils;
import org.docx4j.com.microsoft.schemas.office.word.x2010.wordprocessingShape.CTTextboxInfo;
import org.docx4j.com.microsoft.schemas.office.word.x2010.wordprocessingShape.CTWordprocessingShape;
import org.docx4j.dml.CTPositiveSize2D;
import org.docx4j.dml.CTTransform2D;
import org.docx4j.dml.picture.Pic;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.mce.AlternateContent;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.docx4j.vml.CTImageData;
import org.docx4j.vml.CTShape;
import org.docx4j.w14.CTWordContentPart;
import org.docx4j.wml.ArrayListWml;
import org.docx4j.wml.CTObject;
import org.docx4j.wml.CTSmartTagRun;
import org.docx4j.wml.CTTxbxContent;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.Pict;
import org.docx4j.wml.R;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.SdtBlock;
import org.docx4j.wml.SdtContent;
import org.docx4j.wml.SdtRun;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * 段落解析
 */
public class ParagraphHandler implements ContentHandler {

    private static final Logger log = LoggerFactory.getLogger(ParagraphHandler.class);

    /**
     * Shared with the other handlers: supplies styles, value lookup, style handlers, the numbering
     * resolver and the relationships part, and its content map is the scratch store where this
     * class writes per-paragraph markers keyed by index and reads them back on later calls.
     */
    private final DocxConfiguration configuration;
    /**
     * Last paragraph that had non-empty text; finishNumberInfo and setParentInfo read its index
     * and numbering to decide group membership and parent links. Paragraphs that end up with empty
     * text do not replace it.
     */
    private WordBaseInfo previousInfo;
    /**
     * Numbering of the last paragraph that went through finishNumberInfo, null when it had none;
     * compared with the current numbering through isBelongGroup to tell a continued list from a
     * new one.
     */
    private NumPr previousNumPr;
    private PPr previousPPr;
    /**
     * Running position counter for ParaLocation.index. handle adds one for each paragraph that
     * contained a P, each picture adds one more in collectTextProperties, and createPicInfo adds
     * another when text came before the picture, so the value is not a paragraph count.
     */
    private int paragraphIndex = 0;
    /**
     * Zero until handle meets a paragraph with outline level 1 or more whose text equals one of
     * two marker values; it then holds that level, so the first later paragraph whose outline
     * level is at least this large closes the range recorded in WordFormatInfo.
     */
    private int extraTitleLevel = 0;
    /**
     * Type that resolveParaTypeFromText gave the previous paragraph; the next call reads it before
     * handle overwrites it.
     */
    private String beforeParaType;
    /**
     * Compiled once from a constant; extractChapterNo concatenates every match it finds in a
     * paragraph's text.
     */
    private static final Pattern CHAPTER_NO_REG = Pattern.compile(AbstractNumWrapper.enum_(""));


    /**
     * Lookup passed to the configuration's value handler: yields a style's numbering properties
     * whatever they hold, including a numPr that has no numId.
     */
    private static final Function<Style, PPrBase.NumPr> numPrValueFunc = (style) -> {
        PPr pPr = style.getPPr();
        if (pPr != null) {
            return pPr.getNumPr();
        }
        return null;
    };

    /**
     * Stricter variant that yields null unless the numPr carries a numId; buildNumberInfo runs it
     * as a second lookup when the first one came back with a numPr lacking a numId.
     */
    private static final Function<Style, PPrBase.NumPr> numPrValueFuncNull = (style) -> {
        PPr pPr = style.getPPr();
        if (pPr != null && pPr.getNumPr() != null && pPr.getNumPr().getNumId() != null) {
            return pPr.getNumPr();
        }
        return null;
    };

    public ParagraphHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Only docx4j P objects are claimed here, although handle also unwraps an SdtBlock when one is
     * passed to it.
     */
    @Override
    public boolean support(Object object) {
        return object instanceof P;
    }

    /**
     * 段落处理
     */
    @Override
    public List<WordBaseInfo> handle(Object obj, int currentIndex, List<WordBaseInfo> wordBaseInfo, int poiIndex,
                                     WordFormatInfo wordFormatInfo, Object pre, Map<String, ExtractSettings> ruleMap, FileBytesInfo fileInfo) throws Exception {

        // Result list for this paragraph. It is also passed to handleText as photoIndexList, so
        // picture records are appended to it during run collection and the text record is added
        // afterwards.
        List<WordBaseInfo> baseInfos = new ArrayList<>();

        // 如果是控件
        P p = null;
        // A block content control is reduced to the first P directly in its content; later
        // paragraphs and nested structures inside the control are not processed by this call.
        if (obj instanceof SdtBlock) {
            SdtBlock sdtBlock = (SdtBlock) obj;
            SdtContent sdtContent = sdtBlock.getSdtContent();
            ArrayListWml arrayListWml = (ArrayListWml) sdtContent.getContent();
            for (int i = 0; i < arrayListWml.size(); i++) {
                Object content = arrayListWml.get(i);
                if (content instanceof P) {
                    p = (P) arrayListWml.get(i);
                    break;
                }
            }
        } else {
            p = (P) obj;
        }
        // Nothing to read: returns an empty list without touching paragraphIndex or the
        // configuration.
        if (null == p) {
            return baseInfos;
        }
        PPr pPr = p.getPPr();

        Style style = getStyleOf(pPr);

        log.info(NumPr.byte_("") + p);
        log.info(AbstractNumWrapper.enum_("") + currentIndex);
        log.info(NumPr.byte_("") + paragraphIndex);
        // 取得段落层次
        int outlineLevel = getOutlineLvl(pPr, style);
        // 根据段落文字判断段落类型
        String paraType = resolveParaTypeFromText(p, currentIndex, configuration.getContent(AbstractNumWrapper.enum_("")), pre);
        log.info(NumPr.byte_("") + paraType);
        // Stored right after it is computed, so the next paragraph's resolveParaTypeFromText
        // compares against this paragraph's text type.
        beforeParaType = paraType;
        // Hyperlink cleanup runs before field cleanup; both edit the paragraph's content list in
        // place, so the numbering, style and text steps below see the reduced paragraph.
        p = handleHyperlink(p);

        // 处理域
        p = cleanFieldRuns(p, false);

        // 记录首个大纲层次段落的位置
        if (outlineLevel > 0 && outlineLevel < 10) {
            // Outline levels 1 to 9 count as headings. Such a heading has its index stored under a
            // configuration key when the checked entry is still unset and its text type is not one
            // of the two excluded values.
            if (configuration.getContent(AbstractNumWrapper.enum_("")) == null &&
                    !paraType.equals(NumPr.byte_("")) &&
                    !paraType.equals(AbstractNumWrapper.enum_(""))) {
                configuration.addContent(NumPr.byte_(""), currentIndex);
            }
        }

        // The outline level doubles as handleText's listItemLevel, currentIndex is the poi index
        // used for all position bookkeeping, and wordBaseInfo holds the records of earlier
        // paragraphs that numbering looks back through.
        WordElementFormatInfo wordElementFormatInfo = handleText(p, style, outlineLevel, baseInfos, currentIndex, AbstractNumWrapper.enum_(""), wordBaseInfo, paraType, ruleMap, fileInfo, pre);
        WordNumberInfo numberInfo = wordElementFormatInfo.getNumberInfo();

        // 段落有内容时记录位置和类型
        if (StringUtils.isNotEmpty(wordElementFormatInfo.getParagraph())) {
            // A paragraph whose numbering type matches this marker records its index while the
            // checked entries are unset or empty.
            if (numberInfo != null && StringUtils.isNotEmpty(numberInfo.getParaType()) && numberInfo.getParaType().equals(NumPr.byte_(""))) {
                if (configuration.getContent(AbstractNumWrapper.enum_("")) == null || StringUtils.isEmpty(configuration.getContent(NumPr.byte_("")).toString())) {
                    configuration.addContent(AbstractNumWrapper.enum_(""), currentIndex);
                }
            }

            wordElementFormatInfo.setType(paraType);
            ParaLocation paraLocation = new ParaLocation();
            paraLocation.setIndex(paragraphIndex);
            paraLocation.setPoiIndex(currentIndex);
            wordElementFormatInfo.setParaLocation(paraLocation);
            previousInfo = wordElementFormatInfo;
            // When the last record is a picture carrying this particular text position, the text
            // record is slotted in just before that picture instead of after it. Example: with
            // [pictureA] in the list and pictureA holding that position, the list becomes [text,
            // pictureA].
            if (baseInfos.size() > 0 && baseInfos.get(baseInfos.size() - 1) instanceof WordPictureInfo &&
                    (((WordPictureInfo) baseInfos.get(baseInfos.size() - 1)).getTextPosition() != null && ((WordPictureInfo) baseInfos.get(baseInfos.size() - 1)).getTextPosition().equals(NumPr.byte_("")))) {
                baseInfos.add(baseInfos.size() - 1, wordElementFormatInfo);
            } else {
                baseInfos.add(wordElementFormatInfo);
            }
            // Per-index marker that buildNumberInfo and getPrevNonEmptyText read back for later
            // paragraphs: one value when this paragraph yielded more than one record (text plus
            // pictures) or has the matching numbering type, another otherwise.
            if (baseInfos.size() > 1) {
                configuration.addContent(String.valueOf(currentIndex), AbstractNumWrapper.enum_(""));
            } else if (numberInfo != null && StringUtils.isNotEmpty(numberInfo.getParaType()) && numberInfo.getParaType().equals(NumPr.byte_(""))) {
                configuration.addContent(String.valueOf(currentIndex), AbstractNumWrapper.enum_(""));
            } else {
                configuration.addContent(String.valueOf(currentIndex), NumPr.byte_(""));
            }
            // Tracks one extra-content range. Example: a level-2 heading at index 40 whose text
            // matches sets extraTitleLevel to 2 and extraStart to 40; body paragraphs at level -1
            // are passed over; a level-3 heading at 55 satisfies 3 >= 2 and sets extraEnd to 55.
            // extraEnd is written only once because it must still be null.
            if (extraTitleLevel == 0) {
                if (wordElementFormatInfo.getOutlineLvl() >= 1 && (wordElementFormatInfo.getParagraph().equals(AbstractNumWrapper.enum_("")) || wordElementFormatInfo.getParagraph().equals(NumPr.byte_("")))) {
                    extraTitleLevel = wordElementFormatInfo.getOutlineLvl();
                    wordFormatInfo.setExtraStart(currentIndex);
                }
            } else if (wordFormatInfo.getExtraEnd() == null) {
                if (wordElementFormatInfo.getOutlineLvl() >= extraTitleLevel) {
                    wordFormatInfo.setExtraEnd(currentIndex);
                }
            }
        } else {
            // No text came out of the paragraph; the stored marker still tells later index lookups
            // whether pictures were found in it.
            if (baseInfos.size() > 0) {
                configuration.addContent(String.valueOf(currentIndex), AbstractNumWrapper.enum_(""));
            } else {
                configuration.addContent(String.valueOf(currentIndex), NumPr.byte_(""));
            }
        }
        // Stores the list item level under a key built from a prefix and the index, so later
        // paragraphs can look up an earlier paragraph's level by its poi index.
        configuration.addContent(AbstractNumWrapper.enum_("") + currentIndex, wordElementFormatInfo.getListItemLevel());
        // Incremented after the text record took its location, so pictures that advanced the
        // counter inside handleText sit at positions before this paragraph's own index.
        paragraphIndex++;

        // The style's next-style id is published for the following paragraph; a style without one
        // leaves the previous value in place, and a paragraph without a style clears it.
        if (style != null) {
            // 获取当前使用样式的下一个样式
            if (style.getNext() != null) {
                configuration.setNextStyleId(style.getNext().getVal());
            }
        } else {
            // 清除下一个样式
            configuration.removeNextId();
        }

        // 更新页码
        for (WordBaseInfo baseInfo : baseInfos) {
            // Every record from this paragraph, pictures included, gets the configuration's
            // current page count.
            baseInfo.setPageNum(configuration.getProperties().getPages());
        }

        return baseInfos;
    }

    /**
     * Walks back one index per call: reads the marker stored for index - 1 and, while it equals
     * this particular value, recurses one step further. Example: called with 8 where indexes 7 and
     * 6 hold that value and 5 holds another, it reads 7, then 6, then returns the value stored for
     * 5.
     */
    private String getPrevNonEmptyText(int index) {
        Object obj = configuration.getContent(String.valueOf(index - 1));
        String poiTextType = obj == null ? "" : obj.toString();
        if (NumPr.byte_("").equals(poiTextType)) {
            poiTextType = getPrevNonEmptyText(index - 1);
        }
        return poiTextType;
    }

    /**
     * Copies parentIndex from the first earlier record, in list order, whose numbering has the
     * same type. For the types in the first condition any such record counts; for the type in the
     * second branch the record must sit at poiIndex - 1, so only a directly preceding paragraph
     * passes its parent on. Without a match the parent is left as it was.
     */
    private void inheritParentIndex(String paraType, List<WordBaseInfo> baseInfos, WordNumberInfo wordNumberInfo, int poiIndex) {
        if (paraType.equals(AbstractNumWrapper.enum_("")) ||
                paraType.equals(NumPr.byte_("")) ||
                paraType.equals(AbstractNumWrapper.enum_("")) ||
                paraType.equals(NumPr.byte_(""))) {
            for (WordBaseInfo info : baseInfos) {
                if (info != null && info.getNumberInfo() != null) {
                    if (info.getNumberInfo().getParaType() != null && info.getNumberInfo().getParaType().equals(paraType)) {
                        wordNumberInfo.setParentIndex(info.getNumberInfo().getParentIndex());
                        return;
                    }
                }
            }
        } else if (paraType.equals(AbstractNumWrapper.enum_(""))) {
            for (WordBaseInfo info : baseInfos) {
                if (info != null && info.getNumberInfo() != null) {
                    if (info.getNumberInfo().getParaType() != null && info.getNumberInfo().getParaType().equals(paraType)) {
                        if (info.getPoiIndex() == poiIndex - 1) {
                            wordNumberInfo.setParentIndex(info.getNumberInfo().getParentIndex());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Climbs the parent chain for a paragraph that starts a new numbering group. It looks up the
     * record at parentIndex, swaps a list-item continuation paragraph for the list item it belongs
     * to, then reads that record's parent and applies the same swap. A parent of the target type
     * sharing abstractNumId and level with numberInfo returns its own parentIndex (-1 when unset);
     * a matching type with different numbering restarts the search from the parent; anything else
     * returns -99, meaning not found.
     */
    private int findParentParaType(int parentIndex, String parentStyleId, List<WordBaseInfo> wordBaseInfos, WordNumberInfo numberInfo) {
        int result = -99;
        String currentParaType = "";
        String tempStyleId = "";
        int tempParentIndex = -99;
        WordBaseInfo wordBaseInfo = null;
        for (WordBaseInfo baseInfo : wordBaseInfos) {
            if (baseInfo.getPoiIndex() != parentIndex) {
                continue;
            }
            // 列表项后续段落取其所属列表项
            if (baseInfo.getNumberInfo() != null && baseInfo.getNumberInfo().isListItemAfter() && baseInfo.getNumberInfo().getListItemPoiIndex() != null) {
                for (WordBaseInfo info : wordBaseInfos) {
                    if (info.getPoiIndex() == baseInfo.getNumberInfo().getListItemPoiIndex().intValue()) {
                        baseInfo = info;
                        break;
                    }
                }
            }
            // parentIndex is overwritten here so that a recursive call below starts from the
            // parent rather than from the original record.
            if (baseInfo.getNumberInfo() != null && baseInfo.getNumberInfo().getParentIndex() != null) {
                parentIndex = baseInfo.getNumberInfo().getParentIndex();
                WordBaseInfo parentInfo = null;
                for (WordBaseInfo info : wordBaseInfos) {
                    if (info.getPoiIndex() == parentIndex) {
                        parentInfo = info;
                        break;
                    }
                }
                // Parent not among the records: the loop ends with the type still empty, so -99 is
                // returned.
                if (parentInfo == null) {
                    break;
                }
                if (parentInfo.getNumberInfo() != null) {
                    if (parentInfo.getNumberInfo().isListItemAfter() && parentInfo.getNumberInfo().getListItemPoiIndex() != null) {
                        for (WordBaseInfo info1 : wordBaseInfos) {
                            if (info1.getPoiIndex() == parentInfo.getNumberInfo().getListItemPoiIndex().intValue()) {
                                parentInfo = info1;
                                break;
                            }
                        }
                    }
                    currentParaType = parentInfo.getNumberInfo().getParaType() == null ? "" : parentInfo.getNumberInfo().getParaType();
                    tempStyleId = parentInfo.getNumberInfo().getStyleId() == null ? "" : parentInfo.getNumberInfo().getStyleId();
                    tempParentIndex = parentInfo.getNumberInfo().getParentIndex() == null ? -1 : parentInfo.getNumberInfo().getParentIndex().intValue();
                    wordBaseInfo = parentInfo;
                }
            }
            break;
        }
        // Example: record 12's parent is 10, record 10 has the target type with the same
        // abstractNumId and level, and 10's parent is 4, so the result is 4. If 10 sits at another
        // level, the search restarts from 10 and examines 10's parent.
        if (NumPr.byte_("").equals(currentParaType)) {
            if (wordBaseInfo == null || wordBaseInfo.getNumberInfo() == null || wordBaseInfo.getNumberInfo().getAbstractNumId() == null ||
                    !wordBaseInfo.getNumberInfo().getAbstractNumId().equals(numberInfo.getAbstractNumId()) ||
                    wordBaseInfo.getNumberInfo().getLvl() != numberInfo.getLvl()) {
                // 不属于同一编号定义及层级时继续向上查找
                if (parentIndex != -99) {
                    return findParentParaType(parentIndex, tempStyleId, wordBaseInfos, numberInfo);
                }
            } else {
                return tempParentIndex;
            }
        }
        return result;
    }

    /**
     * Follows parent links from the record at poi until it reaches one whose type equals this
     * marker and returns that record's parentIndex. Example: 30 has another type and parent 22, 22
     * has the marker type and parent 5, so the result is 5. A missing record, or one without a
     * type, yields -99.
     */
    private int findParentIndexByPoi(int poi, List<WordBaseInfo> wordBaseInfos) {
        int result = -99;
        String currentParaType = "";
        String tempStyleId = "";
        int tempParentIndex = -1;
        for (WordBaseInfo baseInfo : wordBaseInfos) {
            if (baseInfo.getPoiIndex() == poi) {
                if (baseInfo.getNumberInfo() != null && baseInfo.getNumberInfo().getParaType() != null) {
                    if (baseInfo.getNumberInfo().getParaType().equals(AbstractNumWrapper.enum_(""))) {
                        return baseInfo.getNumberInfo().getParentIndex();
                    } else {
                        poi = baseInfo.getNumberInfo().getParentIndex();
                        return findParentIndexByPoi(poi, wordBaseInfos);
                    }
                }
                break;
            }
        }
        return result;
    }

    /**
     * Reads the Integer stored under a prefix plus the parent's index and adds one, giving the
     * level just below the parent; it needs that entry to exist.
     */
    private int nextLevelOfParent(WordNumberInfo numberInfo, int level) {
        return ((Integer) configuration.getContent(NumPr.byte_("") + numberInfo.getParentIndex())).intValue() + 1;
    }

    /**
     * Returns a 1-based level: w:outlineLvl 0 becomes 1, and -1 means no outline level. A level
     * set directly in the paragraph properties wins over the style.
     */
    public int getOutlineLvl(PPr pPr, Style style) {
        if (pPr == null) {
            return -1;
        }
        PPrBase.OutlineLvl outlineLvl = pPr.getOutlineLvl();
        // 先查找直接设置的层次
        if (outlineLvl != null && outlineLvl.getVal() != null) {
            return outlineLvl.getVal().intValue() + 1;
        }
        if (style == null) {
            return -1;
        }
        // The value handler supplies the style's raw 0-based level, which is raised by one at the
        // end. Example: a style value of 2 gives 3.
        Integer val = configuration.getValueHandler().getValue(style, (style1) -> {
            PPr pPr1 = style1.getPPr();
            if (pPr1 != null) {
                PPrBase.OutlineLvl outlineLvl1 = pPr1.getOutlineLvl();
                if (outlineLvl1 != null && outlineLvl1.getVal() != null) {
                    return outlineLvl1.getVal().intValue();
                }
            }
            return null;
        });
        // 样式中未配置层次时，从自定义样式名称中解析
        if (val == null && style != null && style.isCustomStyle() && style.getName() != null && style.getName().getVal().startsWith(NumPr.byte_(""))) {
            return Integer.valueOf(style.getName().getVal().substring(8).trim());
        }
        if (val == null) {
            return -1;
        }
        return val.intValue() + 1;
    }

    /**
     * Resolves the paragraph's pStyle id through the configuration; null when the paragraph has no
     * properties or no style reference.
     */
    private Style getStyleOf(PPr pPr) {
        if (pPr == null) {
            return null;
        }
        PPrBase.PStyle pStyle = pPr.getPStyle();
        if (pStyle == null) {
            return null;
        }
        return configuration.getStyle(pStyle.getVal());
    }

    /**
     * Concatenates every match of CHAPTER_NO_REG in the paragraph text, in order; no match gives
     * an empty string. Only the paragraph's text is read.
     */
    private String extractChapterNo(XWPFParagraph paragraph, XWPFStyle xwpfStyle) {
        String text = paragraph.getText();
        Matcher matcher = CHAPTER_NO_REG.matcher(text);
        StringBuilder builder = new StringBuilder();
        while (matcher.find()) {
            builder.append(matcher.group());
        }
        return builder.toString();
    }

    /**
     * Classifies a paragraph from its text alone. Detection starts switched off when markContent,
     * a content entry from the configuration, is already set; the block below can switch it back
     * on based on the previous paragraph. When on, an exact match against six values stores the
     * index and returns one type, and a containment match, only once a given entry exists, stores
     * the index under another key and returns a second type; everything else, and empty text, gets
     * the default type.
     */
    private String resolveParaTypeFromText(P p, int currentIndex, Object markContent, Object pre) {
        // 为true时不根据文字判断类型
        boolean skip = false;
        if (markContent != null) {
            skip = true;
        }
        String text = TextUtils.getText(p);
        if (StringUtils.isNotEmpty(text)) {
            // key1 is the text with patterns removed, so the comparisons below ignore the
            // characters those patterns take out.
            String temp = text.replaceAll(NumPr.byte_(""), "");
            temp = temp.replaceAll("", "");
            String key1 = temp.replaceAll(AbstractNumWrapper.enum_(""), "");
            // Applies only when a given entry is set and the previous paragraph got this type:
            // text that is none of the four values keeps detection off; otherwise the previous
            // paragraph pre decides.
            if (configuration.getContent(AbstractNumWrapper.enum_("")) != null
                    && beforeParaType != null && beforeParaType.equals(NumPr.byte_(""))) {
                if (!key1.equals(AbstractNumWrapper.enum_("")) && !key1.equals(NumPr.byte_(""))
                        && !key1.equals(AbstractNumWrapper.enum_("")) && !key1.equals(NumPr.byte_(""))) {
                    skip = true;
                } else if (pre != null && pre instanceof P) {
                    P prePara = (P) pre;
                    if (prePara == null || prePara.getContent() == null
                            || prePara.getContent().size() <= 0) {
                        // A previous paragraph with no content, or with content but no text,
                        // returns a fixed type at once without storing anything.
                        return NumPr.byte_("");
                    }
                    String preParaText = TextUtils.getText(prePara);
                    if (!StringUtils.isNotEmpty(preParaText)) {
                        return AbstractNumWrapper.enum_("");
                    }
                    // Detection is switched back on, even when markContent was set, if either the
                    // previous paragraph's text or key1 contains one of the tokens.
                    if (!preParaText.contains(AbstractNumWrapper.enum_("")) && !preParaText.contains(NumPr.byte_(""))
                            && !key1.contains(AbstractNumWrapper.enum_("")) && !key1.contains(NumPr.byte_(""))) {
                        skip = true;
                    } else {
                        skip = false;
                    }
                }
            }
            if (!skip) {
                // Exact matches are tested before the containment test below; either way the index
                // is stored in the configuration before returning.
                if (key1.equals(AbstractNumWrapper.enum_("")) || key1.equals(NumPr.byte_("")) || key1.equals(AbstractNumWrapper.enum_(""))
                        || key1.equals(NumPr.byte_("")) || key1.equals(AbstractNumWrapper.enum_("")) || key1.equals(NumPr.byte_(""))) {
                    configuration.addContent(AbstractNumWrapper.enum_(""), currentIndex);
                    return NumPr.byte_("");
                }
                if (configuration.getContent(AbstractNumWrapper.enum_("")) != null
                        && (key1.contains(NumPr.byte_("")) || key1.contains(AbstractNumWrapper.enum_(""))
                        || key1.contains(NumPr.byte_("")) || key1.contains(AbstractNumWrapper.enum_("")))) {
                    configuration.addContent(NumPr.byte_(""), currentIndex);
                    return AbstractNumWrapper.enum_("");
                }
            }
            return NumPr.byte_("");
        }
        return NumPr.byte_("");
    }

    /**
     * 处理段落中的超链接，移除匹配的run
     */
    public P handleHyperlink(P p) {
        // Runs only when the paragraph text contains one of three tokens. Removals go through
        // iterators so the lists can be edited while walked, and isAddAddress carries across runs
        // and hyperlinks in document order: once a removed run's text contained the token, every
        // later run with content is removed as well.
        String text = TextUtils.getText(p);
        if (StringUtils.isNotEmpty(text)) {
            if (text.contains(AbstractNumWrapper.enum_("")) || text.contains(NumPr.byte_("")) || text.contains(AbstractNumWrapper.enum_(""))) {
                boolean isAddAddress = false;
                Iterator<Object> it = p.getContent().iterator();
                while (it.hasNext()) {
                    Object obj = it.next();
                    // A top-level run is removed when any of its elements carries this name, or,
                    // once the flag is set, as soon as it has an element at all; empty runs are
                    // never removed.
                    if (obj instanceof R) {
                        R r = (R) obj;
                        List<Object> objs = r.getContent();
                        for (Object o : objs) {
                            if (isAddAddress) {
                                it.remove();
                                break;
                            }
                            if (o instanceof JAXBElement && ((JAXBElement) o).getName().getLocalPart().equals(NumPr.byte_(""))) {
                                if (TextUtils.getText(r).contains(AbstractNumWrapper.enum_(""))) {
                                    isAddAddress = true;
                                }
                                it.remove();
                                break;
                            }
                        }
                    } else if (obj instanceof JAXBElement && ((JAXBElement) obj).getName().getLocalPart().equals(NumPr.byte_(""))) {
                        P.Hyperlink hyperlink = (P.Hyperlink) ((JAXBElement) obj).getValue();
                        List<Object> hychildren = hyperlink.getContent();
                        Iterator<Object> innerIt = hychildren.iterator();
                        while (innerIt.hasNext()) {
                            Object o = innerIt.next();
                            if (o instanceof R) {
                                R r = (R) o;
                                List<Object> objs = r.getContent();
                                for (Object o1 : objs) {
                                    if (isAddAddress) {
                                        innerIt.remove();
                                        break;
                                    } else {
                                        if (o1 instanceof JAXBElement && ((JAXBElement) o1).getName().getLocalPart().equals(AbstractNumWrapper.enum_(""))) {
                                            continue;
                                        } else if (o1 instanceof JAXBElement && ((JAXBElement) o1).getName().getLocalPart().equals(NumPr.byte_(""))) {
                                            if (TextUtils.getText(r).contains(AbstractNumWrapper.enum_(""))) {
                                                isAddAddress = true;
                                            }
                                            innerIt.remove();
                                            break;
                                        } else {
                                            innerIt.remove();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return p;
    }

    /**
     * Maps an alignment name to a justification code from 0 to 4, or -1 for an empty or unknown
     * value. The switch is on hashCode with an equals check in each case, the same shape Java
     * gives a switch on a string, so a hash collision cannot return a wrong code.
     */
    private int alignmentToJustification(String alignment) {
        if (StringUtils.isNotEmpty(alignment)) {
            // 按字符串哈希值分派
            switch (alignment.hashCode()) {
                case -1480972831:
                    if (alignment.equals(AbstractNumWrapper.enum_(""))) {
                        return 4;
                    }
                    break;
                case -1364013995:
                    if (alignment.equals(NumPr.byte_(""))) {
                        return 1;
                    }
                    break;
                case 3029889:
                    if (alignment.equals(NumPr.byte_(""))) {
                        return 3;
                    }
                    break;
                case 3317767:
                    if (alignment.equals(AbstractNumWrapper.enum_(""))) {
                        return 0;
                    }
                    break;
                case 108511772:
                    if (alignment.equals(AbstractNumWrapper.enum_(""))) {
                        return 2;
                    }
                    break;
                default:
                    break;
            }
        }
        return -1;
    }

    /**
     * 段落处理，提取文本属性
     */
    public WordElementFormatInfo handleText(P p, Style style, int listItemLevel, List<WordBaseInfo> photoIndexList, int poiIndex, String myPoiTextType,
                                            List<WordBaseInfo> baseInfos, String paraType, Map<String, ExtractSettings> ruleMap, FileBytesInfo fileInfo, Object pre) throws Exception {
        // Builds the text record for one paragraph. photoIndexList is the caller's per-paragraph
        // result list, where pictures are appended; baseInfos holds records of earlier paragraphs
        // for numbering and parent lookups. Numbering is settled before runs are read, because
        // cleanFieldRuns(true) and collectTextProperties change the paragraph, and the text is
        // extracted only after both.
        WordElementFormatInfo result;
        IndStyleHandler indStyleHandler;
        SpacingStyleHandler spacingStyleHandler;
        result = new WordElementFormatInfo();

        // The same SpacingProperty instance is filled later by the spacing handler and then by the
        // indentation handler.
        SpacingProperty spacingProperty = new SpacingProperty();
        result.setSpacingProperty(spacingProperty);

        // Hidden state comes only from vanish on the paragraph mark's run properties; with no such
        // setting it stays false.
        boolean isPlanContent = isHidden(p);
        result.setHide(isPlanContent);
        result.setOutlineLvl((short) listItemLevel);

        WordNumberInfo numberInfo = new WordNumberInfo();
        // A type already found from the text skips numbering detection entirely; one of the two
        // types also records poiIndex in the configuration.
        if (paraType.equals(NumPr.byte_("")) || paraType.equals(AbstractNumWrapper.enum_(""))) {
            numberInfo.setParaType(paraType);
            if (paraType.equals(NumPr.byte_(""))) {
                configuration.addContent(AbstractNumWrapper.enum_(""), poiIndex);
            }
        } else {
            numberInfo = buildNumberInfo(p, style, listItemLevel, poiIndex, myPoiTextType, baseInfos, ruleMap);
        }


        // 段落编号
        String no = "";
        // buildNumberInfo may return null, as createStyleNumberInfo does without a rule map,
        // without a named style or with a matching autoParaType; an empty info is then created and
        // the label stays empty.
        if (numberInfo != null) {
            no = numberInfo.getNo();
        } else {
            numberInfo = new WordNumberInfo();
        }
        // A label equal to this marker counts as no label, so prefixing it to the text later adds
        // nothing.
        if (no == null || no.equals(NumPr.byte_(""))) {
            no = "";
        }

        if (style != null) {
            numberInfo.setStyleId(style.getStyleId());
            numberInfo.setStyleName(style.getName() == null ? "" : style.getName().getVal());
        }

        // 未确定段落类型时，根据编号或段落文字判断
        if (null == numberInfo.getParaType() || StringUtils.isEmpty(numberInfo.getParaType())) {
            numberInfo = resolveParaType(listItemLevel, numberInfo, p, poiIndex, ruleMap);
        }
        result.setNumberInfo(numberInfo);

        if (numberInfo.getParaType() != null && numberInfo.getParaType().equals(AbstractNumWrapper.enum_(""))) {
            SetListItemLevelUtil.setListItemLevel(numberInfo, configuration.getSysParamMap(), configuration, result);
        }

        // Parent linking when numbering gave none: setParentInfo works from the outline level and
        // the previous paragraph, then inheritParentIndex may replace the result with the parent
        // of an earlier record of the same type.
        if (numberInfo.getParentIndex() == null) {
            // 如果没有设置父引用，尝试根据层次设置父引用
            setParentInfo(numberInfo, listItemLevel, false, null, poiIndex, baseInfos);
            if (numberInfo.getParaType() != null) {
                // 尝试取同类型段落的父引用
                inheritParentIndex(numberInfo.getParaType(), baseInfos, numberInfo, poiIndex);
            }
        }

        // 段落里的Runs内容
        p = cleanFieldRuns(p, true);
        // With true, cleanFieldRuns has just dropped every top-level field-char run and
        // instruction run, so field results remain as plain text. Runs are then gathered from the
        // top level and from one level inside content controls, hyperlinks and smart tags; runs
        // nested deeper are not collected.
        List<R> runs = new ArrayList<>();
        for (Object obj : p.getContent()) {
            if (obj instanceof R) {
                runs.add((R) obj);
            } else if (obj instanceof JAXBElement) {
                if (((JAXBElement) obj).getValue() instanceof SdtRun) {
                    SdtRun sdtRun = (SdtRun) ((JAXBElement) obj).getValue();
                    for (Object obj2 : sdtRun.getSdtContent().getContent()) {
                        if (obj2 instanceof R) {
                            runs.add((R) obj2);
                        }
                    }
                } else if (((JAXBElement) obj).getValue() instanceof P.Hyperlink) {
                    P.Hyperlink hyperlink = (P.Hyperlink) ((JAXBElement) obj).getValue();
                    for (Object obj2 : hyperlink.getContent()) {
                        if (obj2 instanceof R) {
                            runs.add((R) obj2);
                        }
                    }
                } else if (((JAXBElement) obj).getValue() instanceof CTSmartTagRun) {
                    CTSmartTagRun smartTagRun = (CTSmartTagRun) ((JAXBElement) obj).getValue();
                    for (Object obj2 : smartTagRun.getContent()) {
                        if (obj2 instanceof R) {
                            runs.add((R) obj2);
                        }
                    }
                }
            }
        }
        // Besides returning text properties, this appends pictures to photoIndexList and moves
        // textbox runs into the paragraph, which changes the text extracted below.
        List<TextProperty> textProperties = collectTextProperties(runs, p, style, photoIndexList, poiIndex, fileInfo);
        result.setTextProperties(textProperties);

        // 公式处理
        FormulaHandler formulaHandler = new FormulaHandler(configuration);
        // A new FormulaHandler is made for each paragraph; an empty result leaves
        // formulaProperties unset, which the last step checks.
        List<FormulaProperty> formulaPropertyList = formulaHandler.handleFormula(p, style, photoIndexList, poiIndex, fileInfo);
        if (!formulaPropertyList.isEmpty()) {
            result.setFormulaProperties(formulaPropertyList);
        }

        // 间距
        spacingStyleHandler = configuration.getSpacingStyleHandler();
        // Spacing is resolved before indentation; the indentation handler also receives the text
        // properties and the numbering info.
        spacingStyleHandler.handle(p, style, spacingProperty);

        // 缩进，不包括lx
        indStyleHandler = configuration.getIndStyleHandler();
        indStyleHandler.handle(p, style, spacingProperty, textProperties, numberInfo);

        // 有段落类型时应用lx缩进
        if (numberInfo.getParaType() != null) {
            indStyleHandler.handleLX(p, style, spacingProperty, textProperties);
        }

        // Justification is derived from the alignment the spacing handler stored.
        result.setJustification(alignmentToJustification(spacingProperty.getTextAlignment()));
        StringWriter sw = new StringWriter();
        // Text is taken only now, after hyperlink cleanup, field cleanup and textbox runs have
        // been applied.
        TextUtils.extractText(p, sw);

        if (numberInfo.getUseFieldNumberType() != null) {
            // 优先使用分离出来的段落内容
            if (NumPr.byte_("").equals(numberInfo.getUseFieldNumberType()) && numberInfo.getFieldPositionInfo() != null) {
                WordFieldPositionInfo fieldPositionInfo = numberInfo.getFieldPositionInfo();
                result.setParagraph(fieldPositionInfo.getBeforeText() + fieldPositionInfo.getFullNumber() + fieldPositionInfo.getAfterText());
            } else {
                result.setParagraph(sw.toString());
            }
        } else {
            // hasNoPositionedDrawing is false when there are no runs, or when an anchored drawing
            // lacks an offset or has one whose digits appear in the text. In that case only a
            // paragraph without runs but with a label keeps text, label plus extracted text; any
            // other gets an empty paragraph, which handle then records as empty.
            if (!hasNoPositionedDrawing(runs, sw.toString())) {
                if ((runs == null || runs.size() == 0) && StringUtils.isNotEmpty(no)) {
                    result.setParagraph(no + sw.toString());
                } else {
                    result.setParagraph("");
                }
            } else {
                // Otherwise the label is prefixed to the text; when photoIndexList already holds
                // records, the text is rebuilt from the text properties alone, or emptied when
                // there are none.
                result.setParagraph(no + sw);
                if (photoIndexList.size() > 0) {
                    if (textProperties == null || textProperties.size() == 0) {
                        result.setParagraph("");
                    } else {
                        String paragraphText = "";
                        for (TextProperty property : textProperties) {
                            if (StringUtils.isNotEmpty(property.getText())) {
                                paragraphText += property.getText();
                            }
                        }
                        result.setParagraph(no + paragraphText);
                    }
                }

            }
        }


        // A paragraph with text but still no type gets the default type here.
        if (result.getParagraph() != null && result.getNumberInfo().getParaType() == null) {
            result.getNumberInfo().setParaType(AbstractNumWrapper.enum_(""));
        }

        // 处理列表项后续段落与父级的关系
        result.getNumberInfo().setListItemAfter(false);
        configuration.getListItemHandler();
        // listItemAfter was reset just above so that ListItemHandler alone decides whether this
        // paragraph continues a list item, using earlier records and the previous element pre.
        ListItemHandler.handleLXAfterAndParentId(baseInfos, result, pre);

        // 设置公式类型
        if (!CollectionUtils.isEmpty(result.getFormulaProperties())) {
            // Any formula makes this a formula paragraph; numberInfo is the same object as the
            // result's number info. For two formula types the paragraph text becomes all formula
            // texts joined in order.
            numberInfo.setParaType(NumPr.byte_(""));
            String formulaType = result.getFormulaProperties().get(0).getFormulaType();
            if (AbstractNumWrapper.enum_("").equals(formulaType) || NumPr.byte_("").equals(formulaType)) {
                String paragraph =
                        result.getFormulaProperties().stream().map(FormulaProperty::getText).collect(Collectors.joining());
                result.setParagraph(paragraph);
            }
        }
        return result;
    }

    /**
     * Chooses a type from the heading level and the label. Only levels 1 to 9 are examined; other
     * levels keep the default. poiRange is the stored boundary index, or 99999999 when none is
     * stored, so every index then counts as before it.
     */
    private WordNumberInfo resolveParaType(int listItemLevel, WordNumberInfo numberInfo, P p, int poiIndex, Map<String, ExtractSettings> ruleMap) {
        String no = "";
        String paraType = AbstractNumWrapper.enum_("");
        if (numberInfo != null) {
            no = numberInfo.getNo();
        } else {
            numberInfo = new WordNumberInfo();
        }
        int poiRange = 99999999;
        if (configuration.getContent(NumPr.byte_("")) != null) {
            poiRange = (int) configuration.getContent(AbstractNumWrapper.enum_(""));
        }
        // 如果是列表项
        if (listItemLevel > 0 && listItemLevel < 10) {
            if (StringUtils.isNotEmpty(no)) {
                String noTemp = no.replaceAll(NumPr.byte_(""), "");
                // A label starting with this prefix, or any label past the boundary, records the
                // first such position once and gives one type; other labelled headings get a
                // second type.
                if (noTemp.startsWith(AbstractNumWrapper.enum_("")) || poiIndex > poiRange) {
                    if (configuration.getContent(NumPr.byte_("")) == null ||
                            StringUtils.isEmpty(configuration.getContent(AbstractNumWrapper.enum_("")).toString())) {
                        configuration.addContent(NumPr.byte_(""), poiIndex);
                    }
                    paraType = AbstractNumWrapper.enum_("");
                } else {
                    paraType = NumPr.byte_("");
                }
            } else {
                String text = p.toString();
                if (StringUtils.isNotEmpty(text)) {
                    String temp = text.replaceAll(AbstractNumWrapper.enum_(""), "");
                    if (temp.equals(NumPr.byte_(""))) {
                        paraType = AbstractNumWrapper.enum_("");
                    } else if (temp.startsWith(NumPr.byte_(""))) {
                        // Tests the third character: after dropping two characters, the first
                        // remaining one is matched against three patterns. Example: for a
                        // five-character text the character at position 2 decides.
                        temp = temp.substring(2, temp.length());
                        if (temp.length() > 0) {
                            temp = temp.substring(0, 1);
                        }
                        if (temp.matches(AbstractNumWrapper.enum_("")) || temp.matches(NumPr.byte_("")) || temp.matches(AbstractNumWrapper.enum_(""))) {
                            paraType = NumPr.byte_("");
                        } else {
                            paraType = AbstractNumWrapper.enum_("");
                        }
                    } else if (poiIndex > poiRange) {
                        paraType = NumPr.byte_("");
                    } else {
                        paraType = AbstractNumWrapper.enum_("");
                    }
                }
            }
        }
        numberInfo.setParaType(paraType);

        return numberInfo;
    }

    /**
     * Extracts textbox runs from a drawing's graphic data. Every JAXBElement must be a
     * wordprocessing shape with a textbox; one other element, or one shape without a textbox,
     * makes the whole result null even if runs were found earlier. Runs with content are taken
     * from paragraphs directly in the textbox, and with none found the result is also null, which
     * the caller reads as no textbox.
     */
    private List<R> collectTextboxRuns(List<Object> drawingContent) {
        List<R> results = null;
        boolean skip = true;
        for (Object obj : drawingContent) {
            if (obj instanceof JAXBElement) {
                JAXBElement element = (JAXBElement) obj;
                if (element.getValue() instanceof CTWordprocessingShape) {
                    CTWordprocessingShape shape = (CTWordprocessingShape) element.getValue();
                    CTTextboxInfo textboxInfo = shape.getTxbx();
                    if (textboxInfo != null) {
                        CTTxbxContent txbxContent = textboxInfo.getTxbxContent();
                        if (txbxContent != null) {
                            List<Object> list = txbxContent.getContent();
                            if (list != null && list.size() > 0) {
                                for (Object o : list) {
                                    if (o instanceof P) {
                                        List<Object> pContents = ((P) o).getContent();
                                        if (pContents != null && pContents.size() > 0) {
                                            for (Object pContent : pContents) {
                                                if (pContent instanceof R) {
                                                    R r = (R) pContent;
                                                    List<Object> rContents = r.getContent();
                                                    if (rContents != null && rContents.size() > 0) {
                                                        if (results == null) {
                                                            results = new ArrayList<>();
                                                        }
                                                        results.add(r);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        skip = false;
                        break;
                    }
                } else {
                    skip = false;
                    break;
                }
            }
        }
        if (skip == false) {
            results = null;
        }
        return results;
    }

    /**
     * Removes field machinery from the paragraph's top-level runs. begin persists across runs, so
     * an instruction run is judged by whether a field begin has been seen and not yet ended.
     */
    private P cleanFieldRuns(P p, boolean deleteFieldNumber) {
        Iterator<Object> itor = p.getContent().iterator();

        boolean begin = false;

        while (itor.hasNext()) {
            Object obj = itor.next();
            if (obj instanceof R) {
                R r = (R) obj;
                List<Object> rs = r.getContent();
                // 本run属于域
                boolean isField = false;
                // 遇到需要删除的域指令
                boolean isDelete = false;
                if (rs != null && rs.size() > 0) {
                    for (int i = 0; i < rs.size(); i++) {
                        Object o = rs.get(i);
                        if (o instanceof JAXBElement) {
                            JAXBElement jaxbElement = (JAXBElement) o;
                            String name = jaxbElement.getName().getLocalPart();
                            // A field char marks the run as part of a field; begin and end open
                            // and close the span, while separate only marks the run.
                            if ((NumPr.byte_("")).equals(name)) {
                                FldChar fldChar = (FldChar) jaxbElement.getValue();
                                if (STFldCharType.BEGIN.equals(fldChar.getFldCharType())) {
                                    isField = true;
                                    begin = true;
                                } else if (STFldCharType.END.equals(fldChar.getFldCharType())) {
                                    isField = true;
                                    begin = false;
                                } else if (STFldCharType.SEPARATE.equals(fldChar.getFldCharType())) {
                                    isField = true;
                                }
                            }
                            // Instruction text is deleted when deleteFieldNumber is set, when it
                            // appears outside an open field, or when its trimmed value starts with
                            // a marker; otherwise it marks the run as field. break stops the scan
                            // of this run's later elements.
                            if ((AbstractNumWrapper.enum_("")).equals(name)) {
                                Text text = (Text) jaxbElement.getValue();
                                String textValue = (text != null ? text.getValue() : "").trim();
                                if (deleteFieldNumber || begin == false || textValue.startsWith(NumPr.byte_(""))) {
                                    isDelete = true;
                                    break;
                                }
                                isField = true;
                            }
                            // A run holding an element with this name gets a Text in its place: a
                            // run with only that element has its content replaced by a new Text;
                            // otherwise the nearest following element of the first name, then the
                            // nearest preceding one of the second name, is updated, and a new Text
                            // is added only when neither exists.
                            if ((AbstractNumWrapper.enum_("")).equals(name)) {
                                if (rs.size() == 1) {
                                    r.getContent().clear();
                                    Text text = new ObjectFactory().createText();
                                    text.setValue("");
                                    r.getContent().add(text);
                                } else {
                                    boolean isAdd = false;
                                    for (int j = i + 1; j < rs.size(); j++) {
                                        Object txt = rs.get(j);
                                        if (txt instanceof JAXBElement &&
                                                ((JAXBElement) txt).getName().getLocalPart().equals(NumPr.byte_(""))) {
                                            Object valueTxt = ((JAXBElement) txt).getValue();
                                            if (valueTxt instanceof Text) {
                                                Text text = (Text) valueTxt;
                                                text.setValue("" + text.getValue());
                                                isAdd = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (!isAdd) {
                                        for (int k = i - 1; k >= 0; k--) {
                                            Object textObj = rs.get(k);
                                            if (textObj instanceof JAXBElement &&
                                                    ((JAXBElement) textObj).getName().getLocalPart().equals(AbstractNumWrapper.enum_(""))) {
                                                isAdd = true;
                                                Text text = (Text) ((JAXBElement) textObj).getValue();
                                                text.setValue(text.getValue() + "");
                                                break;
                                            }
                                        }
                                    }
                                    if (!isAdd) {
                                        Text text = new ObjectFactory().createText();
                                        text.setValue("");
                                        rs.add(text);
                                    }
                                }
                            }
                        }
                    }
                }
                // A run is dropped when it held instruction text to delete and no field char came
                // before it in that run. With deleteFieldNumber, every run marked as field goes
                // too, which leaves field results as plain text runs.
                if (isDelete && !isField) {
                    itor.remove();
                    continue;
                }
                if (deleteFieldNumber && isField) {
                    itor.remove();
                }
            }
        }
        return p;
    }

    /**
     * Only vanish on the paragraph mark's run properties is read; vanish set on individual runs is
     * not considered here.
     */
    private boolean isHidden(P p) {
        boolean result = false;
        if (p.getPPr() != null && p.getPPr().getRPr() != null) {
            ParaRPr pRPr = p.getPPr().getRPr();
            if (pRPr.getVanish() != null) {
                return pRPr.getVanish().isVal();
            }
        }
        return result;
    }

    /**
     * Handles the fallback branch of alternate content after the preferred choice found no stored
     * image. Each Pict and each Drawing writes into the same pictureInfo, so later items overwrite
     * earlier values.
     */
    private void handleFallback(AlternateContent.Fallback fallback, WordPictureInfo pictureInfo, FileBytesInfo fileInfo) {
        if (fallback == null) {
            return;
        }
        List<Object> objects = fallback.getAny();
        for (Object obj : objects) {
            if (obj instanceof Pict) {
                handlePict((Pict) obj, pictureInfo, fileInfo);
            } else if (obj instanceof Drawing) {
                List<Object> contents = collectDrawingContent((Drawing) obj, pictureInfo);
                hasPictureBreak(contents, pictureInfo, fileInfo);
            }
        }
    }

    /**
     * Resolves a relationship id to a package part name, drops a leading marker character, and
     * looks the image up in stored records by file id and that name. A found record sets picId and
     * returns true; an empty id or no record returns false.
     */
    private boolean checkImageExists(WordPictureInfo pictureInfo, String relevanceId, FileBytesInfo fileInfo) {
        if (StringUtils.isNotEmpty(relevanceId)) {
            RelationshipsPart relationshipsPart = configuration.getRelationshipsPart();
            Relationship relationship = relationshipsPart.getRelationshipByID(relevanceId);
            Part part = relationshipsPart.getPart(relationship);
            String picID = part.getPartName().getName();
            if (picID.startsWith(NumPr.byte_("")))
                picID = picID.substring(1);
            DocFileImageInfoPo imageInfoPo = ((DocFileImageInfoServiceImpl) SpringUtils.getBean(DocFileImageInfoServiceImpl.class)).getImage(String.valueOf(fileInfo.getFileId()), picID);
            if (imageInfoPo != null) {
                pictureInfo.setPicId(imageInfoPo.getId());
                String name = picID.trim();
                int index = name.lastIndexOf(AbstractNumWrapper.enum_(""));
                String temp = name.substring(index + 1).toLowerCase(Locale.ROOT);
                if (!temp.equals(NumPr.byte_("")) && !temp.equals(AbstractNumWrapper.enum_("")) && !temp.equals(NumPr.byte_(""))
                        && !temp.equals(AbstractNumWrapper.enum_("")) && !temp.equals(NumPr.byte_("")) && !temp.equals(AbstractNumWrapper.enum_(""))
                        && !temp.equals(NumPr.byte_("")) && !temp.equals(AbstractNumWrapper.enum_(""))) {
                    return true;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when there are runs and non-null text and every anchored drawing has both
     * offsets set with neither offset's digits in the text. Example: an anchor with horizontal
     * offset 12700 and no vertical offset returns false at once; inline drawings are ignored.
     */
    private boolean hasNoPositionedDrawing(List<R> runs, String paragraphText) {
        if (paragraphText != null && runs != null && runs.size() != 0) {
            for (R run : runs) {
                for (Object obj : run.getContent()) {
                    if (obj instanceof JAXBElement && ((JAXBElement) obj).getValue() != null
                            && ((JAXBElement) obj).getValue() instanceof Drawing) {
                        for (Object item : ((Drawing) ((JAXBElement) obj).getValue()).getAnchorOrInline()) {
                            if (item instanceof Anchor) {
                                Anchor anchor = (Anchor) item;
                                Integer offsetH = anchor.getPositionH().getPosOffset();
                                Integer offsetV = anchor.getPositionV().getPosOffset();
                                if (offsetH != null && offsetV != null && !paragraphText.contains(offsetH.toString())
                                        && !paragraphText.contains(offsetV.toString())) {
                                    continue;
                                }
                                return false;
                            }
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Finds the relationship id of the first picture or word content part in graphic data and
     * records its size. Extents are in EMU and 12700 EMU make one point, so cx 914400 gives a
     * width of 72 points. Only positive extents are copied, and an entry with an empty id does not
     * stop the scan.
     */
    private String findPicRelId(List<Object> objects, WordPictureInfo pictureInfo) {
        String relevanceId = null;
        for (Object obj : objects) {
            if (obj instanceof JAXBElement) {
                if (((JAXBElement) obj).getValue() instanceof Pic) {
                    Pic pic = (Pic) (((JAXBElement) obj).getValue());
                    relevanceId = pic.getBlipFill().getBlip().getEmbed();
                    CTPositiveSize2D size = pic.getSpPr().getXfrm() == null ? null : pic.getSpPr().getXfrm().getExt();
                    if (size != null) {
                        if (size.getCx() > 0 && size.getCy() > 0) {
                            pictureInfo.setWidth(size.getCx() / 12700.0F);
                            pictureInfo.setHeight(size.getCy() / 12700.0F);
                        }
                    }
                    if (StringUtils.isNotEmpty(relevanceId)) {
                        break;
                    }
                } else if (((JAXBElement) obj).getValue() instanceof CTWordContentPart) {
                    CTWordContentPart wc = (CTWordContentPart) (((JAXBElement) obj).getValue());
                    relevanceId = wc.getId();
                    CTTransform2D t2d = wc.getXfrm();
                    if (t2d != null && t2d.getExt() != null) {
                        CTPositiveSize2D size = t2d.getExt();
                        if (size != null) {
                            if (size.getCx() > 0 && size.getCy() > 0) {
                                pictureInfo.setWidth(size.getCx() / 12700.0F);
                                pictureInfo.setHeight(size.getCy() / 12700.0F);
                            }
                        }
                    }
                    if (StringUtils.isNotEmpty(relevanceId)) {
                        break;
                    }
                }
            }
        }
        return relevanceId;
    }

    /**
     * Gathers the graphic data children of every anchor and inline in the drawing and records
     * layout on pictureInfo when one is given: anchors set one wrap value, alignment only when
     * positioned by alignment, and the docPr name; inlines set another wrap value and the docPr
     * name.
     */
    private List<Object> collectDrawingContent(Drawing drawing, WordPictureInfo pictureInfo) {
        if (drawing == null) {
            return null;
        }
        List<Object> drawingContent = new ArrayList<>();
        List<Object> objectList = drawing.getAnchorOrInline();
        for (Object obj : objectList) {
            if (obj instanceof Anchor) {
                Anchor anchor = (Anchor) obj;
                if (pictureInfo != null) {
                    pictureInfo.setTextAround(NumPr.byte_(""));
                    if (anchor.getPositionH() != null) {
                        if (anchor.getPositionH().getAlign() != null) {
                            pictureInfo.setHorizontalAlignment(anchor.getPositionH().getAlign().toString());
                        }
                    }
                    if (anchor.getPositionV() != null) {
                        if (anchor.getPositionV().getAlign() != null) {
                            pictureInfo.setVerticalAlignment(anchor.getPositionV().getAlign().toString());
                        }
                    }
                    if (anchor.getDocPr() != null) {
                        pictureInfo.setDocPrName(anchor.getDocPr().getName());
                    }
                }
                List<Object> any = anchor.getGraphic().getGraphicData().getAny();
                drawingContent.addAll(any);
            } else if (obj instanceof Inline) {
                if (pictureInfo != null) {
                    pictureInfo.setTextAround(AbstractNumWrapper.enum_(""));
                }
                Inline inline = (Inline) obj;
                if (pictureInfo != null) {
                    if (inline.getDocPr() != null) {
                        pictureInfo.setDocPrName(inline.getDocPr().getName());
                    }
                }
                List<Object> any = inline.getGraphic().getGraphicData().getAny();
                drawingContent.addAll(any);
            }
        }
        return drawingContent;
    }

    /**
     * Starts a picture record at the current position. With text already collected in this
     * paragraph the counter advances first and the picture gets one text position, otherwise
     * another. Example: paragraphIndex 10, text then picture: the picture gets index 11, the
     * caller moves the counter to 12, and handle gives the text record 12.
     */
    private WordPictureInfo createPicInfo(List<TextProperty> textPropertyList, int poiIndex) {
        WordPictureInfo pictureInfo = new WordPictureInfo();
        if (textPropertyList.size() > 0) {
            paragraphIndex += 1;
            pictureInfo.setTextPosition(NumPr.byte_(""));
        } else {
            pictureInfo.setTextPosition(AbstractNumWrapper.enum_(""));
        }
        int poiRange = 99999999;
        if (configuration.getContent(NumPr.byte_("")) != null) {
            poiRange = (int) configuration.getContent(AbstractNumWrapper.enum_(""));
        }
        ParaLocation paraLocation = new ParaLocation();
        paraLocation.setIndex(paragraphIndex);
        paraLocation.setPoiIndex(poiIndex);
        // Pictures at or after the stored boundary index get one picture type and earlier ones
        // another; without a boundary, 99999999 keeps them all before it.
        if (poiIndex >= poiRange) {
            paraLocation.setPicType(NumPr.byte_(""));
        } else {
            paraLocation.setPicType(AbstractNumWrapper.enum_(""));
        }
        paraLocation.setPoiIndex(poiIndex);
        pictureInfo.setParaLocation(paraLocation);
        return pictureInfo;
    }

    /**
     * Builds a text property for a string rather than a Text element. A font name containing this
     * marker is split in two, the first part used as the east font list and the second as the west
     * one; otherwise CheckFontUtil.getWestFont decides whether the single name goes to west names
     * (non-empty western part) or to font names.
     */
    private TextProperty buildTextPropertyForText(String str, R r, P p, Style style, int runIndex) {
        TextProperty textProperty;
        FontStyleHandler fontStyleHandler;
        fontStyleHandler = configuration.getFontStyleHandler();
        textProperty = new TextProperty();
        textProperty.setText(str);
        String fontname = fontStyleHandler.handleFontName1(str, r, p, style);
        if (fontname != null && fontname.contains(AbstractNumWrapper.enum_(""))) {
            String[] names = fontname.split(NumPr.byte_(""));
            String fontName = names[0];
            String westFontName = names[1];
            textProperty.setFontNames(fontName);
            textProperty.setWestNames(westFontName);
        } else {
            String west_font = CheckFontUtil.getWestFont(str);
            if (str.equals(AbstractNumWrapper.enum_("")) || !StringUtils.isNotEmpty(str)) {
                textProperty.setFontNames(fontname);
            } else {
                if (StringUtils.isNotEmpty(west_font)) {
                    textProperty.setWestNames(fontname);
                } else {
                    textProperty.setFontNames(fontname);
                }
            }
        }
        textProperty.setFontSize(fontStyleHandler.handleFontSize(r, p, style));
        textProperty.setBold(fontStyleHandler.handleFontBold(r, p, style));
        textProperty.setItalic(fontStyleHandler.handleFontItalic(r, p, style));
        textProperty.setRunIndex(runIndex);
        return textProperty;
    }

    /**
     * Walks all elements of all runs in order; index counts every element, not every run, so
     * runIndex is an element position within the paragraph. Example: run A holding two elements
     * and run B holding one gives indexes 0, 1 and 2. Text elements become text properties,
     * drawings, pictures, objects and VML picts become picture records, and alternate content is
     * searched for textboxes or one picture.
     */
    private List<TextProperty> collectTextProperties(List<R> runs, P p, Style style, List<WordBaseInfo> photoIndexList, int poiIndex, FileBytesInfo fileInfo) {
        List<TextProperty> results = new ArrayList<>();
        List<R> deleteElements = new ArrayList<>();
        List<R> addElements = new ArrayList<>();
        int index = 0;
        int runSize = runs.size();
        for (int runIndex = 0; runIndex < runSize; runIndex++) {
            R r = runs.get(runIndex);
            List<Object> rc = r.getContent();
            Iterator<Object> iterator = rc.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof JAXBElement) {
                    JAXBElement element = (JAXBElement) obj;
                    if (element.getValue() instanceof Text) {
                        Text t2d = (Text) element.getValue();
                        TextProperty textProperty = buildTextProperty(t2d, r, p, style);
                        textProperty.setIndex(poiIndex);
                        textProperty.setTextType(NumPr.byte_(""));
                        textProperty.setRunIndex(index);
                        results.add(textProperty);
                    } else if (element.getValue() instanceof Drawing || element.getValue() instanceof Pic || element.getValue() instanceof CTObject || element.getValue() instanceof Pict) {
                        WordPictureInfo pictureInfo = createPicInfo(results, poiIndex);
                        pictureInfo.setRunIndex(index);
                        if (element.getValue() instanceof Drawing || element.getValue() instanceof Pic) {
                            if (element.getValue() instanceof Drawing) {
                                Drawing drawing = (Drawing) element.getValue();
                                List<Object> drawingContent = collectDrawingContent(drawing, pictureInfo);
                                hasPictureBreak(drawingContent, pictureInfo, fileInfo);
                            }
                        } else if (element.getValue() instanceof CTObject) {
                            CTObject ctObject = (CTObject) element.getValue();
                            handleObject(ctObject, pictureInfo, fileInfo);
                        } else if (element.getValue() instanceof Pict) {
                            Pict pict = (Pict) element.getValue();
                            handlePict(pict, pictureInfo, fileInfo);
                        }
                        // The record is added whether or not a stored image was found for it.
                        photoIndexList.add(pictureInfo);
                        paragraphIndex += 1;
                    }
                } else if (obj instanceof AlternateContent) {
                    AlternateContent content = (AlternateContent) obj;
                    List<AlternateContent.Choice> choices = content.getChoice();
                    boolean search = false;
                    // Only the first Choice is read. Drawings in it with textbox runs turn into
                    // text properties of another text type, all sharing the current index, and the
                    // host run is scheduled for replacement by those runs; the first drawing
                    // without a textbox becomes one picture, falling back to the Fallback content
                    // when no stored image was found.
                    if (choices != null && choices.size() > 0) {
                        List<Object> anys = choices.get(0).getAny();
                        if (anys != null && anys.size() > 0) {
                            boolean hasTextbox = false;
                            for (Object any : anys) {
                                if (!(any instanceof Drawing)) {
                                    continue;
                                }
                                Drawing drawing = (Drawing) any;
                                WordPictureInfo pictureInfo = new WordPictureInfo();
                                List<Object> drawingContent = collectDrawingContent(drawing, pictureInfo);
                                List<R> textElements = collectTextboxRuns(drawingContent);
                                if (textElements != null) {
                                    for (R textElement : textElements) {
                                        List<Object> texts = textElement.getContent();
                                        if (texts != null && texts.size() > 0) {
                                            for (Object otext : texts) {
                                                if (otext instanceof JAXBElement) {
                                                    JAXBElement textElement1 = (JAXBElement) otext;
                                                    if (textElement1.getValue() instanceof Text) {
                                                        Text t2d = (Text) textElement1.getValue();
                                                        TextProperty textProperty = buildTextProperty(t2d, r, p, style);
                                                        textProperty.setIndex(poiIndex);
                                                        textProperty.setTextType(AbstractNumWrapper.enum_(""));
                                                        textProperty.setRunIndex(index);
                                                        results.add(textProperty);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    hasTextbox = true;
                                    addElements.addAll(textElements);
                                    continue;
                                }
                                WordPictureInfo choicePicInfo = createPicInfo(results, poiIndex);
                                choicePicInfo.setRunIndex(index);
                                choicePicInfo.setHorizontalAlignment(pictureInfo.getHorizontalAlignment());
                                choicePicInfo.setVerticalAlignment(pictureInfo.getVerticalAlignment());
                                choicePicInfo.setTextAround(pictureInfo.getTextAround());
                                choicePicInfo.setDocPrName(pictureInfo.getDocPrName());
                                boolean picExist = hasPictureBreak(drawingContent, choicePicInfo, fileInfo);
                                if (picExist == false) {
                                    AlternateContent.Fallback fallback = content.getFallback();
                                    handleFallback(fallback, choicePicInfo, fileInfo);
                                }
                                photoIndexList.add(choicePicInfo);
                                paragraphIndex += 1;
                                search = true;
                                // 只处理第一个图片
                                break;
                            }
                            if (hasTextbox) {
                                deleteElements.add(r);
                            }
                        }
                    }
                    if (search == false) {
                        buildTextPropertyForText("", r, p, style, index);
                    }
                }
                index += 1;
            }
        }
        // Edits happen after the loop so the iterators above are not disturbed. Host runs of
        // textboxes leave the paragraph's top-level content and the textbox runs are appended at
        // its end, which places textbox text after the body text.
        if (deleteElements != null && deleteElements.size() > 0) {
            runs.removeAll(deleteElements);
            p.getContent().removeAll(deleteElements);
        }
        if (addElements != null && addElements.size() > 0) {
            runs.addAll(addElements);
            p.getContent().addAll(addElements);
        }
        return results;
    }

    /**
     * Reads a VML embedded object. dxaOrig and dyaOrig are in twentieths of a point, so 1440
     * becomes 72.00 points, rounded half-up to two decimals. The image id comes from a shape's
     * image data, and a later shape with image data replaces an earlier id.
     */
    private void handleObject(CTObject obj, WordPictureInfo pictureInfo, FileBytesInfo fileInfo) {
        String relevanceId = null;
        BigInteger width = obj.getDxaOrig();
        BigInteger height = obj.getDyaOrig();
        if (width != null && height != null) {
            pictureInfo.setWidth((float) ((new BigDecimal(width)).divide(BigDecimal.valueOf(20), 2, RoundingMode.HALF_UP)).doubleValue());
            pictureInfo.setHeight((float) ((new BigDecimal(height)).divide(BigDecimal.valueOf(20), 2, RoundingMode.HALF_UP)).doubleValue());
        }
        List<Object> anys = obj.getAnyAndAny();
        for (Object ob : anys) {
            if (ob instanceof JAXBElement) {
                JAXBElement element = (JAXBElement) ob;
                if (element.getValue() instanceof CTShape) {
                    CTShape ctShape = (CTShape) element.getValue();
                    List<JAXBElement<?>> elements = ctShape.getPathOrFormulasOrHandles();
                    if (elements != null && elements.size() > 0) {
                        for (JAXBElement ele : elements) {
                            if (ele.getValue() instanceof CTImageData) {
                                CTImageData imageData = (CTImageData) ele.getValue();
                                relevanceId = imageData.getId();
                                if (StringUtils.isNotEmpty(relevanceId)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        checkImageExists(pictureInfo, relevanceId, fileInfo);
    }

    /**
     * Same image-id search as handleObject, for a VML pict and without size; a null pict changes
     * nothing.
     */
    private void handlePict(Pict pict, WordPictureInfo pictureInfo, FileBytesInfo fileInfo) {
        if (pict == null) {
            return;
        }
        String relevanceId = null;
        List<Object> anys = pict.getAnyAndAny();
        for (Object ob : anys) {
            if (ob instanceof JAXBElement) {
                JAXBElement element = (JAXBElement) ob;
                if (element.getValue() instanceof CTShape) {
                    CTShape ctShape = (CTShape) element.getValue();
                    List<JAXBElement<?>> elements = ctShape.getPathOrFormulasOrHandles();
                    if (elements != null && elements.size() > 0) {
                        for (JAXBElement ele : elements) {
                            if (ele.getValue() instanceof CTImageData) {
                                CTImageData imageData = (CTImageData) ele.getValue();
                                relevanceId = imageData.getId();
                                if (StringUtils.isNotEmpty(relevanceId)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        checkImageExists(pictureInfo, relevanceId, fileInfo);
    }

    /**
     * Returns whether a stored image was found for the drawing's picture, which decides whether
     * collectTextProperties tries the fallback; without a relationship id it is false.
     */
    private boolean hasPictureBreak(List<Object> drawingContent, WordPictureInfo pictureInfo, FileBytesInfo fileInfo) {
        String relevanceId = findPicRelId(drawingContent, pictureInfo);
        if (relevanceId != null) {
            return checkImageExists(pictureInfo, relevanceId, fileInfo);
        }
        return false;
    }

    /**
     * Builds a text property for a Text element. When the resolved font name contains this marker
     * it is split into an east part and a west part; a part that is empty or equal to a
     * placeholder becomes empty, and each empty part is filled from the other. Example: east empty
     * and west X gives X for both.
     */
    private TextProperty buildTextProperty(Text text, R r, P p, Style style) {
        FontStyleHandler fontStyleHandler;
        fontStyleHandler = configuration.getFontStyleHandler();
        TextProperty textProperty = new TextProperty();
        textProperty.setText(text.getValue());
        String fontname = fontStyleHandler.handleFontName(text, r, p, style);
        if (fontname != null && fontname.contains(NumPr.byte_(""))) {
            String[] names = fontname.split(AbstractNumWrapper.enum_(""));
            String fontName = names[0];
            String westFontName = names[1];
            if (StringUtils.isEmpty(fontName) || fontName.equals(NumPr.byte_(""))) {
                fontName = "";
            }
            if (StringUtils.isEmpty(westFontName) || westFontName.equals(AbstractNumWrapper.enum_(""))) {
                westFontName = "";
            }
            if (StringUtils.isEmpty(fontName) && StringUtils.isNotEmpty(westFontName)) {
                fontName = westFontName;
            }
            if (StringUtils.isEmpty(westFontName) && StringUtils.isNotEmpty(fontName)) {
                westFontName = fontName;
            }
            textProperty.setFontNames(fontName);
            textProperty.setWestNames(westFontName);
        } else {
            // Without a split name, the name is stored as the west font only when the whole text
            // is western by CheckFontUtil.getWestFont; otherwise, and for text that is empty or
            // equal to a marker, it is stored as the east font list.
            String west_font = CheckFontUtil.getWestFont(text.getValue());
            if (!text.getValue().equals(NumPr.byte_("")) && StringUtils.isNotEmpty(text.getValue())
                    && west_font.equals(text.getValue())) {
                if (StringUtils.isNotEmpty(west_font)) {
                    textProperty.setWestNames(fontname);
                } else {
                    textProperty.setFontNames(fontname);
                }
            } else {
                textProperty.setFontNames(fontname);
            }
        }
        textProperty.setFontSize(fontStyleHandler.handleFontSize(r, p, style));
        textProperty.setBold(fontStyleHandler.handleFontBold(r, p, style));
        textProperty.setItalic(fontStyleHandler.handleFontItalic(r, p, style));
        return textProperty;
    }

    /**
     * Assigns the final type and parent link for a paragraph with numbering or a field number. The
     * four rule strings come from styleNameRegular of rule entries for pictures and tables before
     * and after the boundary index poiRange, and a null poiRange puts every paragraph before it.
     * Only non-heading paragraphs (listItemLevel below zero) are classified; headings keep
     * paraType's initial value. At the end the parent may be inherited, and previousNumPr and
     * previousPPr are updated for the next paragraph.
     */
    private WordNumberInfo finishNumberInfo(P p, Style style, int listItemLevel, int poiIndex, String autoParaType, List<WordBaseInfo> baseInfos, Map<String, ExtractSettings> ruleMap, NumPr $numPr,
                                            Integer poiRange, String myPoiTextType, WordNumberInfo numberInfo, boolean newGroup, PPr pPr) {
        String paraType = "";
        String picNoRule = "";
        String tableNoRule = "";
        String laterPicNoRule = "";
        String laterTableNoRule = "";
        if (ruleMap != null) {
            if (ruleMap.containsKey(NumPr.byte_("")) && ruleMap.get(AbstractNumWrapper.enum_("")) != null) {
                ExtractSettings settings = ruleMap.get(NumPr.byte_(""));
                picNoRule = settings.getStyleNameRegular();
            }
            if (ruleMap.containsKey(AbstractNumWrapper.enum_("")) && ruleMap.get(NumPr.byte_("")) != null) {
                ExtractSettings settings = ruleMap.get(AbstractNumWrapper.enum_(""));
                tableNoRule = settings.getStyleNameRegular();
            }
            if (ruleMap.containsKey(NumPr.byte_("")) && ruleMap.get(AbstractNumWrapper.enum_("")) != null) {
                ExtractSettings settings = ruleMap.get(NumPr.byte_(""));
                laterPicNoRule = settings.getStyleNameRegular();
            }
            if (ruleMap.containsKey(AbstractNumWrapper.enum_("")) && ruleMap.get(NumPr.byte_("")) != null) {
                ExtractSettings settings = ruleMap.get(AbstractNumWrapper.enum_(""));
                laterTableNoRule = settings.getStyleNameRegular();
            }
        }

        // Order matters: picture captions are tested before group continuation, labels and tables.
        // Where a caption or table rule matches, relativePos records from myPoiTextType whether
        // the paragraph followed one kind of previous paragraph or not.
        if (listItemLevel < 0) {
            if ((poiRange == null || poiIndex < poiRange)
                    && CheckUtil.checkIsPic(numberInfo.getNo() + p.toString(), numberInfo, picNoRule)) {
                paraType = NumPr.byte_("");
                if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
                    numberInfo.setRelativePos(NumPr.byte_(""));
                } else {
                    numberInfo.setRelativePos(AbstractNumWrapper.enum_(""));
                }
            } else if (poiRange != null && poiIndex >= poiRange
                    && CheckUtil.checkIsPic(numberInfo.getNo() + p.toString(), numberInfo, laterPicNoRule)) {
                paraType = NumPr.byte_("");
                if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
                    numberInfo.setRelativePos(NumPr.byte_(""));
                } else {
                    numberInfo.setRelativePos(AbstractNumWrapper.enum_(""));
                }
            } else if (numberInfo.getNo() != null && NumPr.byte_("").equals(myPoiTextType) && numberInfo.getNo().startsWith("")
                    || previousInfo != null && previousInfo.getNumberInfo() != null
                    && AbstractNumWrapper.enum_("").equals(previousInfo.getNumberInfo().getParaType())
                    && $numPr != null && $numPr.isBelongGroup(previousNumPr)) {
                // Because && binds tighter than ||, this branch is taken either by the label test
                // or by continuation: the previous paragraph had this type and isBelongGroup ties
                // the current numbering to previousNumPr.
                paraType = NumPr.byte_("");
            } else if (numberInfo.getNo() != null
                    && (AbstractNumWrapper.enum_("").equals(myPoiTextType) || NumPr.byte_("").equals(autoParaType)) && numberInfo.getNo().startsWith("")
                    || previousInfo != null && previousInfo.getNumberInfo() != null
                    && AbstractNumWrapper.enum_("").equals(previousInfo.getNumberInfo().getParaType())
                    && $numPr != null && $numPr.isBelongGroup(previousNumPr)) {
                paraType = NumPr.byte_("");
            } else if (numberInfo.getNo() != null && numberInfo.getNo().startsWith("")) {
                paraType = AbstractNumWrapper.enum_("");
            } else if (numberInfo.getNo() != null && (poiRange == null || poiIndex < poiRange)
                    && CheckUtil.checkIsTable(numberInfo.getNo() + p.toString(), numberInfo, tableNoRule)) {
                paraType = NumPr.byte_("");
                if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
                    numberInfo.setRelativePos(NumPr.byte_(""));
                } else {
                    numberInfo.setRelativePos(AbstractNumWrapper.enum_(""));
                }
            } else if (numberInfo.getNo() != null && poiRange != null && poiIndex >= poiRange
                    && CheckUtil.checkIsTable(numberInfo.getNo() + p.toString(), numberInfo, laterTableNoRule)) {
                paraType = NumPr.byte_("");
                if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
                    numberInfo.setRelativePos(NumPr.byte_(""));
                } else {
                    numberInfo.setRelativePos(AbstractNumWrapper.enum_(""));
                }
            } else {
                // Remaining case. A paragraph that opened a new numbering group climbs parents
                // with findParentParaType; otherwise, when the previous paragraph's type differs
                // from this marker and the parent is not -1, findParentIndexByPoi follows the
                // previous paragraph's parent chain. A -99 result leaves the parent as it was.
                paraType = NumPr.byte_("");
                if (newGroup) {
                    int parentIndex = previousInfo.getPoiIndex();
                    if (style != null) {
                        int index = findParentParaType(parentIndex, style.getStyleId(), baseInfos, numberInfo);
                        if (index != -99) {
                            numberInfo.setParentIndex(index);
                        }
                    }
                } else if (previousInfo != null && previousInfo.getNumberInfo() != null && previousInfo.getNumberInfo().getParaType() != null
                        && !previousInfo.getNumberInfo().getParaType().equals(AbstractNumWrapper.enum_(""))
                        && numberInfo.getParentIndex().intValue() != -1) {
                    int index = findParentIndexByPoi(previousInfo.getPoiIndex(), baseInfos);
                    if (index != -99) {
                        numberInfo.setParentIndex(index);
                    }
                }
            }
        }

        inheritParentIndex(paraType, baseInfos, numberInfo, poiIndex);
        numberInfo.setParaType(paraType);

        // Recorded on every call, null included, so the next paragraph's group test compares
        // against this one.
        previousNumPr = $numPr;
        previousPPr = pPr;

        return numberInfo;
    }


    /**
     * Classifies a paragraph without list numbering by its style name against the same four rules
     * as finishNumberInfo, in the order picture before, picture after, table before, table after.
     * Returns null without a rule map, without a named style, or when autoParaType equals a given
     * marker; headings keep paraType's initial value.
     */
    private WordNumberInfo createStyleNumberInfo(P p, Style style, int listItemLevel, int poiIndex, String autoParaType, List<WordBaseInfo> baseInfos, Map<String, ExtractSettings> ruleMap, String myPoiTextType, Integer poiRange) {

        if (ruleMap == null) {
            return null;
        }
        if (style == null || style.getName() == null) {
            return null;
        }

        if (autoParaType.equals(AbstractNumWrapper.enum_(""))) {
            return null;
        }

        WordNumberInfo wordNumberInfo = new WordNumberInfo();
        wordNumberInfo.setStyleName(style.getName().getVal());

        String paraType = "";
        String picNoRule = "";
        String tableNoRule = "";
        String laterPicNoRule = "";
        String laterTableNoRule = "";

        if (ruleMap != null) {
            if (ruleMap.containsKey(NumPr.byte_("")) && ruleMap.get(AbstractNumWrapper.enum_("")) != null) {
                ExtractSettings settings = ruleMap.get(NumPr.byte_(""));
                picNoRule = settings.getStyleNameRegular();
            }
            if (ruleMap.containsKey(AbstractNumWrapper.enum_("")) && ruleMap.get(NumPr.byte_("")) != null) {
                ExtractSettings settings = ruleMap.get(AbstractNumWrapper.enum_(""));
                tableNoRule = settings.getStyleNameRegular();
            }
            if (ruleMap.containsKey(NumPr.byte_("")) && ruleMap.get(AbstractNumWrapper.enum_("")) != null) {
                ExtractSettings settings = ruleMap.get(NumPr.byte_(""));
                laterPicNoRule = settings.getStyleNameRegular();
            }
            if (ruleMap.containsKey(AbstractNumWrapper.enum_("")) && ruleMap.get(NumPr.byte_("")) != null) {
                ExtractSettings settings = ruleMap.get(AbstractNumWrapper.enum_(""));
                laterTableNoRule = settings.getStyleNameRegular();
            }
        }

        if (listItemLevel < 0) {
            if ((poiRange == null || poiIndex < poiRange) && CheckUtil.checkByStyleName(p.toString(), wordNumberInfo, picNoRule)) {
                paraType = NumPr.byte_("");
                if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
                    wordNumberInfo.setRelativePos(NumPr.byte_(""));
                } else {
                    wordNumberInfo.setRelativePos(AbstractNumWrapper.enum_(""));
                }
            } else if (poiRange != null && poiIndex >= poiRange && CheckUtil.checkByStyleName(p.toString(), wordNumberInfo, laterPicNoRule)) {
                paraType = NumPr.byte_("");
                if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
                    wordNumberInfo.setRelativePos(NumPr.byte_(""));
                } else {
                    wordNumberInfo.setRelativePos(AbstractNumWrapper.enum_(""));
                }
            } else if ((poiRange == null || poiIndex < poiRange) && CheckUtil.checkByStyleName(p.toString(), wordNumberInfo, tableNoRule)) {
                paraType = NumPr.byte_("");
                if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
                    wordNumberInfo.setRelativePos(NumPr.byte_(""));
                } else {
                    wordNumberInfo.setRelativePos(AbstractNumWrapper.enum_(""));
                }
            } else if (poiRange != null && poiIndex >= poiRange && CheckUtil.checkByStyleName(p.toString(), wordNumberInfo, laterTableNoRule)) {
                paraType = NumPr.byte_("");
                if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
                    wordNumberInfo.setRelativePos(NumPr.byte_(""));
                } else {
                    wordNumberInfo.setRelativePos(AbstractNumWrapper.enum_(""));
                }
            }
        }
        // Same-type parent inheritance applies to style-classified paragraphs as well.
        inheritParentIndex(paraType, baseInfos, wordNumberInfo, poiIndex);
        wordNumberInfo.setParaType(paraType);

        return wordNumberInfo;
    }

    /**
     * Resolves numbering for a paragraph. It picks the nearest earlier index with a record, reads
     * that index's stored marker as myPoiTextType, then tries list numbering from the paragraph or
     * its style, then field numbers, then style-name rules.
     */
    private WordNumberInfo buildNumberInfo(P p, Style style, int listItemLevel, int poiIndex, String autoParaType, List<WordBaseInfo> baseInfos, Map<String, ExtractSettings> ruleMap) {
        String temp = "";
        PPr pPr = p.getPPr();
        int previousPoiIndex = poiIndex - 1;
        // previousPoiIndex is poiIndex - 1 unless the last record sits further back. Example:
        // poiIndex 20 with the last record at 17 reads the marker stored for 17.
        if (baseInfos != null && baseInfos.size() > 0 && previousPoiIndex > 0) {
            WordBaseInfo previewBaseInfo = baseInfos.get(baseInfos.size() - 1);
            if (previewBaseInfo != null && previewBaseInfo.getPoiIndex() != -1 && previewBaseInfo.getPoiIndex() < previousPoiIndex) {
                previousPoiIndex = previewBaseInfo.getPoiIndex();
            }
        }
        Object myPoiTextTypeObj = configuration.getContent(String.valueOf(previousPoiIndex));
        String myPoiTextType = myPoiTextTypeObj == null ? "" : myPoiTextTypeObj.toString();
        // A marker of this kind means that index gave no usable value, so the search walks further
        // back.
        if (AbstractNumWrapper.enum_("").equals(myPoiTextType)) {
            myPoiTextType = getPrevNonEmptyText(previousPoiIndex);
        }
        Object poiRangeObj = configuration.getContent(NumPr.byte_(""));
        Integer poiRange = null;
        if (poiRangeObj != null) {
            poiRange = (Integer) poiRangeObj;
        }
        boolean newGroup = false;
        WordNumberInfo numberInfo = new WordNumberInfo();
        NumPr $numPr = null;
        // Without paragraph properties only a field number or style rules remain. The first field
        // number found is used, and its field runs are removed before classification.
        if (pPr == null) {
            // 尝试从域中解析编号
            List<WordNumberInfo> wordNumberInfos = configuration.getDocxFieldNumberParser().parseFieldNumbers(p);
            if (wordNumberInfos != null && wordNumberInfos.size() > 0) {
                WordNumberInfo info = wordNumberInfos.get(0);
                // -1 keeps finishNumberInfo from following the previous paragraph's parent chain,
                // since that branch needs a parent other than -1.
                info.setParentIndex(-1);
                // 清除域内容中的编号
                p = cleanFieldRuns(p, true);
                return finishNumberInfo(p, style, listItemLevel, poiIndex, autoParaType, baseInfos, ruleMap,
                        $numPr, poiRange, myPoiTextType, info, newGroup, null);
            }
            numberInfo = createStyleNumberInfo(p, style, listItemLevel, poiIndex, autoParaType, baseInfos, ruleMap,
                    myPoiTextType, poiRange);
            return numberInfo;
        }
        // Only numbering, style, justification and spacing are carried into tempPPr, which
        // finishNumberInfo records as previousPPr.
        PPr tempPPr = new PPr();
        tempPPr.setNumPr(pPr.getNumPr());
        if (pPr.getPStyle() != null) {
            tempPPr.setPStyle(pPr.getPStyle());
        }
        if (pPr.getJc() != null) {
            tempPPr.setJc(pPr.getJc());
        }
        if (pPr.getSpacing() != null) {
            tempPPr.setSpacing(pPr.getSpacing());
        }
        PPrBase.NumPr numPr = tempPPr.getNumPr();
        numberInfo.setNumIdSource(AbstractNumWrapper.enum_(""));
        // A paragraph numPr without a numId takes the numId from the style, first through the
        // plain lookup, then through the stricter one; numIdSource records where it came from.
        if (numPr != null && numPr.getNumId() == null) {
            if (style != null) {
                PPrBase.NumPr numberProperties = (PPrBase.NumPr) configuration.getValueHandler().getValue(style, numPrValueFunc);

                if (numberProperties != null && numberProperties.getNumId() == null) {
                    numberProperties = (PPrBase.NumPr) configuration.getValueHandler().getValue(style, numPrValueFuncNull);
                }

                if (numberProperties != null && numberProperties.getNumId() != null) {
                    numPr.setNumId(numberProperties.getNumId());
                    numberInfo.setNumIdSource(NumPr.byte_(""));
                }
            }
        }
        // No numPr on the paragraph: the style's numPr is used, with the same second lookup when
        // its numId is missing.
        if (numPr == null) {
            if (style != null) {
                numPr = (PPrBase.NumPr) configuration.getValueHandler().getValue(style, numPrValueFunc);
                if (numPr != null && numPr.getNumId() == null) {
                    PPrBase.NumPr numberProperties = (PPrBase.NumPr) configuration.getValueHandler().getValue(style, numPrValueFuncNull);
                    if (numberProperties != null && numberProperties.getNumId() != null) {
                        numPr.setNumId(numberProperties.getNumId());
                        numberInfo.setNumIdSource(AbstractNumWrapper.enum_(""));
                    }
                }
            }
        }
        if (numPr != null) {
            $numPr = null;
            // Resolution failures are logged and treated as no numbering, which sends the
            // paragraph to the field-number path.
            try {
                $numPr = configuration.getNumpr(numPr, style);
            } catch (Exception exception) {
                log.error(NumPr.byte_(""), exception);
            }
        }

        // numId 0 is the OOXML value that switches numbering off, so it counts as no numbering as
        // well.
        if ($numPr != null && numPr != null
                && numPr.getNumId() != null && numPr.getNumId().getVal().intValue() != 0) {
            temp = "";
            boolean end = false;
            if ($numPr != null && !end) {
                // Label and last label part come from the map getNo returns; level, ids, level
                // text and format come straight from the resolved numbering.
                Map<String, String> texts = $numPr.getNo();
                temp = texts.get(AbstractNumWrapper.enum_(""));
                numberInfo.setNo(temp);
                numberInfo.setNoLastPart(texts.get(NumPr.byte_("")));
                numberInfo.setLvl($numPr.getILvl());
                numberInfo.setNumId($numPr.getNumberId());
                numberInfo.setAbstractNumId($numPr.getAbstractNumId());
                numberInfo.setLvlText($numPr.getLvlText());
                numberInfo.setNumFmt($numPr.getLvlNumFmt());
                // Without both numId and abstractNumId the numbering is disregarded and style
                // rules classify the paragraph.
                if (StringUtils.isEmpty(numberInfo.getNumId()) && StringUtils.isEmpty(numberInfo.getAbstractNumId())) {
                    numberInfo = createStyleNumberInfo(p, style, listItemLevel, poiIndex, autoParaType, baseInfos, ruleMap,
                            myPoiTextType, poiRange);
                    return numberInfo;
                }
                String numberStyle = $numPr.getStyle();
                numberStyle = numberStyle.replaceAll(AbstractNumWrapper.enum_(""), "");
                numberInfo.setNumberStyle(numberStyle);
                // setParentInfo returns true when this numbering starts a new group, which
                // finishNumberInfo uses to choose how to find the parent.
                newGroup = setParentInfo(numberInfo, listItemLevel, newGroup, $numPr, poiIndex, baseInfos);
            }
            if (style != null && style.getName() != null) {
                numberInfo.setStyleName(style.getName().getVal());
            }
            return finishNumberInfo(p, style, listItemLevel, poiIndex, autoParaType, baseInfos, ruleMap,
                    $numPr, poiRange, myPoiTextType, numberInfo, newGroup, tempPPr);
        } else {
            // 尝试从域中解析编号
            List<WordNumberInfo> wordNumberInfos = configuration.getDocxFieldNumberParser().parseFieldNumbers(p);
            if (wordNumberInfos != null && wordNumberInfos.size() > 0) {
                WordNumberInfo info = wordNumberInfos.get(0);
                info.setParentIndex(-1);
                // 清除域内容中的编号
                p = cleanFieldRuns(p, true);
                return finishNumberInfo(p, style, listItemLevel, poiIndex, autoParaType, baseInfos, ruleMap,
                        $numPr, poiRange, myPoiTextType, info, newGroup, tempPPr);
            }
            numberInfo = createStyleNumberInfo(p, style, listItemLevel, poiIndex, autoParaType, baseInfos, ruleMap,
                    myPoiTextType, poiRange);
            return numberInfo;
        }
    }

    /**
     * Sets the group id and parent index. With previous numbering and a previous text paragraph,
     * and at any level but 1, numbering in the same group as previousNumPr reuses the previous id
     * and parent; another group gets a new UUID, the previous paragraph as parent, and a true
     * return meaning new group. Otherwise a new id and parent -1.
     */
    private boolean setParentInfo(WordNumberInfo wordNumberInfo, int listItemLevel, boolean isContains, NumPr $numPr, int poiIndex, List<WordBaseInfo> baseInfos) {
        if (previousNumPr != null && previousInfo != null && previousInfo.getNumberInfo() != null && listItemLevel != 1) {
            if (previousNumPr.isBelongGroup($numPr)) {
                wordNumberInfo.setId(previousInfo.getNumberInfo().getId());
                wordNumberInfo.setParentIndex(previousInfo.getNumberInfo().getParentIndex());
            } else {
                wordNumberInfo.setId(IdUtil.simpleUUID());
                wordNumberInfo.setParentIndex(previousInfo.getPoiIndex());
                isContains = true;
            }
        } else {
            wordNumberInfo.setId(IdUtil.simpleUUID());
            wordNumberInfo.setParentIndex(-1);
        }
        // Levels 1 to 9 record their index under a prefix plus the level. For levels above 1 the
        // latest earlier record of the two heading types decides: the same level shares its
        // parent, a smaller level becomes the parent. Example: level 3 at 50 meeting level 2 at 40
        // first gets parent 40; meeting level 3 at 45 with parent 30 first gets 30.
        if (listItemLevel >= 1 && listItemLevel < 10) {
            configuration.addContent(NumPr.byte_("") + listItemLevel, poiIndex);
            if (listItemLevel > 1) {
                for (int i = baseInfos.size() - 1; i >= 0; i--) {
                    WordBaseInfo baseInfo = baseInfos.get(i);
                    if (baseInfo != null && baseInfo.getNumberInfo() != null
                            && baseInfo.getNumberInfo().getParaType() != null) {
                        if (AbstractNumWrapper.enum_("").equals(baseInfo.getNumberInfo().getParaType()) ||
                                NumPr.byte_("").equals(baseInfo.getNumberInfo().getParaType())) {
                            WordElementFormatInfo info = (WordElementFormatInfo) baseInfo;
                            int level = info.getOutlineLvl();
                            if (level == listItemLevel) {
                                wordNumberInfo.setParentIndex(info.getNumberInfo().getParentIndex());
                                break;
                            } else if (level < listItemLevel) {
                                wordNumberInfo.setParentIndex(info.getPoiIndex());
                                break;
                            }
                        }
                    }
                }
                // -1 when the scan found nothing and no parent had been set before it.
                if (wordNumberInfo.getParentIndex() == null) {
                    wordNumberInfo.setParentIndex(-1);
                }
            }
        }
        return isContains;
    }
}
