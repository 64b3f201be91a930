/*
 * Turns the content items of one docx4j paragraph into an ordered list of FormulaProperty parts:
 * math objects, embedded OLE/VML objects, drawings and plain run text. Each part carries the
 * paragraph's index and its own position in the paragraph. handleFormula classifies every item,
 * then filters the list through a duplicate check, the layout test in isValidFormulaPattern and,
 * when that test fails, a check on the preceding body content. Only after that does
 * FormulaNumberExtractor bind numbers, and applyConnectorBetween then sets the connector on the
 * last number. Picture IDs come from PictureHandleUtil through a temporary WordPictureInfo, and
 * font data comes from the configuration's FontStyleHandler, which is the only instance state.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.formulahandler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.content.styleHandler.FontStyleHandler;
import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordPictureInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaNumber;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.formula.FormulaNumber.ConnectorType;
import com.garnedor.idp.docparse.parser.docx4j.util.CheckFontUtil;
import com.garnedor.idp.docparse.util.word.WordTablePageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBElement;

import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.math.CTOMath;
import org.docx4j.math.CTOMathPara;
import org.docx4j.vml.CTGroup;
import org.docx4j.vml.CTImageData;
import org.docx4j.vml.CTShape;
import org.docx4j.vml.officedrawing.CTOLEObject;
import org.docx4j.wml.CTObject;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.P;
import org.docx4j.wml.Pict;
import org.docx4j.wml.R;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WordML公式处理器
 * <p>
 * 识别段落中的公式内容（OMML公式、OLE公式对象、图片等），
 * 输出为FormulaProperty列表，并校验公式布局、绑定公式编号与连接符。
 */
public class FormulaHandler {
    private static final Logger log = LoggerFactory.getLogger(FormulaHandler.class);


    /**
     * LaTeX命令模式
     */
    private static final Pattern LATEX_COMMAND_PATTERN = Pattern.compile(WordTablePageInfo.continue_(""));

    /**
     * Unicode数学字符模式
     */
    private static final Pattern UNICODE_MATH_PATTERN = Pattern.compile(WordCellFormatInfo.instanceof_(""));

    /**
     * Set once in the constructor. It supplies the FontStyleHandler used in buildFormulaProperty
     * and is handed to PictureHandleUtil whenever a picture ID is resolved.
     */
    private final DocxConfiguration configuration;

