/*
 * Turns one docx4j paragraph, or the first paragraph inside a block content control, into a
 * WordElementFormatInfo plus any picture infos found in its runs. handle is the entry point. It
 * resolves the style and outline level, classifies the paragraph as a table-of-contents title, a
 * table-of-contents entry or a plain paragraph, trims hyperlink and field-code runs, then calls
 * handleText. handleText builds the numbering info, the per-run text properties, pictures,
 * formulas, spacing and the final text. Cross-paragraph state lives in instance fields and in the
 * shared DocxConfiguration content map keyed by paragraph index, so one instance must see the
 * paragraphs in document order.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.handler;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.util.docparse.location.ParaLocation;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.content.formulahandler.FormulaHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.FontStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.IndStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.ListItemHandler;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.SpacingStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.SpacingProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.TextProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.RuleSettings;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.number.NumPr;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckUtil;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;
import com.garnedor.idp.docparse.util.word.WordFieldPositionInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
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
import org.docx4j.dml.picture.Pic;
import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.mce.AlternateContent;
import org.docx4j.wml.ArrayListWml;
import org.docx4j.wml.BooleanDefaultTrue;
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
 * 段落处理器
 * <p>
 * 处理Word文档中的段落内容，包括：
 * - 文本提取和格式化
 * - 段落样式识别
 * - 编号信息提取
 * - 目录识别
 * - 附录识别
 * - 图片与公式处理
 * </p>
 */
public class ParagraphHandler implements ContentHandler {

    /**
     * 日志记录器
     */
    private static final Logger log =
        LoggerFactory.getLogger(ParagraphHandler.class);

    /**
     * 构造函数
     *
     * @param configuration DOCX解析配置
     */
    public ParagraphHandler(final DocxConfiguration configuration) {
        // The configuration is used in both directions: it supplies styles, style-chain lookups,
        // numbering resolution and the font, spacing and indent handlers, and it also stores the
        // content map that this handler reads and writes for every paragraph.
        this.configuration = configuration;
    }

    /**
     * 段落序号
     */
    private int index = 0;

    /**
     * DOCX解析配置
     */
    private final DocxConfiguration configuration;
    /**
     * 前一个段落信息
     */
    private WordBaseInfo before;

    /**
     * 前一个段落类型
     */
    private String beforeParaType;
    /**
     * 获取编号属性的函数
     */
    private static final Function<Style, PPrBase.NumPr> NUM_PR_VALUE_FUC =
            (style) -> {
                // Returns the style's own numbering properties even when they carry no numbering
                // ID. Returns null when the style has no paragraph properties at all.
                PPr pPr = style.getPPr();
                if (pPr != null) {
                    return pPr.getNumPr();
                }
                return null;
            };

    /**
     * 获取编号属性的函数（要求编号ID存在）
     */
    private static final Function<Style, PPrBase.NumPr> NUM_PR_VALUE_FUC_NULL =
            (style) -> {
                // Same lookup as NUM_PR_VALUE_FUC, except that numbering properties without a
                // numId count as absent. This lets callers reach a style that actually names a
                // numbering definition.
                PPr pPr = style.getPPr();
                if (pPr != null) {
                    if (pPr.getNumPr() != null &&
                            pPr.getNumPr().getNumId() != null) {
                        return pPr.getNumPr();
                    }
                }
                return null;
            };

    /**
     * 最大目录级别
     */
    private int maxCatalogLevel = 0;

    /**
     * 是否已设置最大目录级别
     */
    private boolean isSetCatalogueMaxLevel = false;

    /**
     * 前一个段落的编号属性
     */
    private NumPr beforeNumPr = null;

    /**
     * 附加标题级别
     */
    private int extraTitleLevel = 0;

    /**
     * 前一个段落的段落属性
     */
    private PPr beforePPr = null;

    /**
     * 章节编号匹配模式
     */
    private static final Pattern CHAPTER_NO_REG =
            Pattern.compile(WordTablePageInfo.continue_(""));

    /**
     * 判断是否支持处理该段落
     *
     * @param object 待处理的对象
     * @return 是否支持处理该段落
     */
    @Override
    public boolean support(final Object object) {
        // Only plain paragraphs are claimed here, although handle also accepts a block content
        // control and then works on the first paragraph inside it.
        return object instanceof P;
    }