    public FormulaHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Builds the parts for one paragraph. index is the paragraph's position and is copied into
     * every part, and bodyContents is read only for its last element, the content just before this
     * paragraph. The result is either an empty list or a list sorted by partIndex, with numbers
     * and connector already bound.
     */
    public List<FormulaProperty> handleFormula(P paragraph, Style paragraphStyle, List<WordBaseInfo> contents,
                                               int index, FileBytesInfo fileBytesInfo,
                                               List<WordBaseInfo> bodyContents) {
        List<FormulaProperty> formulaProperties = new ArrayList<>();
        // Position counter over the paragraph's content list. It advances once per item, so items
        // that yield no part leave gaps: items [bookmark, math, run] give the math part partIndex
        // 1 and the run's parts partIndex 2.
        int partIndex = 0;
        List<Object> contentArray = paragraph.getContent();
        for (Object contentObj : contentArray) {
            // Unwraps JAXB wrappers so the instanceof checks below see the underlying docx4j
            // object rather than its JAXBElement.
            if (contentObj instanceof JAXBElement) {
                contentObj = ((JAXBElement<?>) contentObj).getValue();
            }
            //处理docx4j的CTOMath和CTOMathPara对象
            if ((contentObj instanceof CTOMath || contentObj instanceof CTOMathPara)) {
                // 检查是否包含图片
                if (containsDrawing(contentObj)) {
                    // A math object that holds a drawing anywhere in its tree is recorded as a
                    // single part without text extraction or font lookup.
                    formulaProperties.add(FormulaProperty.builder()
                            .textType("")
                            .formulaType("")
                            .partIndex(partIndex)
                            .index(index)
                            .text(WordCellFormatInfo.instanceof_(""))
                            .build());
                } else {
                    // A math object has no run of its own, so a new, empty R is passed. The font
                    // handler therefore receives no run-level properties for it.
                    FormulaProperty formulaProperty = buildFormulaProperty(contentObj, new R(), paragraph, paragraphStyle);
                    // buildFormulaProperty returns null when the extracted content is empty or an
                    // exception was caught, and no part is added in that case.
                    if (formulaProperty != null) {
                        formulaProperty.setPartIndex(partIndex);
                        //给公式类型赋值文本类型
                        formulaProperty.setTextType("");
                        if (!"".equals(formulaProperty.getFormulaType())){
                            // The type set during building is replaced by the type derived from
                            // the math content in extractFormulaType whenever this condition
                            // holds.
                            formulaProperty.setFormulaType(extractFormulaType(contentObj));
                        }
                        formulaProperty.setIndex(index);//表示这个属于段落下第index的位置
                        formulaProperties.add(formulaProperty);
                    }
                }

                // 处理OLE/VML公式对象
            } else if (contentObj instanceof CTObject
                    && (isFormulaObject((CTObject) contentObj) || isFormulaLikeObject((CTObject) contentObj))) {
                // An object qualifies either by the strict progID check in isFormulaObject or by
                // the looser string check in isFormulaLikeObject.
                CTObject objEmbed = (CTObject) contentObj;
                FormulaProperty formulaProperty = FormulaProperty.builder()
                        .textType("")
                        .formulaType("")
                        .partIndex(partIndex)
                        .index(index)
                        .text(WordTablePageInfo.continue_(""))
                        .build();
                // extractPictureId takes the property as well because it writes the shape's width
                // and height into it while looking for the image relationship.
                Long pictureId = extractPictureId(objEmbed, fileBytesInfo, formulaProperty);
                formulaProperty.setPictureId(pictureId);
                formulaProperties.add(formulaProperty);
            } else if (contentObj instanceof R){
                R run = (R) contentObj;
                // A drawing is checked before an OLE object, so a run holding both yields only the
                // drawing part. Its text is still added below in either case.
                if (hasDrawingRun(run)) {
                    String content = getRunPictureName(run);
                    FormulaProperty formulaProperty = FormulaProperty.builder()
                            .textType("")
                            .formulaType("")
                            .partIndex(partIndex)
                            .index(index)
                            .text(WordCellFormatInfo.instanceof_(""))
                            .pictureName(content)
                            .build();
                    formulaProperty.setPictureId(extractRunPictureId(run, fileBytesInfo));
                    formulaProperties.add(formulaProperty);
                } else if (hasFormulaObjectRun(run)) {
                    // 检查R对象中是否包含OLE公式
                    FormulaProperty formulaProperty = FormulaProperty.builder()
                            .textType("")
                            .formulaType("")
                            .partIndex(partIndex)
                            .index(index)
                            .text(WordTablePageInfo.continue_(""))
                            .build();
                    // Only the first CTObject in the run is examined for the picture ID, and that
                    // ID may be null.
                    formulaProperty.setPictureId(extractPictureIdFromRun(run, fileBytesInfo, formulaProperty));
                    formulaProperties.add(formulaProperty);
                }

                // Run text becomes its own part with the same partIndex as any picture or object
                // part from the same run. The sort in handleFormula is stable, so the object part
                // stays ahead of the text.
                String text = getRunText(run);
                if (StringUtils.isNotEmpty(text)) {
                    formulaProperties.add(FormulaProperty.builder()
                            .textType(WordCellFormatInfo.instanceof_(""))
                            .partIndex(partIndex)
                            .index(index)
                            .text(text)
                            .build());
                }
            } else if (isDrawingObject(contentObj)) {
                // Drawings sitting directly in the paragraph rather than inside a run, Pict
                // included; a Pict yields no name.
                String content = getDrawingObjectName(contentObj);
                FormulaProperty formulaProperty = FormulaProperty.builder()
                        .textType("")
                        .formulaType("")
                        .partIndex(partIndex)
                        .index(index)
                        .text(WordTablePageInfo.continue_(""))
                        .pictureName(content)
                        .build();
                // 根据类型处理图片ID
                if (contentObj instanceof JAXBElement) {
                    Long pictureId = handlePicture((JAXBElement<?>) contentObj, fileBytesInfo);
                    formulaProperty.setPictureId(pictureId);
                }
                formulaProperties.add(formulaProperty);
            }
            // Incremented for every item, including those that produced no part, so partIndex
            // keeps the item's true position in the paragraph.
            partIndex++;
        }

        // A paragraph with no recognised content produces an empty result, which callers read as
        // holding no formula.
        if (formulaProperties == null || formulaProperties.isEmpty()) {
            return java.util.Collections.emptyList();
        }
        // 去除公式和文字重复的情况
        if (formulaProperties.size() == 1 && "".equals(formulaProperties.get(0).getFormulaType())) {
            // This test applies only to a one-element list; a list with two or more parts always
            // passes it.
            return java.util.Collections.emptyList();
        }
        // More than one formula body combined with any part of the tested type drops the whole
        // paragraph. With a single body this rule never applies.
        long formulaBodyCount = formulaProperties.stream().filter(FormulaProperty::isFormulaBody).count();
        if (formulaBodyCount > 1) {
            boolean hasFormulaObjectType = formulaProperties.stream().anyMatch(p -> "".equals(p.getFormulaType()));
            if (hasFormulaObjectType) {
                return java.util.Collections.emptyList();
            }
        }

        // 判断公式是否是有复杂布局的公式
        boolean valid = isValidFormulaPattern(formulaProperties);
        //将第一个的是否是复杂公式的属性标识出来
        FormulaProperty firstProp = formulaProperties.get(0);
        // The layout verdict is stored on the first part only. Parts were appended in ascending
        // partIndex, so this is also the part with the lowest position.
        firstProp.setValidFormula(valid);
        formulaProperties.set(0, firstProp);


        // A paragraph that fails the layout test is kept only if it has a formula body and, when
        // earlier body content exists, that content is a numbered paragraph of the required type.
        // When bodyContents is null or empty, only the body check applies.
        if (!valid) {
            // 检查是否包含FORMULABODY
            boolean hasFormulaBody = formulaProperties.stream()
                    .anyMatch(FormulaProperty::isFormulaBody);
            if (!hasFormulaBody) {
                return java.util.Collections.emptyList();
            }
            // 存在前一个内容时，它必须是指定类型的编号段落
            if (bodyContents != null && !bodyContents.isEmpty()) {
                // The last element of bodyContents is treated as the content immediately before
                // this paragraph.
                WordBaseInfo previousContent = bodyContents.get(bodyContents.size() - 1); // 获取前一个内容
                if (!(previousContent instanceof WordElementFormatInfo)) {
                    return java.util.Collections.emptyList();
                }
                WordElementFormatInfo prevInfo = (WordElementFormatInfo) previousContent;
                // A missing number info or a missing paragraph type rejects the paragraph, just as
                // a different paragraph type does.
                if (prevInfo.getNumberInfo() == null ||
                        prevInfo.getNumberInfo().getParaType() == null ||
                        !prevInfo.getNumberInfo().getParaType().equals("")) {
                    return java.util.Collections.emptyList();
                }
            }
        }

        // 处理公式序号
        formulaProperties.sort(java.util.Comparator.comparingInt(FormulaProperty::getPartIndex));
        // 提取连号、按本源位置绑定
        FormulaNumberExtractor.extractAndSetNumber(formulaProperties);
        // Must run after extractAndSetNumber. It looks up the last part whose FormulaNumber is set
        // and does nothing if none has been bound.
        applyConnectorBetween(formulaProperties);
        // The list returned here is the same list that was sorted and mutated in place.
        return formulaProperties;
    }

    /**
     * 检查是否是公式对象
     *
     * @param objEmbed WordML对象
     * @return 是否是公式对象
     */
    public boolean isFormulaObject(CTObject objEmbed) {
        // Looks only at the object's direct children and returns true on the first OLE object,
        // shape or group that qualifies.
        if (objEmbed == null || objEmbed.getAnyAndAny() == null) {
            return false;
        }

        // 遍历对象的子元素
        for (Object child : objEmbed.getAnyAndAny()) {
            // Children that are not JAXB-wrapped are skipped, so a bare child object never makes
            // the object count as a formula.
            if (child instanceof JAXBElement) {
                JAXBElement<?> element = (JAXBElement<?>) child;
                Object value = element.getValue();

                // 检查是否是公式OLE对象
                if (value instanceof CTOLEObject && isFormulaOleObject((CTOLEObject) value)) {
                    return true;
                }

                // 检查是否是Shape对象（VML格式，只检查不提取）
                if (value instanceof CTShape && hasFormulaOleShape((CTShape) value)) {
                    return true;
                }

                // 检查是否是Group对象（包含多个shape的组合，只检查不提取）
                if (value instanceof CTGroup && isFormulaGroup((CTGroup) value)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 通过PictureHandleUtil处理JAXBElement中的图片，返回图片ID
     */
    private Long handlePicture(JAXBElement<?> picture, FileBytesInfo fileBytesInfo) {
        // 创建临时对象用于调用PictureHandleUtil
        PictureHandleUtil pictureUtil = new PictureHandleUtil();

        // 创建临时的WordPictureInfo对象来获取图片信息
        WordPictureInfo tempPicInfo = new WordPictureInfo();

        // 使用专门的方法处理JAXBElement类型，结果写入WordPictureInfo对象
        pictureUtil.handlePictureForElement(picture, tempPicInfo, fileBytesInfo, this.configuration);

        // 从WordPictureInfo对象中获取图片ID
        Long pictureId = tempPicInfo.getPicId();
        // Null means PictureHandleUtil recorded no ID on the temporary WordPictureInfo. The ID is
        // passed back unchanged either way.
        if (pictureId != null) {
            // 直接返回图片ID
            return pictureId;
        }

        return null;
    }

    /**
     * Scans every JAXB-wrapped shape child of the object. Width and height come from a shape's
     * style, and the relationship ID comes from a CTImageData inside a shape. A later shape
     * overwrites both the size and the relationship ID found in an earlier one.
     */
    private Long extractPictureId(CTObject objEmbed, FileBytesInfo fileBytesInfo, FormulaProperty formulaProperty) {
        String imageRelId = null;

        // 遍历对象的子元素
        for (Object child : objEmbed.getAnyAndAny()) {
            if (child instanceof JAXBElement) {
                JAXBElement<?> element = (JAXBElement<?>) child;
                if (element.getValue() instanceof CTShape) {
                    CTShape shape = (CTShape) element.getValue();
                    if (shape == null) {
                        continue;
                    }

                    // 从style属性中提取宽度和高度信息
                    String style = shape.getStyle();
                    if (StringUtils.isNotEmpty(style)) {
                        // 解析宽度和高度
                        float width = extractFloatValue(style, WordCellFormatInfo.instanceof_(""));
                        float height = extractFloatValue(style, WordTablePageInfo.continue_(""));

                        // 设置到 formulaProperty 中
                        formulaProperty.setWidth(width);
                        formulaProperty.setHeight(height);
                    }

                    // 从Shape中获取图片ID
                    if (shape.getPathOrFormulasOrHandles() != null && shape.getPathOrFormulasOrHandles().size() > 0) {
                        // The break below leaves only this inner loop. The outer loop keeps
                        // scanning the object's other children.
                        for (JAXBElement<?> element1 : shape.getPathOrFormulasOrHandles()) {
                            if (element1.getValue() instanceof CTImageData) {
                                CTImageData imageData = (CTImageData) element1.getValue();
                                imageRelId = imageData.getId();
                                if (StringUtils.isNotEmpty(imageRelId)) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // 如果找到了图片，使用PictureHandleUtil的方法获取图片ID
        if (imageRelId != null) {
            // 创建一个临时对象来获取图片ID
            PictureHandleUtil pictureUtil = new PictureHandleUtil();

            // 创建一个临时的WordPictureInfo对象来获取图片信息
            WordPictureInfo tempPicInfo = new WordPictureInfo();

            // 使用setPicId方法获取图片ID
            pictureUtil.setPicId(tempPicInfo, imageRelId, fileBytesInfo, this.configuration);

            // 从WordPictureInfo对象中获取图片ID
            return tempPicInfo.getPicId();
        }

        // With no image relationship the ID is null, although width and height may already have
        // been written to formulaProperty.
        return null;
    }

    /**
     * Classifies a math object by the text FormulaContentExtractor produces. Empty content and any
     * exception take their own early returns, and the exception is logged as a warning.
     */
    private String extractFormulaType(Object content) {
        try {
            // 提取公式内容
            StringBuilder formula = new StringBuilder();
            FormulaContentExtractor.extractContent(content, formula);

            String extractedContent = formula.toString();
            if (StringUtils.isEmpty(extractedContent)) {
                return "";
            }
            // 检查是否匹配LaTeX命令模式
            Matcher latexMatcher = LATEX_COMMAND_PATTERN.matcher(extractedContent);
            // matches() requires the whole content to fit the pattern; a single command inside
            // other text does not count.
            boolean hasLatexCommands = latexMatcher.matches();

            // 检查是否同时包含两个标记
            boolean hasMarkerPair = extractedContent.contains(WordCellFormatInfo.instanceof_("")) &&
                    extractedContent.contains(WordTablePageInfo.continue_(""));

            // 检查是否匹配Unicode数学字符模式
            Matcher unicodeMatcher = UNICODE_MATH_PATTERN.matcher(extractedContent);
            boolean hasUnicodeMath = unicodeMatcher.matches();

            // 根据公式内容类型设置类型
            if (hasLatexCommands || hasMarkerPair) {
                // The LaTeX test and the marker-pair test are checked before the Unicode test, so
                // content that passes both kinds takes this branch.
                return "";
            }
            if (hasUnicodeMath) {
                return "";
            }
            return "";

        } catch (Exception e) {
            log.warn(WordCellFormatInfo.instanceof_(""), e);
            return "";
        }
    }

    /**
     * 构建公式属性：提取公式内容与元素，并设置字体、字号、加粗、斜体
     */
    private FormulaProperty buildFormulaProperty(Object math, R run, P paragraph, Style paragraphStyle) {
        // Any exception from extraction or font handling is logged and turned into a null result,
        // which handleFormula skips.
        try {
            // 获取字体规则处理器
            FontStyleHandler fontStyleHandler = configuration.getFontStyleHandler();

            FormulaProperty formulaProperty = new FormulaProperty();

            // 提取公式内容
            StringBuilder formula = new StringBuilder();
            FormulaContentExtractor.extractContent(math, formula);
            String contentToSet = formula.toString();

            // Empty extracted content returns null, so the math object adds no part.
            if (StringUtils.isEmpty(contentToSet)) {
                return null;
            }

            // 验证公式内容是否有效
            if (!FormulaContentExtractor.isFormulaContentValid(contentToSet)) {
                // Invalid content still returns a property, with a fixed type and placeholder
                // text, so the caller records a part for it but without elements or fonts.
                log.warn(WordCellFormatInfo.instanceof_(""), contentToSet);
                formulaProperty.setFormulaType("");
                formulaProperty.setText(WordTablePageInfo.continue_(""));
                return formulaProperty; // 跳过无效公式
            }

            // 设置文本和字体名称
            formulaProperty.setText(contentToSet);

            // 提取并标注公式内元素
            formulaProperty.setFormulaElements(FormulaElementExtractor.extractEntities(contentToSet));

            // 应用字体规则处理

            String fontNames = fontStyleHandler.handleFontName1(contentToSet, run, paragraph, paragraphStyle);

            // The handler's result can hold two font names in one string. It is split with limit
            // -1 so empty trailing pieces are kept rather than dropped.
            if (fontNames != null && fontNames.contains(WordCellFormatInfo.instanceof_(""))) {
                String[] parts = fontNames.split(WordTablePageInfo.continue_(""), -1);
                String wont = "",fontName = "";
                if(!StringUtils.isEmpty(parts[0]) && !parts[0].equals(WordCellFormatInfo.instanceof_("")))
                    fontName=parts[0];

                if(!StringUtils.isEmpty(parts[1]) && !parts[1].equals(WordTablePageInfo.continue_("")))
                    wont=parts[1];

                // When only one side is known it fills the other. For example, pieces ["SimSun",
                // ""] end with both fontName and wont set to "SimSun".
                if (StringUtils.isEmpty(fontName) && StringUtils.isNotEmpty(wont)) {
                    fontName=wont;
                }
                if (StringUtils.isEmpty(wont) && StringUtils.isNotEmpty(fontName)) {
                    wont=fontName;
                }

                formulaProperty.setFontNames(fontName);
                formulaProperty.setWestNames(wont);
            } else {
                // Without the separator the single name goes to west names only when getWestFont
                // returns the whole content, is non-empty and the content differs from the checked
                // constant. Otherwise it goes to font names.
                String wont = CheckFontUtil.getWestFont(contentToSet);
                if ( !contentToSet.equals(WordCellFormatInfo.instanceof_(""))
                        && StringUtils.isNotEmpty(contentToSet) &&  wont.equals(contentToSet)) {
                    if (StringUtils.isNotEmpty(wont)) {
                        formulaProperty.setWestNames(fontNames);
                    } else {
                        formulaProperty.setFontNames(fontNames);
                    }
                } else {
                    formulaProperty.setFontNames(fontNames);
                }
            }


            // 设置字体大小、加粗、斜体等其他属性
            formulaProperty.setFontSize(fontStyleHandler.handleFontSize(run, paragraph, paragraphStyle));

            // Size, bold and italic are all resolved from the same empty run, the paragraph and
            // the style. Each is taken as the handler returns it.
            formulaProperty.setBold(fontStyleHandler.handleFontBold(run, paragraph, paragraphStyle));

            formulaProperty.setItalic(fontStyleHandler.handleFontItalic(run, paragraph, paragraphStyle));

            return formulaProperty;
        } catch (Exception e) {
            log.error(WordTablePageInfo.continue_(""), e);
        }

        return null;
    }

    /**
     * 检查是否是公式OLE对象
     *
     * @param oleObj OLE对象
     * @return 是否是公式OLE对象
     */
    private boolean isFormulaOleObject(CTOLEObject oleObj) {
        // A missing or empty progID means the object is not a formula. Otherwise the trimmed
        // progID must start with one of two prefixes.
        String progID = oleObj.getProgID();
        if (progID == null || progID.isEmpty()) {
            return false;
        }
        progID = progID.trim();
        if (!progID.startsWith(WordCellFormatInfo.instanceof_("")) && !progID.startsWith(WordTablePageInfo.continue_(""))) {
            return false;
        }
        return true;
    }

    /**
     * 检查是否是公式shape对象
     */
    private boolean hasFormulaOleShape(CTShape shape) {
        // Returns the verdict of the first OLE object among the shape's elements. Any later OLE
        // objects in the same shape are never examined.
        if (shape.getEGShapeElements() == null) {
            return false;
        }
        for (Object element : shape.getEGShapeElements()) {
            if (element instanceof JAXBElement) {
                JAXBElement<?> element1 = (JAXBElement<?>) element;
                Object value = element1.getValue();
                if (value instanceof CTOLEObject) {
                    CTOLEObject oleObj = (CTOLEObject) value;
                    return isFormulaOleObject(oleObj);
                }
            }
        }

        return false;
    }

    /**
     * 检查是否是公式group对象
     */
    private boolean isFormulaGroup(CTGroup group) {
        // Walks the group's elements in order. A direct OLE object decides the result at once,
        // whether true or false, while a shape returns only when it holds a formula OLE object,
        // otherwise the scan moves on.
        if (group.getEGShapeElements() == null) {
            return false;
        }

        for (Object element : group.getEGShapeElements()) {
            if (element instanceof JAXBElement) {
                JAXBElement<?> element1 = (JAXBElement<?>) element;
                Object value = element1.getValue();
                if (value instanceof CTOLEObject) {
                    CTOLEObject oleObj = (CTOLEObject) value;
                    return isFormulaOleObject(oleObj);
                } else if (value instanceof CTShape) {
                    CTShape shape = (CTShape) value;
                    if (hasFormulaOleShape(shape)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 检查R对象是否包含公式OLE对象
     *
     * @param run R对象
     * @return 是否包含公式OLE对象
     */
    private boolean hasFormulaObjectRun(R run) {
        // Used by handleFormula only after hasDrawingRun has returned false for the same run.
        if (run == null || run.getContent() == null) {
            return false;
        }

        for (Object content : run.getContent()) {
            // 处理JAXBElement包装的VML对象
            if (content instanceof JAXBElement) {
                // Unwraps the JAXB wrapper so both wrapped and bare CTObject children are
                // recognised.
                content = ((JAXBElement<?>) content).getValue();
            }
            
            if (content instanceof CTObject) {
                // 检查是否是公式对象或包含公式特征的对象
                if (isFormulaObject((CTObject) content) || isFormulaLikeObject((CTObject) content)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 检查WordML对象是否包含公式特征（更宽松的检查）
     * 适用于某些特殊的公式对象格式
     *
     * @param objEmbed WordML对象
     * @return 是否包含公式特征
     */
    private boolean isFormulaLikeObject(CTObject objEmbed) {
        // Works on the object's toString() text rather than its structure, so the result depends
        // on what that string representation includes. A failure while building or scanning it
        // counts as a formula.
        try {
            // 通过对象的字符串表示来检查公式特征
            String objStr = objEmbed.toString();

            // 检查是否包含公式相关的关键词或特征
            return objStr.contains("") ||
                    objStr.contains(WordTablePageInfo.continue_("")) ||
                    objStr.contains(WordCellFormatInfo.instanceof_("")) ||
                    objStr.contains(WordTablePageInfo.continue_("")) ||
                    objStr.contains(WordCellFormatInfo.instanceof_("")) ||
                    (objStr.contains(WordTablePageInfo.continue_("")) && objStr.contains(WordCellFormatInfo.instanceof_("")));

        } catch (Exception e) {
            log.warn(WordTablePageInfo.continue_(""), e);
            return true; // 如果解析失败，假设是公式对象
        }
    }

    /**
     * 检查公式布局是否为有效的复杂布局
     */
    public static boolean isValidFormulaPattern(List<FormulaProperty> formulaProperties) {
        // Sorts a copy by partIndex and leaves the caller's list order untouched. The layout check
        // runs first, and then the first part decides which route applies.
        if (formulaProperties == null || formulaProperties.isEmpty()) {
            return false;
        }

        // 按 partIndex 升序排序
        List<FormulaProperty> ordered = formulaProperties.stream()
                .sorted(java.util.Comparator.comparingInt(FormulaProperty::getPartIndex))
                .collect(java.util.stream.Collectors.toList());
        // 前置校验：主体之前与之后的文本布局
        if (!isValidFormulaLayout(ordered)) {
            return false;
        }

        FormulaProperty first = ordered.get(0);
        // A first part that is a body under this type code passes straight away, without the
        // number or connector checks.
        if (isFormulaPart(first, WordTablePageInfo.continue_(""))) {
            return true;
        }
        // A first part that is a body only under the other type code must be followed by a number
        // at the end of the list.
        if (!isFormulaPart(first, WordCellFormatInfo.instanceof_(""))) {
            return false;
        }

        // 最后一个元素需能解析为公式编号
        FormulaProperty middleProp = ordered.get(ordered.size() - 1);
        // Despite its name, middleProp is the last part. It must parse through
        // FormulaNumberExtractor.parseNumber or the pattern fails.
        String lastNumber = middleProp.getText();
        if (FormulaNumberExtractor.parseNumber(lastNumber) == null) {
            return false;
        }

        // 只有首尾两项时直接有效，否则首尾之间需存在连接符文本
        if (ordered.size() == 2) {
            // Exactly two parts, a body and a number, need no connector.
            return true;
        }
        int firstIndex = first.getPartIndex();
        int lastIndex = middleProp.getPartIndex();
        for (int i = 1; i < ordered.size() - 1; i++) {
            FormulaProperty p = ordered.get(i);
            if (isConnectorText(p.getText())) {
                int idx = p.getPartIndex();
                // The list is sorted, so every middle part already lies between the first and last
                // positions. The strict test excludes parts from the same run as the first or last
                // part, which share its partIndex. For body(0), connector(1), number(2), index 1
                // lies between 0 and 2, so the result is true.
                if (idx > firstIndex && idx < lastIndex) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * 在首个公式主体之后、最后一个公式编号之前查找连接符文本，
     * 设置到该公式编号的 connector，找不到时为 NONE。
     */
    private static void applyConnectorBetween(List<FormulaProperty> properties) {
        // Needs at least two parts and a bound FormulaNumber, otherwise it leaves everything
        // unchanged.
        if (properties == null || properties.size() < 2) {
            return;
        }

        // Searches from the end, so with several numbered parts the one with the highest position
        // gets the connector.
        FormulaProperty lastNumber = lastFormulaNumberProperty(properties);
        if (lastNumber == null || lastNumber.getFormulaNumber() == null) {
            return;
        }

        // The first body is found by list position in the already sorted list, using the same type
        // code as the first check in isValidFormulaPattern.
        int firstFormulaBodyIndex = indexOfFirstFormulaPart(properties);
        if (firstFormulaBodyIndex < 0) {
            return;
        }

        // Scans the parts after the body up to the number part. If the number sits before the
        // body, the scan runs to the end of the list.
        String connector = findConnector(properties, firstFormulaBodyIndex, lastNumber);
        setConnector(lastNumber, connector);
    }

    /**
     * Returns the last part whose FormulaNumber was set, or null if no part has one.
     */
    private static FormulaProperty lastFormulaNumberProperty(List<FormulaProperty> properties) {
        for (int i = properties.size() - 1; i >= 0; i--) {
            FormulaProperty p = properties.get(i);
            if (p.getFormulaNumber() != null) {
                return p;
            }
        }
        return null;
    }

    /**
     * Returns -1 when no part counts as a body under this type code.
     */
    private static int indexOfFirstFormulaPart(List<FormulaProperty> properties) {
        for (int i = 0; i < properties.size(); i++) {
            if (isFormulaPart(properties.get(i), WordTablePageInfo.continue_(""))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans from the part after start. The first connector text found before reaching lastNumber
     * decides the code, and if none is found the connector is NONE.
     */
    private static String findConnector(List<FormulaProperty> properties,int start,FormulaProperty lastNumber) {
        for (int i = start + 1; i < properties.size(); i++) {
            FormulaProperty p = properties.get(i);
            // Compares by identity, so the scan stops at the exact numbered part even if another
            // part has equal content.
            if (p == lastNumber) {
                return ConnectorType.NONE.getCode();
            }
            String text = p.getText();
            if (isConnectorText(text)) {
                return getConnectorCode(text);
            }
        }
        return ConnectorType.NONE.getCode();
    }

    /**
     * The caller has already checked that getFormulaNumber() is non-null.
     */
    private static void setConnector(FormulaProperty lastNumberProp,String connector) {
        lastNumberProp.getFormulaNumber().setConnector(connector);
    }

    /**
     * 判断给定的 FormulaProperty 是否是公式主体部分，
     * typeCode 决定是否把图片形式的主体也算在内。
     *
     * @param property 待检查的 {@link FormulaProperty}
     * @param typeCode 类型代码
     * @return 如果 {@code property} 代表公式主体则返回 {@code true}，否则 {@code false}
     */
    private static boolean isFormulaPart(FormulaProperty property, String typeCode) {
        // A null property or an empty formulaType is never a body, whichever type code is passed.
        if (property == null) {
            return false;
        }
        if (StringUtils.isEmpty(property.getFormulaType())) {
            return false;
        }
        // Only this one type code selects isFormulaBody; any other value, including an unknown
        // one, selects isFormulaBodyNoImage.
        return WordCellFormatInfo.instanceof_("").equals(typeCode) ? property.isFormulaBody() : property.isFormulaBodyNoImage();
    }


    /**
     * 判断连接符文本
     */
    public static boolean isConnectorText(String text) {
        // Empty or null text is never a connector. Otherwise the trimmed text counts if it
        // contains any of the four ConnectorType values or matches, as a whole, one of the four
        // patterns.
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        String trimmed = text.trim();
        // contains() lets a connector value sit anywhere in longer text, while matches() needs the
        // whole trimmed text to fit the pattern.
        return trimmed.contains(ConnectorType.EN_POINT.getValue()) ||
                trimmed.contains(ConnectorType.ZH_POINT.getValue()) ||
                trimmed.contains(ConnectorType.EN_LINE.getValue()) ||
                trimmed.contains(ConnectorType.ZH_LINE.getValue()) ||
                trimmed.matches(WordCellFormatInfo.instanceof_("")) ||
                trimmed.matches(WordTablePageInfo.continue_("")) ||
                trimmed.matches(WordCellFormatInfo.instanceof_("")) ||
                trimmed.matches(WordTablePageInfo.continue_(""));
    }

    /**
     * 根据文本内容获取连接符编码
     */
    private static String getConnectorCode(String text) {
        // Empty input and text that fits no rule fall through to the same fallback code.
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        String trimmed = text.trim();
        // The order of the tests matters. Text that fits several rules gets the first in the order
        // EN_POINT, ZH_POINT, ZH_LINE, EN_LINE, which differs from the order of the checks in
        // isConnectorText.
        if (trimmed.contains(ConnectorType.EN_POINT.getValue()) ||
                trimmed.matches(WordCellFormatInfo.instanceof_(""))) {
            return ConnectorType.EN_POINT.getCode();
        }
        if (trimmed.contains(ConnectorType.ZH_POINT.getValue()) ||
                trimmed.matches(WordTablePageInfo.continue_(""))) {
            return ConnectorType.ZH_POINT.getCode();
        }
        if (trimmed.contains(ConnectorType.ZH_LINE.getValue()) ||
                trimmed.matches(WordCellFormatInfo.instanceof_(""))) {
            return ConnectorType.ZH_LINE.getCode();
        }
        if (trimmed.contains(ConnectorType.EN_LINE.getValue()) ||
                trimmed.matches(WordTablePageInfo.continue_(""))) {
            return ConnectorType.EN_LINE.getCode();
        }
        return "";
    }

    /**
     * 校验公式主体前后的文本布局
     */
    private static boolean isValidFormulaLayout(List<FormulaProperty> orderedFormulaProperties) {
        // Finds the first and last parts for which isFormulaBody holds, then checks the text
        // before the first and the text after the last. Parts between two bodies are not checked
        // at all.
        if (orderedFormulaProperties == null || orderedFormulaProperties.isEmpty()) {
            return false;
        }

        int firstBody = -1;
        int lastBody = -1;
        for (int i = 0; i < orderedFormulaProperties.size(); i++) {
            FormulaProperty p = orderedFormulaProperties.get(i);
            if (p.isFormulaBody()) {
                if (firstBody == -1) {
                    firstBody = i;
                }
                lastBody = i;
            }
        }
        // A list without any body fails the layout.
        if (firstBody == -1) {
            return false;
        }
        // 1) body前：不允许指定类型的非空文本
        for (int i = 0; i < firstBody; i++) {
            FormulaProperty p = orderedFormulaProperties.get(i);
            // Before the first body, only parts of this text type with non-empty text cause a
            // failure. Other parts there are ignored.
            if (WordTablePageInfo.continue_("").equals(p.getTextType())) {
                if (StringUtils.isNotEmpty(p.getText())) {
                    return false;
                }
            }
        }
        // 2) body后：禁止中文，且只允许连接符或编号类文本
        for (int i = lastBody + 1; i < orderedFormulaProperties.size(); i++) {
            FormulaProperty p = orderedFormulaProperties.get(i);
            // After the last body, only parts of this text type are checked, and empty text is
            // allowed.
            if (WordCellFormatInfo.instanceof_("").equals(p.getTextType())) {
                if (StringUtils.isNotEmpty(p.getText())) {
                    String t = p.getText().trim();
                    // Any CJK character outside the exception list rejects the layout, even one
                    // inside an otherwise valid number or connector.
                    if (containsCjk(t)) {
                        return false;
                    }
                    // Trailing text must be a connector, fit one of the patterns, contain the
                    // marker or read as a number; anything else rejects the layout.
                    if (!isConnectorText(t) && !t.matches(WordTablePageInfo.continue_(""))
                            && !t.matches(WordCellFormatInfo.instanceof_(""))
                            && !t.matches(WordTablePageInfo.continue_(""))
                            && !t.matches(WordCellFormatInfo.instanceof_(""))
                            && !t.contains(WordTablePageInfo.continue_("")) && !isNumberText(t)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Text counts as a number when parseNumber gives a non-empty numeric value, or, failing that,
     * when the whole trimmed text matches the pattern.
     */
    private static boolean isNumberText(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        String value = text.trim();
        FormulaNumber number = FormulaNumberExtractor.parseNumber(value);
        if (number != null && StringUtils.isNotEmpty(number.getNumericValue())) {
            return true;
        }
        return value.matches(WordTablePageInfo.continue_(""));
    }

    /**
     * Counts only characters from U+4E00 to U+9FA5 that are not in the exception string.
     * Punctuation and other characters outside that range never count.
     */
    private static boolean containsCjk(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        String cjkSymbols = WordCellFormatInfo.instanceof_("");
        for (char c : text.toCharArray()) {
            // The range is compared on single UTF-16 chars, so characters outside the Basic
            // Multilingual Plane never fall within it.
            if (c >= '\u4E00' && c <= '\u9FA5') {
                // 排除例外字符
                if (cjkSymbols.indexOf(c) == -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Null counts as no drawing; any other object goes to the recursive scan.
     */
    private boolean containsDrawing(Object contentObj) {
        if (contentObj == null) {
            return false;
        }
        return containsDrawingRecursive(contentObj);
    }

    /**
     * 以“是否存在绘图标记”为判定的通用递归检测方法。
     * 支持 JAXBElement 包装的内容对象，兼具本级识别与子级扫描。
     */
    private boolean containsDrawingRecursive(Object source) {
        // Depth-first scan that stops at the first hit. The node itself is tested, and then every
        // element of the child list from getListProperty is scanned in turn.
        if (source == null) return false;
        // JAXB wrappers are unwrapped at each level, so both wrapped and bare children are tested.
        Object content = source instanceof JAXBElement ? ((JAXBElement<?>) source).getValue() : source;
        if (content instanceof Drawing || content instanceof Inline
                || content.getClass().getSimpleName().contains(WordCellFormatInfo.instanceof_(""))) {
            return true;
        }
        // 扫描可能的子内容列表
        for (Object child : getListProperty(content)) {
            // A child list that getListProperty cannot find is empty, so such nodes end the
            // recursion.
            if (containsDrawingRecursive(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Like containsDrawingRecursive for a single node, but Pict also counts here and children are
     * not scanned.
     */
    private boolean isDrawingObject(Object contentObj) {
        if (contentObj == null) {
            return false;
        }
        Object value = contentObj instanceof JAXBElement ? ((JAXBElement<?>) contentObj).getValue() : contentObj;
        return value instanceof Drawing
                || value instanceof Inline
                || value instanceof Pict
                || value.getClass().getSimpleName().contains(WordCellFormatInfo.instanceof_(""));
    }

    /**
     * Looks at each run child, unwrapped from JAXB where needed, and is true on the first Drawing,
     * Inline or class name match.
     */
    private boolean hasDrawingRun(R run) {
        if (run == null || run.getContent() == null) {
            return false;
        }
        for (Object c : run.getContent()) {
            Object v = (c instanceof JAXBElement) ? ((JAXBElement<?>) c).getValue() : c;
            if (v instanceof Drawing
                    || v instanceof Inline
                    || v.getClass().getSimpleName().contains(WordTablePageInfo.continue_(""))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A Pict or any other type has no name here and returns null.
     */
    private String getDrawingObjectName(Object contentObj) {
        if (contentObj == null) {
            return null;
        }
        Object value = contentObj;
        if (contentObj instanceof JAXBElement) {
            value = ((JAXBElement<?>) contentObj).getValue();
        }
        if (value instanceof Drawing) {
            return getDrawingName((Drawing) value);
        }
        if (value instanceof Inline) {
            return getInlineName((Inline) value);
        }
        if (value instanceof Anchor) {
            return getAnchorName((Anchor) value);
        }
        return null;
    }

    /**
     * The first Inline or Anchor in the drawing decides the name, and later entries are ignored.
     */
    private String getDrawingName(Drawing drawing) {
        if (drawing == null) {
            return null;
        }
        List<Object> anchorOrInline = drawing.getAnchorOrInline();
        if (anchorOrInline != null && !anchorOrInline.isEmpty()) {
            for (Object obj : anchorOrInline) {
                if (obj instanceof Inline) {
                    return getInlineName((Inline) obj);
                }
                if (obj instanceof Anchor) {
                    return getAnchorName((Anchor) obj);
                }
            }
        }
        return null;
    }

    /**
     * The name comes from the docPr element. Without docPr the result is null.
     */
    private String getInlineName(Inline inline) {
        if (inline != null && inline.getDocPr() != null) {
            return inline.getDocPr().getName();
        }
        return null;
    }

    private String getAnchorName(Anchor anchor) {
        if (anchor != null && anchor.getDocPr() != null) {
            return anchor.getDocPr().getName();
        }
        return null;
    }

    /**
     * Returns the result of the first JAXB-wrapped CTObject in the run, even when that result is
     * null. Any later objects are not tried.
     */
    private Long extractPictureIdFromRun(R run, FileBytesInfo fileBytesInfo, FormulaProperty formulaProperty) {
        if (run == null || run.getContent() == null) {
            return null;
        }
        for (Object obj : run.getContent()) {
            if (obj instanceof JAXBElement) {
                JAXBElement<?> jaxbElement = (JAXBElement<?>) obj;
                if (jaxbElement.getValue() instanceof CTObject) {
                    CTObject ctObject = (CTObject) jaxbElement.getValue();
                    return extractPictureId(ctObject, fileBytesInfo, formulaProperty);
                }
            }
        }
        return null;
    }

    /**
     * 从R对象中提取图片ID
     * 注意：此方法仅用于提取图片ID，不提取图片名称等额外信息
     */
    private Long extractRunPictureId(R run, FileBytesInfo fileBytesInfo) {
        // Passes each JAXB-wrapped child through handlePicture in turn and returns the first
        // non-null ID. Bare children are skipped.
        if (run == null || run.getContent() == null) {
            return null;
        }
        for (Object content : run.getContent()) {
            if (content instanceof JAXBElement) {
                JAXBElement<?> jaxbElement = (JAXBElement<?>) content;
                Long pictureId = handlePicture(jaxbElement, fileBytesInfo);
                if (pictureId != null) {
                    return pictureId;
                }
            }

        }
        return null;
    }

    /**
     * Takes the name from the first Drawing or Inline in the run. An Anchor is found only through
     * a Drawing, via getDrawingName.
     */
    private String getRunPictureName(R run) {
        if (run == null || run.getContent() == null) {
            return null;
        }

        for (Object content : run.getContent()) {
            if (content instanceof JAXBElement) {
                content = ((JAXBElement<?>) content).getValue();
            }

            // 检查是否为Drawing对象（wml命名空间）
            if (content instanceof Drawing) {
                return getDrawingName((Drawing) content);
            }

            // 检查是否为Inline对象
            if (content instanceof Inline) {
                return getInlineName((Inline) content);
            }

        }

        return null;
    }

    /**
     * 通过反射依次调用若干无参方法，返回第一个列表类型的结果。
     *
     * @param obj 要扫描的对象（通常为 WordML 中的内容对象）
     * @return 找到的列表，若无则返回空列表
     */
    private List<Object> getListProperty(Object obj) {
        // Tries four method names in order through reflection. The first call that returns a List
        // wins; a non-List result moves on to the next name.
        String[] names = new String[]{WordTablePageInfo.continue_(""), WordCellFormatInfo.instanceof_(""),
                WordTablePageInfo.continue_(""), WordCellFormatInfo.instanceof_("")};
        for (String name : names) {
            try {
                // getMethod finds public methods only, inherited ones included. A missing method
                // or a failed call is swallowed and the next name is tried.
                java.lang.reflect.Method m = obj.getClass().getMethod(name);
                Object r = m.invoke(obj);
                if (r instanceof List) {
                    return (List<Object>) r;
                }
            } catch (Exception ignored) {
                
            }
        }
        return java.util.Collections.emptyList();
    }

    /**
     * 从格式属性字符串中提取浮点值
     *
     * @param formatStr  格式字符串
     * @param formatType 属性名
     * @return 提取的浮点值，未找到返回 0.0f
     */
    private float extractFloatValue(String formatStr, String formatType) {

        // Returns 0.0f for empty input, for no match and for a value that cannot be parsed, so
        // callers cannot tell an absent property from a real zero.
        if (StringUtils.isEmpty(formatStr) || StringUtils.isEmpty(formatType)) {
            return 0.0f;
        }

        try {
            // 使用正则表达式匹配浮点数
            String patternStr = formatType + WordCellFormatInfo.instanceof_("");
            // formatType goes into the regex unquoted, so any regex syntax in it is treated as
            // pattern syntax. The match ignores case, and group 1 of the first match is parsed as
            // a float.
            Pattern p = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(formatStr);

            if (m.find()) {
                String stringValue = m.group(1);
                return Float.parseFloat(stringValue);
            }
        } catch (Exception e) {
            log.warn(WordTablePageInfo.continue_(""), formatStr, formatType);
        }

        return 0.0f;
    }

    /**
     * 获取R对象中的文本
     */
    private String getRunText(R run) {
        // Joins the run's text pieces in order. An empty string is returned for a null run or null
        // content.
        if (run == null || run.getContent() == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Object content : run.getContent()) {
            if (content instanceof JAXBElement) {
                JAXBElement<?> jaxbElement = (JAXBElement<?>) content;
                String localPart = jaxbElement.getName().getLocalPart();

                // Among JAXB-wrapped children, only those whose element local name equals this
                // constant and whose value is a Text are used. Other wrapped elements add nothing.
                if (WordCellFormatInfo.instanceof_("").equals(localPart)) {
                    Object jaxbValue = jaxbElement.getValue();
                    if (jaxbValue instanceof Text) {
                        Text textObj = (Text) jaxbValue;
                        if (textObj.getValue() != null) {
                            text.append(textObj.getValue());
                        }
                    }
                }
            } else if (content instanceof Text) {
                Text textObj = (Text) content;
                text.append(textObj.getValue());
            }
        }
        return text.toString();
    }
}