    /**
     * 解析文本框内容获取其中的每一个run
     *
     * @param runRuns 待解析的内容列表
     * @return 文本框中的run，存在非文本框内容时返回null
     */
    private List<R> collectTextboxRuns(final List<Object> runRuns) {
        // The method assumes every element is a text-box shape until one disproves it. A
        // JAXBElement wrapping something other than a shape, or a shape with no text box, clears
        // the flag and ends the scan. The method then returns null, and the caller treats the
        // drawing as a picture.
        boolean isAllText = true;
        // The list stays null until a non-empty run is found. A text box holding no text therefore
        // also returns null, not an empty list, and is handled as a picture.
        List<R> textboxRuns = null;
        for (Object aRunRun : runRuns) {
            // Objects that are not JAXBElement wrappers are skipped and do not affect the all-text
            // decision.
            if (aRunRun instanceof JAXBElement) {
                JAXBElement jab = (JAXBElement) aRunRun;
                if (!(jab.getValue() instanceof CTWordprocessingShape)) {
                    isAllText = false;
                    break;
                }
                CTWordprocessingShape ctWordprocessingShape =
                        (CTWordprocessingShape) jab.getValue();
                CTTextboxInfo textbox = ctWordprocessingShape.getTxbx();
                if (textbox == null) {
                    isAllText = false;
                    break;
                }
                CTTxbxContent ctTxbxContent = textbox.getTxbxContent();
                if (ctTxbxContent != null) {
                    List<Object> txlist = ctTxbxContent.getContent();
                    if (txlist != null && txlist.size() > 0) {
                        // Only direct paragraph children of the text-box content are visited. Runs
                        // nested in tables, hyperlinks or content controls inside the text box are
                        // not collected.
                        for (Object obj : txlist) {
                            if (obj instanceof P) {
                                List<Object> objs = ((P) obj).getContent();
                                if (objs != null && objs.size() > 0) {
                                    for (Object runObj : objs) {
                                        if (runObj instanceof R) {
                                            R r = (R) runObj;
                                            List<Object> runContent = r.getContent();
                                            // Runs with empty content are left out, so a text box
                                            // made only of empty runs still counts as having no
                                            // text.
                                            if (runContent != null && runContent.size() > 0) {
                                                if (textboxRuns == null) {
                                                    textboxRuns = new ArrayList<>();
                                                }
                                                textboxRuns.add(r);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!isAllText) {
            return null;
        } else {
            return textboxRuns;
        }
    }

    /**
     * 构建文本属性
     *
     * @param runs           待处理的run
     * @param p              段落
     * @param style          样式
     * @param imageList      图片列表
     * @param index          段落索引
     * @param fileBytesBean  文件字节数组
     * @return 文本属性
     */
    private List<TextProperty> buildTextProperties(
            final List<R> runs,
            final P p,
            final Style style,
            final List<WordBaseInfo> imageList,
            final int index,
            final FileBytesInfo fileBytesBean) {
        // 文本属性
        List<TextProperty> textProperties = new ArrayList<>();
        // These two lists delay changes to the run list and to the paragraph content until after
        // the loop. The loop walks runs by an index bounded by the size captured when it starts.
        List<R> removeRuns = new ArrayList<>();
        List<R> addRuns = new ArrayList<>();
        // Counts content items rather than runs. The counter advances once for every item of every
        // run, whatever its type, so each text or picture is tagged with its position among all
        // items of the paragraph. For example, a run with two text items followed by a run with
        // one drawing gives indexes 0, 1 and 2.
        int textRunIndex = 0;
        // One picture helper serves all runs of this paragraph and is passed the configuration on
        // each call.
        PictureHandleUtil pictureHandleUtil = new PictureHandleUtil();
        // 遍历所有的run
        for (int i = 0, size = runs.size(); i < size; i++) {
            // 是否包含图片
            boolean picture = false;
            // 获取本次的run
            R r = runs.get(i);
            // 获取run的内容
            List<Object> objs = r.getContent();
            JAXBElement element = null;
            for (Object o1 : objs) {
                if (o1 instanceof JAXBElement) {
                    element = (JAXBElement) o1;
                    if (element.getValue() instanceof Text) {
                        // Each text element becomes its own TextProperty, with fonts resolved from
                        // this run, the paragraph and the style, tagged with the paragraph index
                        // and the current item position.
                        TextProperty textProperty = createTextProperty(
                                (Text) element.getValue(), r, p, style);
                        textProperty.setIndex(index);
                        textProperty.setTextType(WordTablePageInfo.continue_(""));
                        textProperty.setRunIndex(textRunIndex);
                        textProperties.add(textProperty);
                    } else if (element.getValue() instanceof Drawing
                            || element.getValue() instanceof Pic
                            || element.getValue() instanceof CTObject
                            || element.getValue() instanceof Pict) {
                        // createPictureInfo advances this.index when text properties already
                        // exist, so the picture's location index comes after the text that
                        // precedes it.
                        WordPictureInfo picInfo =
                            createPictureInfo(textProperties, index);
                        picInfo.setRunIndex(textRunIndex);
                        picture = pictureHandleUtil
                            .handlePictureForElement(element, picInfo,
                            fileBytesBean, configuration);
                        // A picture is recorded only when the helper accepted the element.
                        // Accepting it advances the handler index once more, so the next text or
                        // picture gets a new location index.
                        if (picture) {
                            applyParagraphProperties(p, null, picInfo);
                            imageList.add(picInfo);
                            this.index++;
                        }
                    }
                } else if (o1 instanceof AlternateContent) {
                    // Counts pictures produced from this alternate content; a count of zero takes
                    // the font-only path below.
                    int num = 0;
                    AlternateContent alterContent = (AlternateContent) o1;
                    List<AlternateContent.Choice> choiceList =
                        alterContent.getChoice();
                    if (choiceList != null && choiceList.size() > 0) {
                        // Only the first Choice is examined. The Fallback is consulted only when
                        // that choice's drawing cannot be turned into a picture.
                        List<Object> choiceObjList =
                            choiceList.get(0).getAny();
                        if (choiceObjList != null && choiceObjList.size() > 0) {
                            // Set once a drawing proves to be a text box, so that the enclosing
                            // run is swapped for the text-box runs after the loop.
                            boolean showText = false;
                            // 取textbox文本，遇到第一张图片后结束
                            for (Object choiceObj : choiceObjList) {
                                if (choiceObj instanceof Drawing) {
                                    Drawing drawing = (Drawing) choiceObj;
                                    WordPictureInfo picInfo =
                                        new WordPictureInfo();
                                    // picInfo serves only to collect data from the drawing. Its
                                    // alignments, text wrapping and name are copied onto picInfo1
                                    // below when the drawing is not a text box.
                                    List<Object> runRuns =
                                        pictureHandleUtil.getInlineGraphic(
                                            drawing, picInfo);
                                    List<R> textboxRuns = collectTextboxRuns(
                                        runRuns);
                                    if (textboxRuns != null) {
                                        for (R rRun : textboxRuns) {
                                            List<Object> runObjs =
                                                rRun.getContent();
                                            for (Object runObj : runObjs) {
                                                if (runObj instanceof JAXBElement
                                                    && ((JAXBElement) runObj)
                                                    .getValue() instanceof Text) {
                                                    // Text-box text takes its font details from the
                                                    // enclosing run r, not from the text-box run, and
                                                    // all of it shares this item's textRunIndex.
                                                    TextProperty textProperty =
                                                        createTextProperty(
                                                        (Text) ((JAXBElement)
                                                        runObj).getValue(), r,
                                                        p, style);
                                                    textProperty.setIndex(
                                                        index);
                                                    textProperty.setTextType(
                                                        SetListItemLevelUtil.while_(""));
                                                    textProperty.setRunIndex(
                                                        textRunIndex);
                                                    textProperties
                                                        .add(textProperty);
                                                }
                                            }
                                        }
                                        showText = true;
                                        addRuns.addAll(textboxRuns);
                                    } else {
                                        // A drawing that is not a pure text box is treated as a
                                        // picture, and the break below stops at the first such
                                        // drawing. Text boxes that came before it in the same
                                        // choice have already contributed their text.
                                        WordPictureInfo picInfo1 =
                                            createPictureInfo(textProperties,
                                                index);
                                        picInfo1.setRunIndex(textRunIndex);
                                        // 获取原始数据中的位置信息
                                        picInfo1.setHorizontalAlignment(
                                            picInfo.getHorizontalAlignment());
                                        picInfo1.setVerticalAlignment(
                                            picInfo.getVerticalAlignment());
                                        picInfo1
                                            .setTextAround(
                                                picInfo.getTextAround());
                                        picInfo1.setDocPrName(
                                            picInfo.getDocPrName());
                                        picture =
                                            pictureHandleUtil
                                                .handlePicture(runRuns,
                                                    picInfo1, fileBytesBean,
                                                    configuration);
                                        // When the choice content could not be handled as a
                                        // picture, the fallback's legacy picture or drawing is
                                        // tried with the same picture info.
                                        if (!picture) {
                                            handleFallbackPictures(
                                                alterContent.getFallback(),
                                                picInfo1, fileBytesBean);
                                        }
                                        // The picture info is recorded and the index advanced even
                                        // when neither the choice nor the fallback produced image
                                        // data.
                                        applyParagraphProperties(p, null, picInfo1);
                                        imageList.add(picInfo1);
                                        this.index++;
                                        num++;
                                        break;
                                    }
                                }
                            }
                            if (showText) {
                                removeRuns.add(r);
                            }
                        }
                    }
                    if (num == 0) {
                        createFontTextProperty(
                                WordTablePageInfo.continue_(""), r, p, style,
                                textRunIndex);
                    }
                }
                textRunIndex++;
            }
        }
        // Runs that held text boxes leave both the local run list and the paragraph. The text-box
        // runs are appended to the end of both, so the paragraph text extracted later in
        // handleText includes the text-box text, placed after the other text.
        if (removeRuns != null && removeRuns.size() > 0) {
            runs.removeAll(removeRuns);
            p.getContent().removeAll(removeRuns);
        }
        if (addRuns != null && addRuns.size() > 0) {
            runs.addAll(addRuns);
            p.getContent().addAll(addRuns);
        }
        return textProperties;
    }

    /**
     * 获取文档内容段落大纲级别
     *
     * @param ppr   段落属性
     * @param style 段落样式
     * @return 段落级别
     */
    public int getOutlineLvl(final PPr ppr, final Style style) {
        // Returns 1-based levels, so a stored outline level of 0 gives 1, and -1 means no level. A
        // paragraph with no properties gets -1 without its style being consulted.
        if (ppr == null) {
            return -1;
        }
        // A level set directly on the paragraph takes priority over any level from the style.
        PPrBase.OutlineLvl outlineLvl = ppr.getOutlineLvl();
        if (outlineLvl != null && outlineLvl.getVal() != null) {
            // 如果直接定义了级别，则级别为直接定义的级别+1
            return outlineLvl.getVal().intValue() + 1;
        }
        if (style == null) {
            return -1;
        }
        // The value handler evaluates the lambda against the style. The lambda returns the raw
        // 0-based level, and 1 is added at the end.
        Integer value = configuration.getValueHandler().getValue(style,
            (s) -> {
                if (
                    s.getPPr() != null && s.getPPr().getOutlineLvl() != null &&
                        s.getPPr().getOutlineLvl().getVal() != null) {
                    // 获取样式的级别
                    return s.getPPr().getOutlineLvl().getVal().intValue();
                }
                return null;
            });
        // 通过样式名称，获取标题级别
        if (value == null &&
                style != null &&
                style.isCustomStyle()
                && style.getName() != null
                && style.getName().getVal()
                .startsWith(SetListItemLevelUtil.while_(""))) {
            return Integer.valueOf(
                style.getName().getVal().substring(8).trim());
        }
        if (value == null) {
            return -1;
        }
        return value.intValue() + 1;
    }

    /**
     * 求取段落编号
     *
     * @param p                  段落
     * @param style              段落样式
     * @param lvl                段落级别
     * @param index              段落索引
     * @param type               段落类型
     * @param imageInfos         图片列表
     * @param ruleSettings       规则设置
     * @return 段落编号信息
     */
    private WordNumberInfo buildNumberInfo(
            P p,
            final Style style,
            final int lvl,
            final int index,
            final String type,
            final List<WordBaseInfo> imageInfos,
            final Map<String, RuleSettings> ruleSettings) {
        // The paragraph's own properties. When they are null, only field-number parsing or
        // style-name matching can classify the paragraph.
        PPr pPr = p.getPPr();// 获取段落属性
        // Starts from the previous index. If the last recorded element has a smaller known
        // poiIndex, that index is used instead. Example: at index 10 with a last element at 7,
        // poiIndex becomes 7; a last element at 9 or -1 leaves it at 9.
        int poiIndex = index - 1;
        if (imageInfos != null && imageInfos.size() > 0 && poiIndex > 0) {
            WordBaseInfo wordBaseInfo = imageInfos.get(imageInfos.size() - 1);
            if (wordBaseInfo != null &&
                    wordBaseInfo.getPoiIndex() != -1 &&
                    wordBaseInfo.getPoiIndex() < poiIndex) {
                poiIndex = wordBaseInfo.getPoiIndex();
            }
        }
        // The content map holds a type string per paragraph index, written by handle, such as
        // "para", "pic_Remark" or an empty string. A missing entry reads as an empty string.
        Object paraType = configuration.getContent(String.valueOf(poiIndex));
        String preParaType = paraType == null ? "" : paraType.toString();
        // A preceding picture-remark paragraph is skipped, and getPreviousNo walks further back
        // until it reaches an entry of another type.
        if ("pic_Remark".equals(preParaType)) {
            // 如果上一个段落是说明文字，则获取再往前的段落类型
            preParaType = getPreviousNo(poiIndex);
        }

        // The value stored under this configured key is the appendix start index. Paragraphs at or
        // after it are matched against the appendix rules.
        Object AppendixPoiIndex = configuration.getContent(WordTablePageInfo.continue_(""));
        Integer maxPoiIndex = null;
        if (AppendixPoiIndex != null) {
            maxPoiIndex = (Integer) AppendixPoiIndex;
        }
        WordNumberInfo numberInfo = null;
        boolean changed = false;// 标记是否生成了新的编号ID
        boolean fieldParse = false;// 标记使用的编号是域解析
        numberInfo = new WordNumberInfo();
        // Without paragraph properties, a field-code number is preferred and only the first parsed
        // one is used. The paragraph's field runs are then stripped, and the number is classified
        // with no numbering properties. Otherwise only the style-name rules apply.
        if (pPr == null) {
            List<WordNumberInfo> numberInfos =
                configuration.getDocxFieldNumberParser()
                    .parseFieldNumbers(p);
            if (numberInfos != null && numberInfos.size() > 0) {
                // 段落编号为域编号
                numberInfo = numberInfos.get(0);
                numberInfo.setParentIndex(-1);
                // cleanParagraphRuns edits the content list in place, so field runs are also
                // stripped from the caller's paragraph object.
                p = cleanParagraphRuns(p, true);
                return buildIntNumberInfo(p, style, lvl, index, type,
                        imageInfos, ruleSettings, null, maxPoiIndex,
                        preParaType, numberInfo, changed, null);
            } else {
                return buildCharNumberInfo(p, style, lvl, index, type,
                        imageInfos, ruleSettings, preParaType, maxPoiIndex);
            }
        }
        // 只保留编号相关的numPr、pStyle、jc、spacing属性，以减少内存占用
        PPr cutDownPPr = new PPr();
        cutDownPPr.setNumPr(pPr.getNumPr());
        if (pPr.getPStyle() != null) {
            cutDownPPr.setPStyle(pPr.getPStyle());
        }
        if (pPr.getJc() != null) {
            cutDownPPr.setJc(pPr.getJc());
        }
        if (pPr.getSpacing() != null) {
            cutDownPPr.setSpacing(pPr.getSpacing());
        }
        pPr = cutDownPPr;
        PPrBase.NumPr numPr = pPr.getNumPr();
        // 标记编号来源
        numberInfo.setNumIdSource(SetListItemLevelUtil.while_(""));
        // Case one: the paragraph declares numbering properties, for example only a level, but no
        // numId. The numId is then borrowed from the style chain: first from any numbering
        // properties found there, and if those have no ID, from the first ones that do.
        if (
            // 直接定义了编号属性
            numPr != null &&
                // numId值不存在
                numPr.getNumId() == null
                // 样式不为空
                && style != null
            ) {
            // 获取样式链上的编号属性
            PPrBase.NumPr stylePPr =
                configuration.getValueHandler().getValue(style,
                    NUM_PR_VALUE_FUC);
            // 非直接定义编号Id
            if (
                stylePPr != null && stylePPr.getNumId() == null
                ) {
                // 获取带编号ID的编号属性
                stylePPr = configuration.getValueHandler().getValue(style,
                        NUM_PR_VALUE_FUC_NULL);
            }
            if (stylePPr != null && stylePPr.getNumId() != null) {
                // 样式计算得来的编号ID
                numPr.setNumId(stylePPr.getNumId());
                numberInfo.setNumIdSource(WordTablePageInfo.continue_(""));
            }
        }
        // Case two: the paragraph declares no numbering. The style chain's numbering properties
        // are used. When they lack a numId, it is filled in place from a style that has one, and
        // the returned object belongs to that style.
        if (
            // 段落没有编号属性时，获取样式的编号信息
            numPr == null &&
                // 样式不为空
                style != null
                ) {
            numPr = configuration.getValueHandler().getValue(style,
                NUM_PR_VALUE_FUC);
            // 非直接定义编号Id
            if (numPr != null && numPr.getNumId() == null) {
                PPrBase.NumPr stylePPr1 =
                    configuration.getValueHandler().getValue(style,
                        NUM_PR_VALUE_FUC_NULL);
                if (stylePPr1 != null && stylePPr1.getNumId() != null) {
                    // 样式计算得来的编号ID
                    numPr.setNumId(stylePPr1.getNumId());
                    numberInfo.setNumIdSource(SetListItemLevelUtil.while_(""));
                }
            }
        }

        // Resolution into the handler's own NumPr (label text, level, IDs) can throw. The error is
        // logged, numpr stays null, and the paragraph falls through to the field-number and
        // style-name paths below.
        NumPr numpr = null;
        if (numPr != null) {
            try {
                numpr = configuration.getNumpr(numPr, style);
            } catch (Exception e) {
                log.error(WordTablePageInfo.continue_(""), e);
            }
        }
        // List numbering applies only when resolution succeeded and the numId value is non-zero. A
        // numId of 0 sends the paragraph to the field-number and style-name paths.
        if (
            numpr != null &&
                numPr != null && numPr.getNumId() != null &&
                (numPr.getNumId().getVal().intValue() != 0)
            ) {
            String paraTypex = "";
            if (numpr != null && !fieldParse) {
                // The resolved label is read from numpr's map under two configured keys: one for
                // the full number and one for its last part.
                numberInfo.setNo((String) numpr.getNo().get(SetListItemLevelUtil.while_("")));
                numberInfo.setNoLastPart((String) numpr.getNo().get(WordTablePageInfo.continue_("")));
                numberInfo.setLvl(numpr.getILvl());
                numberInfo.setNumId(numpr.getNumberId());
                numberInfo.setAbstractNumId(numpr.getAbstractNumId());
                numberInfo.setLvlText(numpr.getLvlText());
                numberInfo.setNumFmt(numpr.getLvlNumFmt());
                // A resolved level that has neither a numId nor an abstractNumId is treated as
                // unnumbered and goes to style-name classification.
                if ((numberInfo.getNumId() == null ||
                    numberInfo.getNumId().isEmpty()) &&
                    (numberInfo.getAbstractNumId() == null ||
                        numberInfo.getAbstractNumId().isEmpty())) {
                    return buildCharNumberInfo(p, style, lvl, index, type,
                            imageInfos, ruleSettings, preParaType, maxPoiIndex);
                }
                // Every match of the configured pattern is removed from the numbering style
                // string, because replaceAll treats its first argument as a regular expression.
                numberInfo.setNumberStyle(numpr.getStyle()
                        .replaceAll(SetListItemLevelUtil.while_(""), ""));
                // fillIdAndParent sets the group ID and parent index and reports whether a new
                // group started. That flag decides how buildIntNumberInfo searches for a list
                // parent.
                changed = fillIdAndParent(numberInfo,
                        lvl, changed, numpr, index, imageInfos);

            }
            if (style != null && style.getName() != null) {
                numberInfo.setStyleName(
                    style.getName().getVal());
            }
            numberInfo = buildIntNumberInfo(p, style, lvl, index, type,
                    imageInfos, ruleSettings, numpr, maxPoiIndex,
                    preParaType, numberInfo, changed, pPr);
            return numberInfo;
        }
        // No usable list numbering was found, so field-code numbers are tried next and style-name
        // rules last.
        List<WordNumberInfo> numberInfos =
            configuration.getDocxFieldNumberParser()
                    .parseFieldNumbers(p);
        if (numberInfos != null && numberInfos.size() > 0) {
            fieldParse = true;
            // 段落编号为域编号
            numberInfo = numberInfos.get(0);
            numberInfo.setParentIndex(-1);
            p = cleanParagraphRuns(p, true);
            numberInfo = buildIntNumberInfo(p, style, lvl, index, type,
                    imageInfos, ruleSettings, numpr, maxPoiIndex,
                    preParaType, numberInfo, changed, pPr);
            return numberInfo;
        } else {
            numberInfo = buildCharNumberInfo(p, style, lvl, index, type,
                    imageInfos, ruleSettings, preParaType, maxPoiIndex);
        }
        return numberInfo;
    }

    /**
     * 向上查找所属列表的父级索引
     *
     * @param poiIndex       段落索引
     * @param imageInfos     图片列表
     * @return 父级索引，未找到时为-99
     */
    private int findListParentIndex(final int poiIndex,
                                       final List<WordBaseInfo> imageInfos) {
        // Finds the element recorded at poiIndex. If it is a list item, its parent index is the
        // answer; otherwise the search repeats from that element's parent. Example: index 12 is a
        // caption whose parent is 8, and 8 is a list item whose parent is 3, so the result is 3. A
        // parent of -1 is not found and yields -99.
        int newPoiIndex = poiIndex;
        int parentIndex = -99;
        String paraType = "";
        String styleId = "";
        int parentIndex2 = -1;
        for (WordBaseInfo b : imageInfos) {
            if (b.getPoiIndex() == newPoiIndex) {
                if (b.getNumberInfo() != null &&
                        b.getNumberInfo().getParaType() != null) {
                    paraType = b.getNumberInfo().getParaType();
                    if (paraType.equals("list")) {
                        parentIndex = b.getNumberInfo().getParentIndex();
                    } else {
                        newPoiIndex = b.getNumberInfo().getParentIndex();
                        parentIndex = findListParentIndex(newPoiIndex, imageInfos);
                    }
                }
                // Only the first element with a matching poiIndex is examined. An element without
                // a numbering type ends the search with -99.
                break;
            }
        }
        return parentIndex;
    }
    /**
     * 向上查找同一编号同一级别的列表父级索引
     *
     * @param poiIndex       段落索引
     * @param styleId        样式ID
     * @param imageInfos     图片列表
     * @param listLabelInfo  编号标签信息
     * @return 父级索引，未找到时为-99
     */
    private int findParentListIndex(final int poiIndex,
                                    final String styleId,
                                    final List<WordBaseInfo> imageInfos,
                                    final WordNumberInfo listLabelInfo) {
        // Climbs the parent chain from poiIndex, looking for a list ancestor that has the same
        // abstract numbering ID and level as listLabelInfo. When one is found, that ancestor's
        // parent index is returned, which makes the new item its sibling. The result is -99 when
        // the climb reaches a non-list element or the start index is missing.
        int newPoiIndex = poiIndex;
        int parentIndex = -99;
        String paraType = "";
        String styleId2 = "";
        int parentIndex2 = -99;
        WordBaseInfo parentElementFormatInfo = null;
        for (WordBaseInfo b : imageInfos) {
            if (b.getPoiIndex() == newPoiIndex) {
                // An element flagged as following a list item is replaced by that list item, so
                // the climb continues from the item it belongs to.
                if (b.getNumberInfo() != null &&
                        b.getNumberInfo().isListItemAfter() &&
                        b.getNumberInfo().getListItemPoiIndex() != null) {
                    for (WordBaseInfo b2 : imageInfos) {
                        if (b2.getPoiIndex() == b.getNumberInfo()
                                .getListItemPoiIndex().intValue()) {
                            b = b2;
                            break;
                        }
                    }
                }
                if (b.getNumberInfo() != null) {
                    if (b.getNumberInfo().getParentIndex() != null) {
                        // One step up: the current element's parent is located, and it is
                        // redirected to its own list item in the same way when it carries that
                        // flag.
                        newPoiIndex = b.getNumberInfo().getParentIndex();
                        for (WordBaseInfo b2 : imageInfos) {
                            if (b2.getPoiIndex() == newPoiIndex) {
                                if (b2.getNumberInfo() != null) {
                                    if (b2.getNumberInfo().isListItemAfter() &&
                                            b2.getNumberInfo().getListItemPoiIndex() != null) {
                                        for (WordBaseInfo b3 : imageInfos) {
                                            if (b3.getPoiIndex() == b2.getNumberInfo()
                                                    .getListItemPoiIndex().intValue()) {
                                                b2 = b3;
                                                break;
                                            }
                                        }
                                    }
                                    if (b2.getNumberInfo().getParaType() != null) {
                                        paraType = b2.getNumberInfo().getParaType();
                                    } else {
                                        paraType = "";
                                    }
                                    if (b2.getNumberInfo().getStyleId() != null) {
                                        styleId2 = b2.getNumberInfo().getStyleId();
                                    } else {
                                        styleId2 = "";
                                    }
                                    if (b2.getNumberInfo().getParentIndex() != null) {
                                        parentIndex2 = b2.getNumberInfo().getParentIndex();
                                    } else {
                                        // A parent that has no parent index of its own counts as
                                        // top level, -1.
                                        parentIndex2 = -1;
                                    }
                                    parentElementFormatInfo = b2;
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            }
        }
        // Only list-type ancestors are compared. Any other type ends the climb and -99 is
        // returned.
        if ("list".equals(paraType)) {
            // The same abstract numbering at the same level marks a sibling, so the new item
            // shares that sibling's parent. Example: an item whose parent is 15, where 15 is a
            // list item of abstract numbering "2" at level 1 with parent 4, gives a new level-1
            // item of "2" the parent 4.
            if (parentElementFormatInfo != null &&
                    parentElementFormatInfo.getNumberInfo() != null &&
                    parentElementFormatInfo.getNumberInfo().getAbstractNumId() != null &&
                    parentElementFormatInfo.getNumberInfo().getAbstractNumId()
                            .equals(listLabelInfo.getAbstractNumId()) &&
                    parentElementFormatInfo.getNumberInfo().getLvl() == listLabelInfo.getLvl()) {
                return parentIndex2;
            }
            // When the levels or numbering differ, the climb goes on from that parent.
            if (newPoiIndex != -99) {
                parentIndex = findParentListIndex(newPoiIndex, styleId2,
                    imageInfos, listLabelInfo);
            }
        }
        return parentIndex;
    }

    /**
     * 处理超链接
     *
     * @param p 段落
     * @return 段落
     */
    public P handleHyperlink(final P p) {
        // Does nothing unless the paragraph text contains one of the configured markers. Otherwise
        // it deletes runs at the top level and inside hyperlinks, and once a run containing the
        // marker text has been removed, each later run that has content is removed too.
        String text = TextUtils.getText(p);
        if (StringUtils.isNotEmpty(text)
                && (text.contains(SetListItemLevelUtil.while_(""))
                || text.contains(WordTablePageInfo.continue_(""))
                || text.contains(SetListItemLevelUtil.while_("")))) {
            // An iterator is used so that matched runs can be deleted while the paragraph content
            // is being walked.
            List<Object> objects = p.getContent();
            Iterator<Object> objIt = objects.iterator();
            boolean remove = false;
            while (objIt.hasNext()) {
                Object object = objIt.next();
                if (object instanceof R) {
                    R r = (R) object;
                    List<Object> values = r.getContent();
                    for (Object value : values) {
                        // Once the removal flag is set, any later top-level run with at least one
                        // content item is dropped.
                        if (remove) {
                            objIt.remove();
                            break;
                        }
                        if (value instanceof JAXBElement) {
                            JAXBElement element = (JAXBElement) value;
                            String name = element.getName()
                                    .getLocalPart();
                            // A run holding an element with the configured local name is removed.
                            // If its text also contains the marker, the flag is raised for the
                            // rest of the paragraph.
                            if (name.equals(WordTablePageInfo.continue_(""))) {
                                if (TextUtils.getText(r)
                                        .contains(SetListItemLevelUtil.while_(""))) {
                                    remove = true;
                                }
                                objIt.remove();
                                break;
                            }
                        }
                    }

                } else if (object instanceof JAXBElement) {
                    JAXBElement element = (JAXBElement) object;
                    String name = element.getName().getLocalPart();
                    // Inside a hyperlink element, items with the skipped local name are passed
                    // over, and the first other item in a run removes that run. If that item has
                    // the configured name and the run text contains the marker, the removal flag
                    // is also raised. Runs with no content are kept.
                    if (name.equals(WordTablePageInfo.continue_(""))) {
                        P.Hyperlink hyperlink =
                                (P.Hyperlink) ((JAXBElement) object).getValue();
                        List<Object> rList = hyperlink.getContent();
                        Iterator<Object> rIt = rList.iterator();
                        while (rIt.hasNext()) {
                            Object rObj = rIt.next();
                            if (rObj instanceof R) {
                                R r = (R) rObj;
                                List<Object> fList = r.getContent();
                                for (Object fObj : fList) {
                                    if (remove) {
                                        rIt.remove();
                                        break;
                                    }
                                    if (fObj instanceof JAXBElement
                                            && ((JAXBElement) fObj).getName().getLocalPart()
                                            .equals(SetListItemLevelUtil.while_(""))) {
                                        continue;
                                    }
                                    JAXBElement fChar = fObj instanceof JAXBElement
                                            ? (JAXBElement) fObj : null;
                                    if (fChar != null && fChar.getName().getLocalPart()
                                            .equals(WordTablePageInfo.continue_(""))
                                            && TextUtils.getText(r)
                                            .contains(SetListItemLevelUtil.while_(""))) {
                                        remove = true;
                                    }
                                    rIt.remove();
                                    break;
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
     * 文字与坐标不能在一个段落中(坐标关联的是原文的文字)
     *
     * @param runs      run
     * @param text      文本
     * @return true为坐标不在正文
     */
    private boolean noAnchorOffsetInText(final List<R> runs,
                                                final String text) {
        // Returns true only when every anchored drawing has both offsets and neither offset's
        // digits appear in the text. A missing offset or a match returns false, and so do empty
        // runs. Example: offsets 12700 and 0 with the text "Fig 0" give false, because "0" occurs
        // in the text.
        if (text == null || runs == null || runs.size() == 0) {
            return false;
        }
        for (R r : runs) {
            for (Object o1 : r.getContent()) {
                if (o1 instanceof JAXBElement) {
                    JAXBElement element = (JAXBElement) o1;
                    if (element.getValue() != null &&
                            element.getValue() instanceof Drawing) {
                        // Inline drawings are ignored; only anchored ones carry the offsets being
                        // checked.
                        for (Object o : ((Drawing) element.getValue())
                                .getAnchorOrInline()) {
                            if (o instanceof Anchor) {
                                Anchor anchor = (Anchor) o;
                                Integer X = anchor.getPositionH().getPosOffset();
                                Integer Y = anchor.getPositionV().getPosOffset();
                                if (X == null || Y == null
                                        || text.contains(X.toString())
                                        || text.contains(Y.toString())) {
                                    return false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * 处理段落对齐
     *
     * @param textAlignment 对齐方式
     * @return 对齐值，无法识别时为-1
     */
    private int toJustification(final String textAlignment) {
        // Compares the alignment name from the spacing handler against configured values in order
        // and returns the code of the first match, from 0 to 4. An empty or unmatched name gives
        // -1.
        if (StringUtils.isNotEmpty(textAlignment)) {
            if (textAlignment.equals(WordTablePageInfo.continue_(""))) {
                return 0;
            }
            if (textAlignment.equals(SetListItemLevelUtil.while_(""))) {
                return 1;
            }
            if (textAlignment.equals(WordTablePageInfo.continue_(""))) {
                return 2;
            }
            if (textAlignment.equals(SetListItemLevelUtil.while_(""))) {
                return 3;
            }
            if (textAlignment.equals(WordTablePageInfo.continue_(""))) {
                return 4;
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 按样式名称获取段落编号
     *
     * @param p                   段落
     * @param style               段落样式
     * @param lvl                 段落级别
     * @param index               段落索引
     * @param type                段落类型
     * @param numberInfos         段落编号
     * @param ruleSettings        规则设置
     * @param preParaType         前一段落类型
     * @param maxPoiIndex         附录起始索引
     * @return 段落编号
     */
    private WordNumberInfo buildCharNumberInfo(
            final P p,
            final Style style,
            final int lvl,
            final int index,
            final String type,
            final List<WordBaseInfo> numberInfos,
            final Map<String, RuleSettings> ruleSettings,
            final String preParaType,
            final Integer maxPoiIndex) {
        // Without rules or a named style nothing can be matched. The null result is replaced by an
        // empty WordNumberInfo in handleText.
        if (ruleSettings == null || style == null
        || style.getName() == null) {
            return null;
        }
        // A paragraph of type "table" gets no style-name classification and returns null.
        if (type.equals("table")) {
            return null;
        }
        // The style name is recorded on the label before any rule is tried, so it is kept even
        // when no rule matches.
        WordNumberInfo labelInfo = new WordNumberInfo();
        //获取样式名称
        labelInfo.setStyleName(style.getName().getVal());
        String paraType = "";
        String textContentRegular = "";
        String tableNameRegular = "";
        String appendixTableRegular = "";
        String appendixContentRegular = "";
        // Four style-name regular expressions are read from the rule map under configured keys. A
        // missing rule leaves its pattern as an empty string.
        if (ruleSettings != null) {
            if (ruleSettings.containsKey(SetListItemLevelUtil.while_(""))
                    && ruleSettings.get(WordTablePageInfo.continue_("")) != null) {
                textContentRegular =
                        ruleSettings.get(SetListItemLevelUtil.while_("")).getStyleNameRegular();
            }
            if (ruleSettings.containsKey(WordTablePageInfo.continue_(""))
                    && ruleSettings.get(SetListItemLevelUtil.while_("")) != null) {
                tableNameRegular =
                        ruleSettings.get(WordTablePageInfo.continue_(""))
                                .getStyleNameRegular();
            }
            if (ruleSettings.containsKey(SetListItemLevelUtil.while_(""))
                    && ruleSettings.get(WordTablePageInfo.continue_("")) != null) {
                appendixContentRegular =
                        ruleSettings.get(SetListItemLevelUtil.while_(""))
                                .getStyleNameRegular();
            }
            if (ruleSettings.containsKey(WordTablePageInfo.continue_(""))
                    && ruleSettings.get(SetListItemLevelUtil.while_(""))
                    != null) {
                appendixTableRegular =
                        ruleSettings.get(WordTablePageInfo.continue_(""))
                                .getStyleNameRegular();
            }
        }
        String relativePos;
        // Only paragraphs without an outline level are matched. Headings leave here with an empty
        // type, and resolveParaType later chooses title or appendix for them.
        if (lvl < 0) {
            // Before the appendix start, or when none is recorded, the body pattern is tried first
            // and then the table pattern. At or after the start, the two appendix patterns are
            // tried. Each check receives the paragraph's toString text together with labelInfo.
            if ((maxPoiIndex == null || index < maxPoiIndex)
                    && CheckUtil.checkByStyleName(p.toString(),
                    labelInfo, textContentRegular)) {
                paraType = "";
                if ("".equals(preParaType)) {
                    relativePos = "";
                    labelInfo.setRelativePos(relativePos);
                } else {
                    relativePos = "";
                    labelInfo.setRelativePos(relativePos);
                }
            } else if ((maxPoiIndex != null && index >= maxPoiIndex)
                    && CheckUtil.checkByStyleName(p.toString(),
                    labelInfo, appendixContentRegular)) {
                paraType = "pic_Appendix";
                if ("".equals(preParaType)) {
                    relativePos = "";
                    labelInfo.setRelativePos(relativePos);
                } else {
                    relativePos = "";
                    labelInfo.setRelativePos(relativePos);
                }
            } else if ((maxPoiIndex == null || index < maxPoiIndex)
                    && CheckUtil.checkByStyleName(p.toString(),
                    labelInfo, tableNameRegular)) {
                paraType = "table";
                if ("main_table".equals(preParaType)) {
                    relativePos = "";
                    labelInfo.setRelativePos(relativePos);
                } else {
                    relativePos = "";
                    labelInfo.setRelativePos(relativePos);
                }
            } else if ((maxPoiIndex != null && index >= maxPoiIndex)
                    && CheckUtil.checkByStyleName(p.toString(),
                    labelInfo, appendixTableRegular)) {
                paraType = "table_Appendix";
                if ("main_table_Appendix".equals(preParaType)) {
                    relativePos = "";
                    labelInfo.setRelativePos(relativePos);
                } else {
                    relativePos = "";
                    labelInfo.setRelativePos(relativePos);
                }
            }
        }
        // setParentFromPrevious copies a parent index from an earlier element of the same type for
        // table, appendix and empty types, and from the directly preceding remark for picture
        // remarks.
        setParentFromPrevious(paraType, numberInfos, labelInfo, index);
        labelInfo.setParaType(paraType);
        return labelInfo;
    }

    /**
     * 按编号获取段落编号信息
     *
     * @param p                   段落
     * @param style               段落样式
     * @param lvl                 段落级别
     * @param index               段落索引
     * @param type                段落类型
     * @param numberInfos         段落编号
     * @param ruleSettings        规则设置
     * @param numPr               编号属性
     * @param maxPoiIndex         附录起始索引
     * @param preParaType         前一段落类型
     * @param labelInfo           编号信息
     * @param parse               是否生成过新的编号ID
     * @param pPr                 段落属性
     * @return 段落编号
     */
    private WordNumberInfo buildIntNumberInfo(
            final P p,
            final Style style,
            final int lvl,
            final int index,
            final String type,
            final List<WordBaseInfo> numberInfos,
            final Map<String, RuleSettings> ruleSettings,
            final NumPr numPr,
            final Integer maxPoiIndex,
            final String preParaType,
            WordNumberInfo labelInfo,
            final boolean parse,
            final PPr pPr) {
        String paraType = "";
        String textContentRegular = "";
        String tableNameRegular = "";
        String appendixTableRegular = "";
        String appendixContentRegular = "";
        // The same four style-name patterns are read here, under configured keys, for matching the
        // number label together with the paragraph text.
        if (ruleSettings != null) {
            if (ruleSettings.containsKey(WordTablePageInfo.continue_(""))
                    && ruleSettings.get(SetListItemLevelUtil.while_("")) != null) {
                textContentRegular =
                        ruleSettings.get(WordTablePageInfo.continue_("")).getStyleNameRegular();
            }
            if (ruleSettings.containsKey(SetListItemLevelUtil.while_(""))
                    && ruleSettings.get(WordTablePageInfo.continue_("")) != null) {
                tableNameRegular =
                        ruleSettings.get(SetListItemLevelUtil.while_(""))
                                .getStyleNameRegular();
            }
            if (ruleSettings.containsKey(WordTablePageInfo.continue_(""))
                    && ruleSettings.get(SetListItemLevelUtil.while_("")) != null) {
                appendixContentRegular =
                        ruleSettings.get(WordTablePageInfo.continue_(""))
                                .getStyleNameRegular();
            }
            if (ruleSettings.containsKey(SetListItemLevelUtil.while_(""))
                    && ruleSettings.get(WordTablePageInfo.continue_(""))
                    != null) {
                appendixTableRegular =
                        ruleSettings.get(SetListItemLevelUtil.while_(""))
                                .getStyleNameRegular();
            }
        }
        // Classification applies only to paragraphs without an outline level. The checks run in
        // this order and the first hit wins: body caption, appendix caption, picture remark, table
        // remark, main remark, table name, appendix table name, and otherwise list item.
        if (lvl < 0) {
            // The number label is prefixed to the paragraph text before pattern matching, so one
            // pattern can test the number and the text together.
            if ((maxPoiIndex == null || index < maxPoiIndex) &&
                    CheckUtil.checkIsPic(labelInfo.getNo() + p.toString(),
                            labelInfo, textContentRegular)
                    ) {
                paraType = "";
                if ("".equals(preParaType)) {
                    labelInfo.setRelativePos("");
                } else {
                    labelInfo.setRelativePos("");
                }
            } else if ((maxPoiIndex != null && index >= maxPoiIndex)
                    && CheckUtil.checkIsPic(labelInfo.getNo() + p.toString(),
                    labelInfo, appendixContentRegular)) {
                paraType = "pic_Appendix";
                if ("".equals(preParaType)) {
                    labelInfo.setRelativePos("");
                } else {
                    labelInfo.setRelativePos("");
                }
            } else if (labelInfo.getNo() != null && ("".equals(preParaType)
                    && (labelInfo.getNo().startsWith(WordTablePageInfo.continue_(""))))
                    ||
                    (before != null &&
                            before.getNumberInfo() != null &&
                            "pic_Remark".equals(before.getNumberInfo()
                                    .getParaType()) && numPr != null && numPr
                            .isBelongGroup(beforeNumPr))) {
                paraType = "pic_Remark";
            } else if (labelInfo.getNo() != null &&
                    (("table".equals(preParaType)
                    || "table".equals(type))
                    && (labelInfo.getNo().startsWith(SetListItemLevelUtil.while_(""))))
                    ||
                    (before != null &&
                            before.getNumberInfo() != null &&
                            "table_Remark".equals(before.getNumberInfo()
                                    .getParaType()) && numPr != null && numPr
                            .isBelongGroup(beforeNumPr))) {
                paraType = "table_Remark";
            } else if (labelInfo.getNo() != null && (labelInfo.getNo()
                    .startsWith(WordTablePageInfo.continue_("")))) {
                paraType = "main_Remark";
            } else if (labelInfo.getNo() != null && ((maxPoiIndex == null
                    || index < maxPoiIndex)
                    && CheckUtil
                    .checkIsTable(labelInfo.getNo() +
                                    p.toString(),
                            labelInfo, tableNameRegular))) {
                paraType = "table";
                if ("main_table".equals(preParaType)) {
                    labelInfo.setRelativePos("");
                } else {
                    labelInfo.setRelativePos("");
                }
            } else if (labelInfo.getNo() != null && ((maxPoiIndex != null
                    && index >= maxPoiIndex)
                    && CheckUtil
                    .checkIsTable(labelInfo.getNo() +
                                    p.toString(),
                            labelInfo, appendixTableRegular))) {
                paraType = "table_Appendix";
                if ("main_table_Appendix".equals(preParaType)) {
                    labelInfo.setRelativePos("");
                } else {
                    labelInfo.setRelativePos("");
                }

            } else {
                // Any other numbered paragraph becomes a list item, and its parent is refined from
                // the list structure recorded so far.
                paraType = "list";
                // When fillIdAndParent started a new group, the search goes up from the previous
                // paragraph for a sibling with the same abstract numbering and level. The parent
                // chosen by fillIdAndParent is kept when the search returns -99.
                if (parse) {
                    int poiIndex = before.getPoiIndex();
                    if (style != null) {
                        int parentIndex =
                                findParentListIndex(poiIndex, style
                                        .getStyleId(), numberInfos, labelInfo);
                        if (parentIndex != -99) {
                            labelInfo.setParentIndex(parentIndex);
                        }
                    }
                } else {
                    // In the same group, when the previous paragraph was not a list item (for
                    // example a caption between items) and this item is not top level, the parent
                    // comes from the nearest list ancestor of that previous paragraph.
                    if (before != null && before.getNumberInfo() != null &&
                            before.getNumberInfo().getParaType() != null &&
                            !(before.getNumberInfo().getParaType().equals("list")) &&
                            labelInfo.getParentIndex().intValue() != -1) {
                        int poiIndex = before.getPoiIndex();
                        int newParentIndex = findListParentIndex(poiIndex, numberInfos);
                        if (newParentIndex != -99) {
                            labelInfo.setParentIndex(newParentIndex);
                        }
                    }
                }
            }
        }
        // For table, appendix, empty and picture-remark types, setParentFromPrevious may replace
        // the parent chosen above.
        setParentFromPrevious(paraType, numberInfos, labelInfo, index);
        labelInfo.setParaType(paraType);
        // This state feeds the next paragraph's group checks. It is only updated on this path, so
        // paragraphs classified by style name alone leave the previous values in place.
        beforeNumPr = numPr;
        beforePPr = pPr;
        return labelInfo;
    }

    /**
     * 创建图片信息
     *
     * @param hasPic    当前已有的文字属性
     * @param index     段落索引
     * @return 图片信息
     */
    private WordPictureInfo createPictureInfo(
            final List<TextProperty> hasPic,
            final int index) {
        // If text already precedes the picture in this paragraph, the handler index advances so
        // the picture's location comes after that text, and one configured text position is used.
        // Otherwise the other configured position is used.
        WordPictureInfo pictureInfo = new WordPictureInfo();
        if (hasPic.size() > 0) {
            this.index++;
            pictureInfo.setTextPosition(SetListItemLevelUtil.while_(""));
        } else {
            pictureInfo.setTextPosition(WordTablePageInfo.continue_(""));
        }
        // With no appendix start recorded, the bound of 99999999 means only indexes at or above it
        // count as appendix.
        int appendix = 99999999;
        if (configuration.getContent(SetListItemLevelUtil.while_("")) != null) {
            appendix = (Integer) configuration.getContent(WordTablePageInfo.continue_(""));
        }
        ParaLocation location = new ParaLocation();
        location.setIndex(this.index);
        location.setPoiIndex(index);
        // Example: with the appendix start recorded at 40, a picture in paragraph 45 gets
        // "pic_Appendix" and one in paragraph 30 gets an empty type.
        if (index >= appendix) {
            location.setPicType("pic_Appendix");
        } else {
            location.setPicType("");
        }
        location.setPoiIndex(index);
        pictureInfo.setParaLocation(location);
        return pictureInfo;
    }

    /**
     * 获取默认样式
     *
     * @param ppr 段落属性
     * @return 默认样式
     */
    private Style getDefaultStyle(final PPr ppr) {
        // Only the style named by the paragraph's own pStyle is looked up. A paragraph without
        // pStyle gets a null style.
        if (ppr == null) {
            return null;
        }
        final PPrBase.PStyle pStyle = ppr.getPStyle();
        return pStyle == null ? null
                : configuration.getStyle(pStyle.getVal());
    }

    /**
     * 提取章节编号
     *
     * @param paragraph 段落
     * @param style     样式
     * @return 章节编号
     */
    private String extractChapterNo(final XWPFParagraph paragraph,
                                           final XWPFStyle style) {
        // Collects every match of CHAPTER_NO_REG in the POI paragraph text, in order of
        // appearance. With no match the result is an empty string.
        String paraText = paragraph.getText();

        Matcher matcher = CHAPTER_NO_REG.matcher(paraText);

        StringBuilder sb = new StringBuilder();
        while (matcher.find()) {
            sb.append(matcher.group());
        }
        return sb.toString();
    }

    /**
     * 创建文字属性
     *
     * @param text  文字元素
     * @param run   run
     * @param p     段落属性
     * @param style 样式属性
     * @return 文字属性
     */
    private TextProperty createTextProperty(final Text text,
                                                   final R run,
                                                   final P p,
                                                   final Style style) {
        // Fonts, size, bold and italic are resolved only when the configured flag is absent or
        // true. Otherwise the property carries only the text.
        FontStyleHandler fontStyleHandler = configuration.getFontStyleHandler();
        TextProperty textProperty = new TextProperty();
        textProperty.setText(text.getValue());
        String fontName = null;
        if (configuration.getContent(SetListItemLevelUtil.while_("")) == null ||
                (Boolean) configuration.getContent(WordTablePageInfo.continue_(""))) {
            fontName = fontStyleHandler.handleFontName(text, run, p, style);

            // A combined font name is split on the configured separator into east-Asian and
            // western parts. An empty part, or one equal to the configured placeholder, is
            // blanked, and a blank side copies the other. Example: parts "X" and "" become "X" for
            // both.
            if (fontName != null && fontName.contains(SetListItemLevelUtil.while_(""))) {
                //拆分中西字
                String[] fonts = fontName.split(WordTablePageInfo.continue_(""));
                String eastFont = fonts[0];
                String westFont = fonts[1];
                if (StringUtils.isEmpty(eastFont) ||
                        eastFont.equals(SetListItemLevelUtil.while_(""))) {
                    eastFont = "";
                }
                if (StringUtils.isEmpty(westFont) ||
                        westFont.equals(WordTablePageInfo.continue_(""))) {
                    westFont = "";
                }
                if (StringUtils.isEmpty(eastFont) &&
                        StringUtils.isNotEmpty(westFont)) {
                    eastFont = westFont;
                }
                if (StringUtils.isEmpty(westFont) &&
                        StringUtils.isNotEmpty(eastFont)) {
                    westFont = eastFont;
                }
                textProperty.setFontNames(eastFont);
                textProperty.setWestNames(westFont);
            } else {
                // A single font name goes to the western slot only when the whole non-empty text
                // is returned unchanged by getWestFont and is not the configured special value.
                // Otherwise it is stored as the east-Asian name.
                String westFonts = CheckFontUtil.getWestFont(text.getValue());
                if (!text.getValue().equals(SetListItemLevelUtil.while_("")) &&
                        StringUtils.isNotEmpty(text.getValue())
                        && westFonts.equals(text.getValue())) {
                    if (StringUtils.isNotEmpty(westFonts)) {
                        textProperty.setWestNames(fontName);
                    } else {
                        textProperty.setFontNames(fontName);
                    }
                } else {
                    textProperty.setFontNames(fontName);
                }
            }
            // Size, bold and italic are resolved from the run, the paragraph and the style
            // together, just like the font name.
            textProperty.setFontSize(
                    fontStyleHandler.handleFontSize(run, p, style));
            textProperty.setBold(fontStyleHandler.handleFontBold(run, p, style));
            textProperty.setItalic(
                    fontStyleHandler.handleFontItalic(run, p, style));

        }
        return textProperty;
    }

    /**
     * 处理段落
     *
     * @param p                   段落
     * @param style               段落样式
     * @param lvl                 段落级别
     * @param imageList           图片列表
     * @param index               段落索引
     * @param preType             之前的处理类型
     * @param numberInfos         段落编号
     * @param type                段落类型
     * @param ruleSettings        规则设置
     * @param fileBytesBean       文件字节数组
     * @param obj                 前一个元素
     * @return 段落处理
     * @throws Exception 异常
     */
    public WordElementFormatInfo handleText(
            P p,
            final Style style,
            final int lvl,
            final List<WordBaseInfo> imageList,
            final int index,
            final String preType,
            final List<WordBaseInfo> numberInfos,
            final String type,
            final Map<String, RuleSettings> ruleSettings,
            FileBytesInfo fileBytesBean,
            final Object obj)
            throws Exception {
        WordElementFormatInfo formatInfo =
                new WordElementFormatInfo();
        // Tab leader and pagination flags are copied first. The spacing property is attached now
        // but only filled later, when formatting is enabled.
        applyParagraphProperties(p, formatInfo, null);
        SpacingProperty spacingProperty = new SpacingProperty();
        formatInfo.setSpacingProperty(spacingProperty);
        formatInfo.setHide(isHidden(p));
        formatInfo.setOutlineLvl((short) lvl);
        WordNumberInfo numberInfo = new WordNumberInfo();
        // Table-of-contents paragraphs skip numbering analysis and take their classification as
        // their type. For a table-of-contents title, its index is also stored under
        // "main_dir_title".
        if (!type.equals("main_dir_title")
                &&
                !type.equals("main_dir")
                ) {
            numberInfo = buildNumberInfo(p, style, lvl, index, type,
                    numberInfos, ruleSettings);
        } else {
            numberInfo.setParaType(type);
            if (type.equals("main_dir_title")) {
                configuration.addContent("main_dir_title", index);
            }
            if (style != null) {
                spacingProperty.setStyleName(style.getStyleId());
                // A title level is taken from the style ID, or failing that from the style name.
                // After the configured prefix is removed, a remainder that matches the configured
                // pattern and is shorter than three characters becomes the level. Example: a
                // remainder of "2" gives 2, while "123" is ignored.
                if (StringUtils.isNotBlank(style.getStyleId())
                        && style.getStyleId().toUpperCase().startsWith(WordTablePageInfo.continue_(""))) {
                    String ordered = style.getStyleId().replace(SetListItemLevelUtil.while_(""), "").trim();
                    if (ordered.matches(WordTablePageInfo.continue_("")) && ordered.length() < 3) {
                        formatInfo.setTitleLevel((short) Integer.parseInt(ordered));
                    }
                } else if (style.getName() != null && StringUtils.isNotBlank(style.getName().getVal()) &&
                        style.getName().getVal().toUpperCase().startsWith(SetListItemLevelUtil.while_(""))) {
                    String styleName = style.getName().getVal().toUpperCase().replace(
                                    WordTablePageInfo.continue_(""), "").trim();
                    if (styleName.matches(SetListItemLevelUtil.while_("")) && styleName.length() < 3) {
                        formatInfo.setTitleLevel((short) Integer.parseInt(styleName));
                    }
                }
                if ( // 标记是否二级目录
                    style.getStyleId().equalsIgnoreCase(WordTablePageInfo.continue_(""))) {
                    formatInfo.setIsSecondDirectory(true);
                } else {
                    formatInfo.setIsSecondDirectory(false);
                }
            } else {
                spacingProperty.setStyleName(SetListItemLevelUtil.while_(""));
            }
        }
        // The number label is prefixed to the paragraph text later. A null label, or one equal to
        // the configured placeholder, becomes empty.
        String no = "";
        if (numberInfo != null) {
            no = numberInfo.getNo();
        } else {
            numberInfo = new WordNumberInfo();
        }
        if (no == null || no.equals(WordTablePageInfo.continue_(""))) {
            no = "";
        }
        if (style != null) {
            numberInfo.setStyleId(style.getStyleId());
            numberInfo.setStyleName(
                    style.getName() == null ? "" :
                            style.getName().getVal());
        }
        // Paragraphs still without a type, such as headings or numbering that matched no rule, are
        // typed here from their outline level.
        if (numberInfo.getParaType() == null
                || StringUtils.isEmpty(numberInfo.getParaType())) {
            numberInfo = resolveParaType(lvl, numberInfo, p, index,
                    ruleSettings);
        }
        formatInfo.setNumberInfo(numberInfo);
        if (numberInfo.getParaType() != null &&
                numberInfo.getParaType().equals("list")) {
            // List items get a list level computed from the system parameters. handle later stores
            // that level in the content map per paragraph.
            SetListItemLevelUtil.setListItemLevel(numberInfo,
                configuration.getSysParamMap(), configuration,
                    formatInfo);
        }
        // Elements that have no parent yet, such as table-of-contents entries and plain
        // paragraphs, get an ID and a parent now. Null numbering properties are passed to the
        // group check against the previous numbering.
        if (numberInfo.getParentIndex() == null) {
            fillIdAndParent(numberInfo, lvl, false, null,
                        index, numberInfos);
            if (numberInfo.getParaType() != null) {
                // 获取父id
                setParentFromPrevious(numberInfo.getParaType(),
                numberInfos, numberInfo, index);
            }
        }
        // Field runs are removed for good before the runs are collected, so instruction text never
        // reaches the text properties or the extracted paragraph text.
        p = cleanParagraphRuns(p, true);
        List<R> runs = new ArrayList<>();
        // Runs are collected at the top level and one level inside inline content controls,
        // hyperlinks and smart tags. Runs nested deeper are not collected.
        for (Object pObj : p.getContent()) {
            if (pObj instanceof R) {
                runs.add((R) pObj);
            } else if (pObj instanceof JAXBElement) {
                if (((JAXBElement) pObj).getValue() instanceof SdtRun) {
                    SdtRun sdtRun =
                            (SdtRun) ((JAXBElement) pObj).getValue();
                    List<Object> runObjects =
                            sdtRun.getSdtContent().getContent();
                    for (Object runObject : runObjects) {
                        if (runObject instanceof R) {
                            runs.add((R) runObject);
                        }
                    }
                } else if (((JAXBElement) pObj).getValue()
                        instanceof P.Hyperlink) {
                    P.Hyperlink hyperLink =
                            (P.Hyperlink) ((JAXBElement) pObj).getValue();
                    List<Object> runObjects = hyperLink.getContent();
                    for (Object runObject : runObjects) {
                        if (runObject instanceof R) {
                            runs.add((R) runObject);
                        }
                    }
                } else if (((JAXBElement) pObj).getValue()
                        instanceof CTSmartTagRun) {
                    CTSmartTagRun ctSmartTagRun =
                            (CTSmartTagRun) ((JAXBElement) pObj).getValue();
                    List<Object> runObjects = ctSmartTagRun.getContent();
                    for (Object runObject : runObjects) {
                        if (runObject instanceof R) {
                            runs.add((R) runObject);
                        }
                    }
                }
            }
        }
        // This call may add pictures to imageList and may replace text-box runs in both runs and
        // p.
        List<TextProperty> textProperties = buildTextProperties(
                runs,
                p,
                style,
                imageList,
                index,
                fileBytesBean
                );
        formatInfo.setTextProperties(textProperties);
        FormulaHandler formulaHandler = new FormulaHandler(configuration);
        List<FormulaProperty> formulaProperties =
            formulaHandler.handleFormula(
                p, style, imageList, index, fileBytesBean, numberInfos
            );
        // Formulas rendered as images were also recorded as pictures by buildTextProperties, and
        // those entries are removed below.
        if (!formulaProperties.isEmpty()) {
            formatInfo.setFormulaProperties(formulaProperties);
            // 如果公式是图片，将其在段落处理中添加的WordPictureInfo从段落中删除
            if (!imageList.isEmpty()) {
                List<FormulaProperty> removeFormulaProperties = new ArrayList<>();
                formulaProperties.forEach(formulaProperty -> {
                    if ("image".equals(formulaProperty.getFormulaType())) {
                        removeFormulaProperties.add(formulaProperty);
                    }
                });
                if (!removeFormulaProperties.isEmpty()) {
                    for (FormulaProperty formulaProperty : removeFormulaProperties) {
                        // Picture entries are matched by the formula's picture ID. A formula
                        // without an ID leaves the list unchanged.
                        Long pictureId = formulaProperty.getPictureId();
                        if (pictureId != null) {
                            imageList.removeIf(wordBaseInfo -> {
                                if (wordBaseInfo instanceof WordPictureInfo
                                        && ((WordPictureInfo) wordBaseInfo)
                                        .getPicId().equals(pictureId)) {
                                    return true;
                                }
                                return false;
                            });
                        }
                    }
                }
            }
        }
        // Spacing, indentation and alignment are resolved only under the same configured switch
        // that also guards font resolution.
        if (configuration.getContent(SetListItemLevelUtil.while_("")) == null
                || (Boolean) configuration.getContent(WordTablePageInfo.continue_(""))) {
            SpacingStyleHandler spacingStyles =
                     configuration.getSpacingStyleHandler();
            // 获取段落间距设置
            spacingStyles.handle(p, style, spacingProperty);
            // 获取缩进属性
            IndStyleHandler indStyleHandler =
                    configuration.getIndStyleHandler();
            indStyleHandler.handle(p, style, spacingProperty, textProperties,
                    numberInfo);
            // 有段落类型时，处理编号相关的缩进
            if (numberInfo.getParaType() != null) {
                indStyleHandler.handleLX(p, style, spacingProperty,
                        textProperties);
            }
            // 段落对齐方式
            formatInfo.setJustification(
                    toJustification(spacingProperty.getTextAlignment()));
            // Every picture in this paragraph's list takes the paragraph's text alignment.
            if (imageList != null && !imageList.isEmpty()) {
                imageList.forEach(wordBaseInfo -> {
                    if (wordBaseInfo instanceof WordPictureInfo) {
                        WordPictureInfo wordPictureInfo =
                                (WordPictureInfo) wordBaseInfo;
                        wordPictureInfo.setParagraphAlignment(
                                spacingProperty.getTextAlignment());
                    }
                });
            }
        }
        // Text is extracted after field cleanup and text-box insertion, so text-box text appears
        // at the end.
        StringWriter stringWriter = new StringWriter();
        TextUtils.extractText(p, stringWriter);
        // For the configured field type, the text is rebuilt as the field's before-text, full
        // number and after-text. Other field types use the extracted text.
        if (numberInfo.getUseFieldNumberType() != null) {
            if (SetListItemLevelUtil.while_("").equals(numberInfo.getUseFieldNumberType())
                    && numberInfo.getFieldPositionInfo() != null) {
                WordFieldPositionInfo fieldPositionInfo =
                        numberInfo.getFieldPositionInfo();
                formatInfo.setParagraph(fieldPositionInfo.getBeforeText() +
                        fieldPositionInfo.getFullNumber() +
                        fieldPositionInfo.getAfterText());
            } else {
                formatInfo.setParagraph(stringWriter.toString());
            }
        } else {
            // 图片坐标可能会被提取到段落文本中
            // 坐标不在文本中时使用实际的文本段落，段落含图片时使用TextProperty中的文字填充段落
            if (noAnchorOffsetInText(runs, stringWriter.toString())) {
                formatInfo.setParagraph(no + stringWriter);
                // With pictures present, the text is rebuilt from the text properties only.
                // Example: label "1." with properties "See" and " below" gives "1.See below". With
                // no text properties the paragraph text is empty.
                if (imageList.size() > 0) {
                    if (textProperties == null ||
                        textProperties.size() == 0) {
                        formatInfo.setParagraph("");
                    } else {
                        StringBuilder body = new StringBuilder();
                        for (TextProperty paragraph : textProperties) {
                            if (StringUtils.isNotEmpty(paragraph.getText())) {
                                body.append(paragraph.getText());
                            }
                        }
                        formatInfo.setParagraph(no + body);
                    }
                }
            } else if ((runs == null || runs.size() == 0) &&
                    StringUtils.isNotEmpty(no)) {
                formatInfo.setParagraph(no + stringWriter.toString());
            } else {
                formatInfo.setParagraph("");
            }
        }

        // Any paragraph that has text but still no type defaults to "main_para".
        if (formatInfo != null && formatInfo.getParagraph() != null &&
                formatInfo.getNumberInfo().getParaType() == null) {
            formatInfo.getNumberInfo().setParaType("main_para");
        }
        // The list-item-after flag is cleared here, and only the "para" path then passes the
        // element to ListItemHandler together with the earlier elements and the previous object.
        formatInfo.getNumberInfo().setListItemAfter(false);
        if (StringUtils.isNotEmpty(preType)
                && "para".equals(preType)) {
            configuration.getListItemHandler();
            ListItemHandler.handleLXAfterAndParentId(numberInfos, formatInfo, obj);
        }
        // 判断当前的paraType是否为公式
        if (!CollectionUtils.isEmpty(formatInfo.getFormulaProperties())) {
            numberInfo.setParaType("formula");
            FormulaProperty formulaProperty = formatInfo.getFormulaProperties().get(0);
            String formulaType = formulaProperty.getFormulaType();
            // 如果是 OMath_unicode 和 OMath_latex 类型，那么将这些类型连接起来作为段落文本
            if ("OMath_unicode".equals(formulaType) || "OMath_latex".equals(formulaType)) {
                formatInfo.setParagraph(formatInfo.getFormulaProperties().stream()
                        .map(FormulaProperty::getText).collect(Collectors.joining()));
            }
        }
        return formatInfo;
    }

    /**
     * 对大纲级别在1到9之间的段落判定为标题或附录，其余设为主要段落
     *
     * @param lvl           段落级别
     * @param numberInfo    编号信息
     * @param p             段落
     * @param index         段落编号
     * @param ruleSettings  规则设置
     * @return 编号信息
     */
    private WordNumberInfo resolveParaType(
            final int lvl,
            WordNumberInfo numberInfo,
            final P p,
            final int index,
            final Map<String, RuleSettings> ruleSettings) {
        String no = "";
        // Paragraphs outside outline levels 1 to 9 keep this default type.
        String paraType = "main_para";
        if (numberInfo != null) {
            no = numberInfo.getNo();
        } else {
            numberInfo = new WordNumberInfo();
        }
        int appendix = 99999999;
        if (configuration.getContent(SetListItemLevelUtil.while_("")) != null) {
            appendix = (Integer) configuration.getContent(WordTablePageInfo.continue_(""));
        }
        if (lvl > 0 && lvl < 10) {
            // With a number label: after the configured pattern is stripped, a label starting with
            // the configured prefix, or an index past the appendix start, makes an appendix
            // heading. The first such heading stores its index when none is stored yet.
            if (StringUtils.isNotEmpty(no)) {
                no = no.replaceAll(SetListItemLevelUtil.while_(""), "");
                if (no.startsWith(WordTablePageInfo.continue_(""))
                        || index > appendix) {
                    if (configuration.getContent(SetListItemLevelUtil.while_("")) == null ||
                            StringUtils.isEmpty(
                                    configuration.getContent(
                                            WordTablePageInfo.continue_("")).toString())) {
                        configuration.addContent(SetListItemLevelUtil.while_(""), index);
                    }
                    paraType = "main_Appendix";
                } else {
                    paraType = "main_title";
                }
            } else {
                // Without a label the paragraph text decides. Text equal to the configured value
                // is an appendix heading. Text starting with the configured prefix is an appendix
                // heading when its third character matches one of three patterns. Any other text
                // is an appendix heading only past the appendix start.
                String text = p.toString();
                if (StringUtils.isNotEmpty(text)) {
                    text = text.replaceAll(WordTablePageInfo.continue_(""), "");
                    if (text.equals(SetListItemLevelUtil.while_(""))) {
                        paraType = "main_Appendix";
                    } else if (text.startsWith(WordTablePageInfo.continue_(""))) {
                        text = text.substring(2, text.length());
                        if (text.length() > 0) {
                            text = text.substring(0, 1);
                        }
                        if (text.matches(SetListItemLevelUtil.while_("")) ||
                                text.matches(WordTablePageInfo.continue_("")) ||
                                        text.matches(SetListItemLevelUtil.while_(""))) {
                            paraType = "main_Appendix";
                        } else {
                            paraType = "main_title";
                        }
                    } else if (index > appendix) {
                        paraType = "main_Appendix";
                    } else {
                        paraType = "main_title";
                    }
                }
            }
        }
        numberInfo.setParaType(paraType);
        return numberInfo;
    }

    /**
     * 处理段落
     *
     * @param object          段落或内容控件
     * @param poiIndex        段落位置索引
     * @param numberInfos     已处理的元素列表
     * @param count           计数
     * @param wordFormatInfo  文档格式信息
     * @param previous        前一个元素
     * @param ruleSettings    规则设置
     * @param fileBytesBean   文件字节数组
     * @return 处理得到的元素列表
     * @throws Exception 异常
     */
    @Override
    public List<WordBaseInfo> handle(
            final Object object,
            final int poiIndex,
            final List<WordBaseInfo> numberInfos,
            final int count,
            final WordFormatInfo wordFormatInfo,
            final Object previous,
            final Map<String, RuleSettings> ruleSettings,
            final FileBytesInfo fileBytesBean) throws Exception {
        List<WordBaseInfo> list = new ArrayList<>();
        P p = null;
        // For a block content control, only the first paragraph inside it is handled, and any
        // other content is ignored.
        if (object instanceof SdtBlock) {
            SdtContent sdtContent = ((SdtBlock) object).getSdtContent();
            ArrayListWml content = (ArrayListWml) sdtContent.getContent();
            // 取内容控件中的第一个段落
            for (int i = 0; i < content.size(); i++) {
                if (content.get(i) instanceof P) {
                    p = (P) content.get(i);
                    break;
                }
            }
        } else {
            p = (P) object;
        }
        // A content control without a paragraph produces no elements, records nothing, and leaves
        // the handler index unchanged.
        if (p == null) {
            return list;
        }
        PPr pPr = p.getPPr();
        Style style = getDefaultStyle(pPr);
        int outlineLvl = getOutlineLvl(pPr, style);
        // Classification reads a stored flag and the previous document object, and it may itself
        // store table-of-contents markers in the configuration.
        String type = classifyParagraph(p, poiIndex,
                configuration.getContent(WordTablePageInfo.continue_("")), previous);
        if (p != null) {
            // The catalogue level is recomputed from each paragraph's text. Only its value at the
            // moment setCatalogueMaxLevel first succeeds is used.
            maxCatalogLevel = CheckUtil.getCatalogueMaxLevel(p.toString());
        }
        beforeParaType = type;
        // Hyperlink trimming runs first. Field trimming with cleanFieldRuns false keeps the
        // instruction runs inside fields until handleText removes them with cleanFieldRuns true.
        P cleaned = cleanParagraphRuns(handleHyperlink(p), false);
        // While nothing is stored under the checked key, a heading at levels 1 to 9 outside the
        // table of contents stores its poiIndex under a configured key.
        if (outlineLvl > 0 && outlineLvl < 10
                && configuration.getContent(SetListItemLevelUtil.while_("")) == null
                && !type.equals("main_dir_title") && !type.equals("main_dir")) {
            configuration.addContent(WordTablePageInfo.continue_(""), poiIndex);
        }
        // handleText adds any pictures to list, so right after this call list holds only pictures.
        // The paragraph element itself is inserted below.
        WordElementFormatInfo formatInfo = handleText(cleaned, style, outlineLvl, list,
                poiIndex, "para", numberInfos, type, ruleSettings, fileBytesBean, previous);
        WordNumberInfo numberInfo = formatInfo.getNumberInfo();
        // A paragraph with neither text nor formulas is not added. Only its type is recorded: an
        // empty string when it produced pictures, and "para" otherwise.
        if (!StringUtils.isNotEmpty(formatInfo.getParagraph())
                && (formatInfo.getFormulaProperties() == null
                || formatInfo.getFormulaProperties().isEmpty())) {
            if (list.size() > 0) {
                configuration.addContent(String.valueOf(poiIndex), "");
            } else {
                configuration.addContent(String.valueOf(poiIndex), "para");
            }
        } else {
            // The first appendix heading stores its index when no appendix start is recorded yet.
            if (numberInfo != null && StringUtils.isNotEmpty(numberInfo.getParaType())
                    && numberInfo.getParaType().equals("main_Appendix")
                    && (configuration.getContent(SetListItemLevelUtil.while_("")) == null
                    || StringUtils.isEmpty(configuration.getContent(
                            WordTablePageInfo.continue_("")).toString()))) {
                configuration.addContent(SetListItemLevelUtil.while_(""), poiIndex);
            }
            formatInfo.setType(type);
            ParaLocation location = new ParaLocation();
            location.setIndex(this.index);
            location.setPoiIndex(poiIndex);
            formatInfo.setParaLocation(location);
            // Only paragraphs that produce an element become the previous paragraph used for the
            // next paragraph's numbering.
            before = formatInfo;
            // The paragraph element goes in front of the last picture when that picture has the
            // configured text position, and after all pictures otherwise. Example: [pic] becomes
            // [para, pic].
            if (list.size() > 0 && list.get(list.size() - 1) instanceof WordPictureInfo) {
                WordPictureInfo lastPicture = (WordPictureInfo) list.get(list.size() - 1);
                if (lastPicture.getTextPosition() != null
                        && lastPicture.getTextPosition().equals(WordTablePageInfo.continue_(""))) {
                    list.add(list.size() - 1, formatInfo);
                } else {
                    list.add(formatInfo);
                }
            } else {
                list.add(formatInfo);
            }
            // The recorded type is an empty string when pictures accompany the paragraph,
            // "pic_Remark" for a picture remark, and "para" otherwise. buildNumberInfo and
            // getPreviousNo read these entries.
            if (list.size() > 1) {
                configuration.addContent(String.valueOf(poiIndex), "");
            } else if (numberInfo != null && StringUtils.isNotEmpty(numberInfo.getParaType())
                    && numberInfo.getParaType().equals("pic_Remark")) {
                configuration.addContent(String.valueOf(poiIndex), "pic_Remark");
            } else {
                configuration.addContent(String.valueOf(poiIndex), "para");
            }
            // The first heading whose text equals one of two configured values starts an extra
            // region at its level. After that, the first later paragraph whose outline level is at
            // least that level sets the end once. Example: a start at level 1 on paragraph 50 ends
            // at the next paragraph of level 1 or deeper.
            if (extraTitleLevel == 0) {
                if (formatInfo.getOutlineLvl() >= 1 && (formatInfo.getParagraph()
                        .equals(SetListItemLevelUtil.while_(""))
                        || formatInfo.getParagraph().equals(WordTablePageInfo.continue_("")))) {
                    extraTitleLevel = formatInfo.getOutlineLvl();
                    wordFormatInfo.setExtraStart(poiIndex);
                }
            } else if (wordFormatInfo.getExtraEnd() == null
                    && formatInfo.getOutlineLvl() >= extraTitleLevel) {
                wordFormatInfo.setExtraEnd(poiIndex);
            }
        }
        // The list level is stored under a configured prefix plus poiIndex, even for paragraphs
        // that produced no element.
        configuration.addContent(SetListItemLevelUtil.while_("") + poiIndex,
                formatInfo.getListItemLevel());
        // The index advances once per handled paragraph, in addition to any advances made for
        // pictures.
        this.index++;
        // The style's next-style ID is stored. A style without a next style leaves the earlier
        // value in place, and a paragraph without a style clears it.
        if (style != null) {
            if (style.getNext() != null) {
                configuration.setNextStyleId(style.getNext().getVal());
            }
        } else {
            configuration.removeNextId();
        }
        for (WordBaseInfo info : list) {
            // Every element from this paragraph gets the page count held in the configuration's
            // properties at this moment.
            info.setPageNum(configuration.getProperties().getPages());
        }
        // The attempt repeats after each paragraph until a table-of-contents title has received
        // the level.
        if (!isSetCatalogueMaxLevel) {
            setCatalogueMaxLevel(numberInfos);
        }
        return list;
    }

    /**
     * 按前面相同类型的段落设置父级段落
     *
     * @param paraType        段落类型
     * @param numberInfos     编号列表
     * @param labelInfo       编号信息
     * @param index           位置索引
     */
    private void setParentFromPrevious(
            final String paraType,
            final List<WordBaseInfo> numberInfos,
            final WordNumberInfo labelInfo,
            final int index) {
        // For table, appendix table, appendix picture and empty types, the parent comes from the
        // first matching element in the list. Example: "table" elements at 5 (parent 2) and at 30
        // (parent 25) give a new table the parent 2.
        if (paraType.equals("table") ||
                paraType.equals("") ||
                paraType.equals("table_Appendix") ||
                paraType.equals("pic_Appendix")) {
            for (WordBaseInfo p : numberInfos) {
                if (p != null && p.getNumberInfo() != null &&
                        p.getNumberInfo().getParaType() != null &&
                        p.getNumberInfo().getParaType().equals(paraType)) {
                    labelInfo.setParentIndex(p.getNumberInfo()
                            .getParentIndex());
                    break;
                }
            }
            return;
        } else if (paraType.equals("pic_Remark")) {
            for (WordBaseInfo p : numberInfos) {
                if (p != null && p.getNumberInfo() != null &&
                        p.getNumberInfo().getParaType() != null &&
                        p.getNumberInfo().getParaType().equals(paraType) &&
                        p.getPoiIndex() == index - 1) {
                    labelInfo.setParentIndex(p.getNumberInfo()
                            .getParentIndex());
                    break;
                }
            }
            return;
        }
    }

    /**
     * 创建文字属性
     *
     * @param text     文字
     * @param run      run
     * @param p        段落属性
     * @param style    样式属性
     * @param runIndex run索引
     * @return 文字属性
     */
    private TextProperty createFontTextProperty(final String text,
                                                final R run,
                                                final P p,
                                                final Style style,
                                                final int runIndex) {

        // Like createTextProperty, but for a given string: font details are always resolved,
        // through handleFontName1, and the two parts of a split name are used without blank
        // filling.
        FontStyleHandler fontStyleHandler = configuration.getFontStyleHandler();
        TextProperty textProperty = new TextProperty();
        textProperty.setText(text);
        String fontName = fontStyleHandler.handleFontName1(text, run,
                p, style);
        if (fontName != null && fontName.contains(WordTablePageInfo.continue_(""))) {
            //拆分中西字
            String[] fonts = fontName.split(SetListItemLevelUtil.while_(""));
            textProperty.setFontNames(fonts[0]);
            textProperty.setWestNames(fonts[1]);
        } else {
            String westFonts = CheckFontUtil.getWestFont(text);
            if (!text.equals(WordTablePageInfo.continue_("")) && StringUtils.isNotEmpty(text)) {
                if (StringUtils.isNotEmpty(westFonts)) {
                    textProperty.setWestNames(fontName);
                } else {
                    textProperty.setFontNames(fontName);
                }
            } else {
                textProperty.setFontNames(fontName);
            }
        }
        textProperty.setFontSize(fontStyleHandler.handleFontSize(run,
            p, style));
        textProperty.setBold(fontStyleHandler.handleFontBold(run,
                p, style));
        textProperty.setItalic(fontStyleHandler.handleFontItalic(run,
                p, style));
        textProperty.setRunIndex(runIndex);
        return textProperty;
    }

    /**
     * 获取前一个段落的类型，跳过说明文字
     *
     * @param index 位置
     * @return 段落类型
     */
    private String getPreviousNo(final int index) {
        // Walks back one index at a time while the recorded type is "pic_Remark". A missing entry
        // ends the walk with an empty string. Example: called with 10, where 9 is a remark and 8
        // is "para", the result is "para".
        Object paraType =
                configuration.getContent(String.valueOf(index - 1));
        String preParaType = paraType == null ? "" : paraType.toString();
        if ("pic_Remark".equals(preParaType)) {
            preParaType = getPreviousNo(index - 1);
            return preParaType;
        }
        return preParaType;
    }

    /**
     * 设置段落的制表符前导符及分页相关属性
     *
     * @param p           段落对象
     * @param formatInfo  格式化信息
     * @param pictureInfo 图片信息
     */
    private void applyParagraphProperties(
            final P p,
            final WordElementFormatInfo formatInfo,
            final WordPictureInfo pictureInfo) {
        // The first tab's leader goes only to the paragraph element. The keep-lines, keep-next,
        // page-break-before and widow-control flags go to whichever targets are non-null. Flags
        // absent from the paragraph leave the targets unchanged.
        if (p == null || p.getPPr() == null) {
            return;
        }
        PPr ppr = p.getPPr();
        if (ppr != null
                && ppr.getTabs() != null
                && ppr.getTabs().getTab() != null
                && ppr.getTabs().getTab().size() > 0
                && ppr.getTabs().getTab().get(0) != null
                && ppr.getTabs().getTab().get(0).getLeader() != null
                && formatInfo != null) {
            formatInfo.setPlaceHolder(
                    ppr.getTabs().getTab().get(0).getLeader().value());
        }
        if (ppr.getKeepLines() != null) {
            BooleanDefaultTrue keepLines = ppr.getKeepLines();
            if (formatInfo != null) {
                formatInfo.setKeepLines(keepLines == null ? false
                        : keepLines.isVal());
            }
            if (pictureInfo != null) {
                pictureInfo.setKeepLines(keepLines == null ? false
                        : keepLines.isVal());
            }
        }
        if (ppr.getKeepNext() != null) {
            BooleanDefaultTrue keepNext = ppr.getKeepNext();
            if (formatInfo != null) {
                formatInfo.setKeepNext(keepNext == null ? false
                        : keepNext.isVal());
            }
            if (pictureInfo != null) {
                pictureInfo.setKeepNext(keepNext == null ? false
                        : keepNext.isVal());
            }
        }
        if (ppr.getPageBreakBefore() != null) {
            BooleanDefaultTrue pageBreakBefore = ppr.getPageBreakBefore();
            if (formatInfo != null) {
                formatInfo.setPageBreakBefore(pageBreakBefore == null ? false
                        : pageBreakBefore.isVal());
            }
            if (pictureInfo != null) {
                pictureInfo.setPageBreakBefore(pageBreakBefore == null ? false
                        : pageBreakBefore.isVal());
            }
        }
        if (ppr.getWidowControl() != null) {
            BooleanDefaultTrue widowControl = ppr.getWidowControl();
            if (formatInfo != null) {
                formatInfo.setWidowControl(widowControl == null ? false
                        : widowControl.isVal());
            }
            if (pictureInfo != null) {
                pictureInfo.setWidowControl(widowControl == null ? false
                        : widowControl.isVal());
            }
        }
    }

    /**
     * 删除段落中不需要的域代码等内容（只保留结果）
     * @param p                 段落
     * @param cleanFieldRuns    是否删除域相关的run
     * @return 段落
     */
    private P cleanParagraphRuns(final P p,
                                        final boolean cleanFieldRuns) {
        // Only top-level runs are visited. inField carries across runs between a field's begin and
        // end characters. Runs inside hyperlinks or content controls are not changed.
        Iterator<Object> objIt = p.getContent().iterator();
        boolean inField = false;
        while (objIt.hasNext()) {
            Object next = objIt.next();
            if (next instanceof R) {
                R run = (R) next;
                List<Object> runContents = run.getContent();
                boolean fieldRun = false;
                boolean containsInstr = false;
                if (runContents != null && runContents.size() > 0) {
                    // The label lets an instruction match stop the scan of this run's content
                    // immediately.
                    C:
                    for (int i = 0; i < runContents.size(); i++) {
                        Object contentObj = runContents.get(i);
                        if (contentObj instanceof JAXBElement) {
                            JAXBElement ele = (JAXBElement) contentObj;
                            String localPart =
                                    ele.getName().getLocalPart();
                            // Field characters mark the run as a field run: begin and end also
                            // switch inField, while separate only marks the run.
                            if (WordTablePageInfo.continue_("").equals(localPart)) {
                                FldChar fldChar = (FldChar) ele.getValue();
                                if (STFldCharType.BEGIN.equals(
                                        fldChar.getFldCharType())) {
                                    inField = true;
                                    fieldRun = true;
                                } else if (STFldCharType.END
                                        .equals(fldChar.getFldCharType())) {
                                    inField = false;
                                    fieldRun = true;
                                } else if (STFldCharType.SEPARATE.equals(
                                        fldChar.getFldCharType())) {
                                    fieldRun = true;
                                }
                            }
                            // Instruction text marks the run for removal and stops the scan when
                            // cleanFieldRuns is set, when it lies outside a field, or when it
                            // starts with the configured prefix. Other instructions inside a field
                            // only mark the run as a field run. A field character earlier in the
                            // same run keeps the first removal rule from applying.
                            if (SetListItemLevelUtil.while_("").equals(localPart)) {
                                Text instrText = (Text) ele.getValue();
                                String text =
                                        instrText != null ? instrText.getValue() : "";
                                text = text.trim();
                                if (cleanFieldRuns) {
                                    containsInstr = true;
                                    break C;
                                }
                                if (!inField) {
                                    containsInstr = true;
                                    break C;
                                }
                                if (text.startsWith(WordTablePageInfo.continue_(""))) {
                                    containsInstr = true;
                                    break C;
                                }
                                fieldRun = true;
                            }
                            // For the other configured element: when it is alone in its run, it is
                            // replaced by a text element. Otherwise configured text is prepended
                            // to the next text element, or appended to the previous one, or added
                            // as a new text element at the end.
                            if (SetListItemLevelUtil.while_("").equals(localPart)) {
                                if (runContents.size() == 1) {
                                    // run中只有该元素时，用文字替换
                                    runContents.clear();
                                    ObjectFactory of = new ObjectFactory();
                                    Text result = of.createText();
                                    result.setValue(WordTablePageInfo.continue_(""));
                                    runContents.add(result);
                                } else {
                                    boolean otherText = false;
                                    // 优先拼接到后面的文字前
                                    for (int j = i + 1; j < runContents.size(); j++) {
                                        Object contentObj2 = runContents.get(j);
                                        if (contentObj2 instanceof JAXBElement &&
                                                ((JAXBElement) contentObj2).getName()
                                                        .getLocalPart().equals(SetListItemLevelUtil.while_(""))) {
                                            JAXBElement ele2 = (JAXBElement) contentObj2;
                                            Object value2 = ele2.getValue();
                                            if (value2 instanceof Text) {
                                                Text text2 = (Text) value2;
                                                text2.setValue(WordTablePageInfo.continue_("") +
                                                        text2.getValue());
                                                otherText = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (otherText == false) {
                                        // 其次拼接到前面的文字后
                                        for (int j = i - 1; j >= 0; j--) {
                                            Object contentObj2 = runContents.get(j);
                                            if (contentObj2 instanceof JAXBElement &&
                                                    ((JAXBElement) contentObj2).getName()
                                                            .getLocalPart().equals(SetListItemLevelUtil.while_(""))) {
                                                JAXBElement ele2 =
                                                        (JAXBElement) contentObj2;
                                                Text text2 = (Text) ele2.getValue();
                                                text2.setValue(
                                                        text2.getValue() + WordTablePageInfo.continue_(""));
                                                otherText = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (otherText == false) {
                                        ObjectFactory of = new ObjectFactory();
                                        Text result = of.createText();
                                        result.setValue(SetListItemLevelUtil.while_(""));
                                        runContents.add(result);
                                    }
                                }
                            }
                        }
                    }
                }
                // Instruction runs without any field character are dropped. With cleanFieldRuns
                // set, field-character and instruction runs also go, leaving the result text runs
                // between separate and end.
                if (containsInstr && !fieldRun) {
                    objIt.remove();
                    continue;
                }
                if (cleanFieldRuns && fieldRun) {
                    objIt.remove();
                }
            }
        }
        return p;
    }

    /**
     * 处理替代内容中的后备图片
     *
     * @param fallback      后备内容
     * @param pictureInfo   图片信息
     * @param fileBytesBean 文件字节数组
     */
    private void handleFallbackPictures(
            final AlternateContent.Fallback fallback,
            final WordPictureInfo pictureInfo,
            final FileBytesInfo fileBytesBean
    ) {
        // Every fallback item is tried with the same picture info. Legacy pictures go through
        // handlePictForVisio and drawings through the inline-graphic path.
        if (fallback == null) {
            return;
        }
        PictureHandleUtil pictureHandleUtil = new PictureHandleUtil();
        for (Object o : fallback.getAny()) {
            if (o instanceof Pict) {
                pictureHandleUtil.handlePictForVisio(
                        (Pict) o, pictureInfo, fileBytesBean, configuration
                );
            } else if (o instanceof Drawing) {
                List<Object> runRuns = pictureHandleUtil.
                        getInlineGraphic((Drawing) o, pictureInfo);
                pictureHandleUtil.handlePicture(
                        runRuns, pictureInfo, fileBytesBean, configuration
                );
            }
        }
    }

    /**
     * 判断段落是否隐藏
     *
     * @param p 段落
     * @return 是否隐藏
     */
    private boolean isHidden(final P p) {
        // A paragraph counts as hidden only when vanish is set on the paragraph mark's run
        // properties. Vanish on individual runs or in the style is not checked.
        PPr pPr = p.getPPr();
        if (pPr != null && pPr.getRPr() != null) {
            ParaRPr paraRPr = pPr.getRPr();
            if (paraRPr.getVanish() != null) {
                return paraRPr.getVanish().isVal();
            }
        }
        return false;
    }

    /**
     * 判断段落是否为目录标题或目录内容
     *
     * @param p         段落
     * @param index     段落位置索引
     * @param dirFlag   目录标记
     * @param previous  前一个元素
     * @return 段落类型
     */
    private String classifyParagraph(
            final P p, final int index,
            final Object dirFlag, final Object previous) {
        // Detection starts switched off when a value is stored under the key passed as dirFlag.
        // Empty paragraph text always yields "para".
        boolean skipDirCheck = dirFlag != null;
        String text = TextUtils.getText(p);
        if (StringUtils.isNotEmpty(text)) {
            String cleanText = text.replaceAll(WordTablePageInfo.continue_(""), "")
                    .replaceAll(SetListItemLevelUtil.while_(""), "")
                    .replaceAll(WordTablePageInfo.continue_(""), "");
            // After a "para" paragraph, and once the configured value is stored, text that is not
            // one of four configured values skips detection. Text that is one of them is decided
            // by the previous paragraph.
            if (configuration.getContent(SetListItemLevelUtil.while_("")) != null &&
                    beforeParaType != null && beforeParaType.equals("para")) {
                if (!cleanText.equals(WordTablePageInfo.continue_("")) &&
                        !cleanText.equals(SetListItemLevelUtil.while_("")) &&
                        !cleanText.equals(WordTablePageInfo.continue_("")) &&
                        !cleanText.equals(SetListItemLevelUtil.while_(""))) {
                    skipDirCheck = true;
                } else if (previous instanceof P) {
                    // An empty previous paragraph makes this one "para" at once. Otherwise
                    // detection runs only if either text contains a configured marker.
                    P p1 = (P) previous;
                    if (p1.getContent() == null ||
                            p1.getContent().size() <= 0) {
                        return "para";
                    }
                    String previousText = TextUtils.getText(p1);
                    if (!StringUtils.isNotEmpty(previousText)) {
                        return "para";
                    }
                    if (!previousText.contains(WordTablePageInfo.continue_("")) &&
                            !previousText.contains(SetListItemLevelUtil.while_("")) &&
                            !cleanText.contains(WordTablePageInfo.continue_("")) &&
                            !cleanText.contains(SetListItemLevelUtil.while_(""))) {
                        skipDirCheck = true;
                    } else {
                        skipDirCheck = false;
                    }
                }
            }
            // Cleaned text equal to one of six configured values is a table-of-contents title.
            // Once the configured value exists, text containing one of four markers is a
            // table-of-contents entry. Either way the index is stored.
            if (!skipDirCheck) {
                if (cleanText.equals(WordTablePageInfo.continue_("")) ||
                        cleanText.equals(SetListItemLevelUtil.while_("")) ||
                        cleanText.equals(WordTablePageInfo.continue_("")) ||
                        cleanText.equals(SetListItemLevelUtil.while_("")) ||
                        cleanText.equals(WordTablePageInfo.continue_("")) ||
                        cleanText.equals(SetListItemLevelUtil.while_(""))) {
                    configuration.addContent(WordTablePageInfo.continue_(""), index);
                    return "main_dir_title";
                }
                if (configuration.getContent(SetListItemLevelUtil.while_("")) != null
                        && (cleanText.contains(WordTablePageInfo.continue_("")) ||
                        cleanText.contains(SetListItemLevelUtil.while_("")) ||
                        cleanText.contains(WordTablePageInfo.continue_("")) ||
                        cleanText.contains(SetListItemLevelUtil.while_("")))) {
                    configuration.addContent(WordTablePageInfo.continue_(""), index);
                    return "main_dir";
                }
            }
            return "para";
        }
        return "para";

    }

    /**
     * 为目录标题设置最大目录级别
     *
     * @param numberInfo 已处理的元素列表
     */
    private void setCatalogueMaxLevel(final List<WordBaseInfo> numberInfo) {
        // The level goes to the first element typed "main_dir_title", and then the search stops
        // for good. A zero level or no title leaves the flag false, so the next paragraph tries
        // again.
        if (maxCatalogLevel > 0) {
            for (WordBaseInfo info : numberInfo) {
                if (info instanceof WordElementFormatInfo) {
                    WordElementFormatInfo formatInfo =
                            (WordElementFormatInfo)info;
                    if (formatInfo.getNumberInfo()
                            .getParaType().equals("main_dir_title")) {
                        formatInfo.setMaxCatalogLevel(maxCatalogLevel);
                        isSetCatalogueMaxLevel = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * 设置编号ID与父级段落索引
     *
     * @param numberInfo   编号信息
     * @param lvl          段落级别
     * @param newId        是否生成过新的ID
     * @param numPr        编号属性
     * @param index        段落索引
     * @param numberInfos  已处理的元素列表
     * @return 是否生成过新的ID
     */
    private boolean fillIdAndParent(
            WordNumberInfo numberInfo,
            int lvl,
            boolean newId,
            final NumPr numPr,
            final int index,
            final List<WordBaseInfo> numberInfos) {
        // 与前一个编号属于同一组时复用其ID和父级，否则以前一个段落为父级
        String id = "";
        // Level 1, or a paragraph with no previous numbering, starts a new group with parent -1.
        // Example: with the previous item in group g and parent 4, an item in the same group gets
        // ID g and parent 4, while another group gets a new UUID and the previous paragraph as
        // parent.
        if (beforeNumPr != null && before != null &&
                before.getNumberInfo() != null && lvl != 1) {
            if (beforeNumPr.isBelongGroup(numPr)) {
                id = before.getNumberInfo().getId();
                numberInfo.setId(id);
                numberInfo.setParentIndex(before.getNumberInfo().getParentIndex());
            } else {
                id = IdUtil.simpleUUID();
                numberInfo.setId(id);
                numberInfo.setParentIndex(before.getPoiIndex());
                // Reported to the caller, so buildIntNumberInfo searches for a sibling list item
                // instead of keeping this parent.
                newId = true;
            }
        } else {
            id = IdUtil.simpleUUID();
            numberInfo.setId(id);
            numberInfo.setParentIndex(-1);
        }
        // Heading levels 1 to 9 store this index under a configured prefix plus the level,
        // replacing any earlier heading at that level.
        if (lvl >= 1 && lvl < 10) {
            configuration.addContent(SetListItemLevelUtil.while_("") + lvl, index);
            if (lvl > 1) {
                // 向前查找最近的同级或上级标题作为父级
                boolean needJump = true;
                WordElementFormatInfo formatInfo = null;
                // Deeper titles are passed over. The nearest title at the same level gives its own
                // parent, and the nearest shallower one becomes the parent. Example: at level 3,
                // going back over 15 (level 4) and then 12 (level 2) gives parent 12.
                for (int i = numberInfos.size() - 1; i >= 0 && needJump; i--) {
                    WordBaseInfo previous = numberInfos.get(i);
                    if (previous != null && previous.getNumberInfo() != null &&
                            previous.getNumberInfo().getParaType() != null &&
                            ("main_title"
                            .equals(previous.getNumberInfo().getParaType()) ||
                            "main_Appendix"
                            .equals(previous.getNumberInfo().getParaType()))
                            ) {
                        formatInfo = (WordElementFormatInfo) previous;
                        int preLvl = formatInfo.getOutlineLvl();
                        if (preLvl == lvl) {
                            needJump = false;
                            numberInfo.setParentIndex(
                                    formatInfo.getNumberInfo().getParentIndex());
                        } else if (preLvl < lvl) {
                            needJump = false;
                            numberInfo.setParentIndex(formatInfo.getPoiIndex());
                        }
                    }
                }
                // Covers a matched same-level title whose own parent is null; otherwise the group
                // logic above has already set a value.
                if (numberInfo.getParentIndex() == null) {
                    numberInfo.setParentIndex(-1);
                }
            }
        }
        return newId;
    }
}
