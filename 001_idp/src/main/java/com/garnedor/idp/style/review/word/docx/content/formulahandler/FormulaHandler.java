/*
 * Scans a docx4j paragraph's content and turns its math objects, embedded objects, pictures and
 * text runs into FormulaProperty entries, each tagged with the paragraph index and the item's
 * position. handleFormula is the entry point. It unwraps each content item, sends it to a branch
 * by type, and calls buildFormulaProperty for math content; that method reads the text, the
 * elements and the font attributes through the configuration's FontStyleHandler. After the loop,
 * isValidFormulaPattern accepts or rejects the whole list, the entries are sorted by position,
 * FormulaNumberExtractor runs on them, and applyConnector records the separator found between the
 * first formula and the numbered entry. The private helpers walk drawing, inline and anchor nodes
 * to find pictures and read their names.
 */
package com.garnedor.idp.style.review.word.docx.content.formulahandler;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.properties.FormulaProperty;
import com.garnedor.idp.style.api.dto.word.WordBaseInfo;
import com.garnedor.idp.style.api.dto.word.formula.FormulaNumber;
import com.garnedor.idp.style.controller.RegularController;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;
import com.garnedor.idp.style.review.word.docx.content.styleHandler.FontStyleHandler;
import com.garnedor.idp.style.review.word.docx.util.SetListItemLevelUtil;
import com.garnedor.idp.style.util.CheckFontUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;

import org.docx4j.dml.wordprocessingDrawing.Anchor;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.math.CTOMath;
import org.docx4j.math.CTOMathPara;
import org.docx4j.wml.CTObject;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The only instance state is the final configuration, and handleFormula keeps its working data in
 * locals, so one instance can serve many paragraphs. The static helpers need no instance at all.
 */
public class FormulaHandler {
    private static final Logger log = LoggerFactory.getLogger(FormulaHandler.class);

    /**
     * Both patterns are compiled once and used only in getFormulaType. They are applied with
     * matches(), so the whole formula content must fit the pattern, not just part of it.
     */
    private static final Pattern LATEX_COMMAND_PATTERN = Pattern.compile(RegularController.const_(""));
    private static final Pattern UNICODE_MATH_PATTERN = Pattern.compile(SetListItemLevelUtil.new_(""));

    /**
     * Supplies the FontStyleHandler that buildFormulaProperty fetches on every call.
     */
    private final DocxConfiguration configuration;
    public FormulaHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Every entry gets the caller's index and a partIndex equal to the item's position in
     * p.getContent(). paragraphProperties and fileInfo are not read here. An empty list is
     * returned when the collected entries fail isValidFormulaPattern.
     */
    public List<FormulaProperty> handleFormula(P p, Style style, List<WordBaseInfo> paragraphProperties,
                                               int index, FileBytesInfo fileInfo) {
        List<FormulaProperty> properties = new ArrayList<>();
        List<Object> runObjects = p.getContent();
        int partIndex = 0;
        int textCount = 0;
        int objectCount = 0;

        for (Object o : runObjects) {
            // docx4j often wraps content items in JAXBElement, so the value is unwrapped first;
            // otherwise the instanceof checks below would not see the real type.
            Object unwrapped = o instanceof JAXBElement ? ((JAXBElement<?>) o).getValue() : o;
            if (unwrapped instanceof CTOMath || unwrapped instanceof CTOMathPara) {
                // containsDrawing searches the math object's whole child tree. Math that holds a
                // picture anywhere inside becomes a fixed picture-type entry and is not parsed as
                // a formula.
                if (isDrawingObject(unwrapped)) {
                    properties.add(FormulaProperty.builder()
                            .textType(SetListItemLevelUtil.new_(""))
                            .formulaType(RegularController.const_(""))
                            .partIndex(partIndex)
                            .index(index)
                            .text(SetListItemLevelUtil.new_(""))
                            .build());
                } else {
                    // buildFormulaProperty returns null for empty content or when it throws, so
                    // such math items add no entry but still use up a partIndex.
                    FormulaProperty prop = buildFormulaProperty(unwrapped, new R(), p, style);
                    if (prop != null) {
                        prop.setPartIndex(partIndex);
                        prop.setTextType(RegularController.const_(""));
                        // getFormulaType overwrites the type unless it already equals one
                        // particular value. buildFormulaProperty sets a fixed type on content that
                        // fails validation.
                        if (!SetListItemLevelUtil.new_("").equals(prop.getFormulaType())) {
                          prop.setFormulaType(getFormulaType(unwrapped));
                        }
                        prop.setIndex(index);
                        properties.add(prop);
                    }
                }
            } else {
                // An embedded object accepted by isSpecialObject is reduced to one entry with
                // fixed type and text. Its content is not read.
                if (unwrapped instanceof CTObject && isSpecialObject((CTObject) unwrapped)) {
                    properties.add(FormulaProperty.builder()
                            .textType(RegularController.const_(""))
                            .formulaType(SetListItemLevelUtil.new_(""))
                            .partIndex(partIndex)
                            .index(index)
                            .text(RegularController.const_(""))
                            .build());
                } else if (unwrapped instanceof R) {
                    R r = (R) unwrapped;
                    // One run can add two entries with the same partIndex: a picture entry here
                    // and a text entry below.
                    if (hasDrawingContent(r)) {
                        String pictureName = getRunPictureName(r);
                        properties.add(FormulaProperty.builder()
                                .textType(SetListItemLevelUtil.new_(""))
                                .formulaType(RegularController.const_(""))
                                .partIndex(partIndex)
                                .index(index)
                                .text(SetListItemLevelUtil.new_(""))
                                .pictureName(pictureName)
                                .build());
                    }

                    // Only the run's text nodes are joined. A run with no text, such as a
                    // picture-only run, adds no text entry.
                    String text = extractText(r);
                    if (StringUtils.isNotEmpty(text)) {
                        properties.add(FormulaProperty.builder()
                                .textType(RegularController.const_(""))
                                .partIndex(partIndex)
                                .index(index)
                                .text(text)
                                .build());
                    }
                } else if (isDrawingLike(unwrapped)) {
                    String pictureName = getPictureName(unwrapped);
                    properties.add(FormulaProperty.builder()
                            .textType(SetListItemLevelUtil.new_(""))
                            .formulaType(RegularController.const_(""))
                            .partIndex(partIndex)
                            .index(index)
                            .text(SetListItemLevelUtil.new_(""))
                            .pictureName(pictureName)
                            .build());
                }
            }
            // Incremented for every content item, including ones that add no entry, so partIndex
            // values can have gaps.
            partIndex++;
        }

        // Validation runs before sorting and numbering, so a rejected paragraph never reaches
        // FormulaNumberExtractor.
        if (!isValidFormulaPattern(properties)) {
            return Collections.emptyList();
        }

        // List.sort is stable, so entries that share a partIndex, such as a run's picture entry
        // and its text entry, keep the order they were added in.
        properties.sort(Comparator.comparingInt(FormulaProperty::getPartIndex));
        FormulaNumberExtractor.extractAndSetNumber(properties);
        // applyConnector works only on an entry that already has a FormulaNumber, so it must run
        // after the extractor.
        applyConnector(properties);

        return properties;
    }
    /**
     * The check works on a sorted copy, so the caller's list is left unchanged. If the first entry
     * passes the isFormulaBody variant, the list is accepted at once. Otherwise the first entry
     * must pass the no-image variant and the last entry's text must parse as a number. Two such
     * entries are enough; a longer list also needs a connector strictly between them.
     */
    public static boolean isValidFormulaPattern(List<FormulaProperty> formulaProperties) {
        if (formulaProperties == null || formulaProperties.isEmpty()) {
            return false;
        }

        List<FormulaProperty> sorted = formulaProperties.stream()
                .sorted(Comparator.comparingInt(FormulaProperty::getPartIndex))
                .collect(Collectors.toList());

        FormulaProperty first = sorted.get(0);
        if (matchesFormulaPart(first, SetListItemLevelUtil.new_(""))) {
            return true;
        }
        if (!matchesFormulaPart(first, RegularController.const_(""))) {
            return false;
        }

        FormulaProperty last = sorted.get(sorted.size() - 1);
        // A null result from parseNumber is taken to mean the last entry is not a number.
        if (FormulaNumberExtractor.parseNumber(last.getText()) == null) {
            return false;
        }

        // With exactly two entries there is nothing between the formula and the number, so no
        // connector is needed.
        if (sorted.size() == 2) {
            return true;
        }

        int firstPartIndex = first.getPartIndex();
        int lastPartIndex = last.getPartIndex();
        // The loop checks only interior entries, and one connector is enough. The strict bounds
        // exclude an interior entry that shares its partIndex with the first or the last entry.
        // Example: formula at 0, text at 1, number at 3; the text at 1 passes if it is connector
        // text.
        for (int i = 1; i < sorted.size() - 1; i++) {
            FormulaProperty middle = sorted.get(i);
            if (isConnectorText(middle.getText()) && middle.getPartIndex() > firstPartIndex
                    && middle.getPartIndex() < lastPartIndex) {
                return true;
            }
        }

        return false;
    }



    /**
     * An entry with no formula type never matches. For one expected value the check uses
     * isFormulaBody; any other value uses isFormulaBodyNoImage.
     */
    private static boolean matchesFormulaPart(FormulaProperty property, String expectedTextType) {
        if (property == null) {
            return false;
        }
        if (StringUtils.isEmpty(property.getFormulaType())) {
            return false;
        }
        return SetListItemLevelUtil.new_("").equals(expectedTextType)
                ? property.isFormulaBody()
                : property.isFormulaBodyNoImage();
    }

    /**
     * Uses the no-image variant and returns the list position, not the partIndex. It returns -1
     * when no entry qualifies.
     */
    private static int findFirstFormulaIndex(List<FormulaProperty> formulaProperties) {
        for (int i = 0; i < formulaProperties.size(); i++) {
            if (matchesFormulaPart(formulaProperties.get(i), RegularController.const_(""))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Scans from the end, so the numbered entry nearest the end is chosen. It returns null when
     * FormulaNumberExtractor numbered nothing.
     */
    private static FormulaProperty findLastFormulaWithNumber(List<FormulaProperty> formulaProperties) {
        for (int i = formulaProperties.size() - 1; i >= 0; i--) {
            FormulaProperty property = formulaProperties.get(i);
            if (property.getFormulaNumber() != null) {
                return property;
            }
        }
        return null;
    }

    /**
     * Walks forward from just after the first formula. The target entry is found by reference
     * (==), not by equality. It returns the code of the first connector text met before reaching
     * lastFormula, and the NONE code if lastFormula comes first or the list ends. Example:
     * formula, text, number with firstIndex 0: if the text is connector text, its code is
     * returned.
     */
    private static String findConnectorAfter(List<FormulaProperty> formulaProperties, int firstIndex,
                                             FormulaProperty lastFormula) {
        String connector = FormulaNumber.ConnectorType.NONE.getCode();
        for (int i = firstIndex + 1; i < formulaProperties.size(); i++) {
            FormulaProperty property = formulaProperties.get(i);
            if (property == lastFormula) {
                return connector;
            }
            if (isConnectorText(property.getText())) {
                return getConnectorCode(property.getText());
            }
        }
        return connector;
    }

    /**
     * The checks run in a fixed order: EN_POINT, ZH_POINT, ZH_LINE, then EN_LINE. Text containing
     * several markers gets the first type that matches. The contains() tests look for substrings,
     * while the matches() tests must fit the whole trimmed text. An empty string means no type was
     * recognised.
     */
    private static String getConnectorCode(String text) {
        if (StringUtils.isEmpty(text)) {
            return "";
        }
        String trimmed = text.trim();
        if (trimmed.contains(FormulaNumber.ConnectorType.EN_POINT.getValue())
                || trimmed.matches(SetListItemLevelUtil.new_(""))) {
            return FormulaNumber.ConnectorType.EN_POINT.getCode();
        }
        if (trimmed.contains(FormulaNumber.ConnectorType.ZH_POINT.getValue())
                || trimmed.matches(RegularController.const_(""))) {
            return FormulaNumber.ConnectorType.ZH_POINT.getCode();
        }
        if (trimmed.contains(FormulaNumber.ConnectorType.ZH_LINE.getValue())
                || trimmed.matches(SetListItemLevelUtil.new_(""))) {
            return FormulaNumber.ConnectorType.ZH_LINE.getCode();
        }
        if (trimmed.contains(FormulaNumber.ConnectorType.EN_LINE.getValue())
                || trimmed.matches(RegularController.const_(""))) {
            return FormulaNumber.ConnectorType.EN_LINE.getCode();
        }
        return "";
    }

    /**
     * Expects a non-null FormulaNumber; applyConnector checks for one before calling this.
     */
    private static void setConnector(FormulaProperty formulaProperty, String connector) {
        formulaProperty.getFormulaNumber().setConnector(connector);
    }

    /**
     * Because contains() is a substring test, longer text that holds a connector marker anywhere
     * also counts as connector text.
     */
    public static boolean isConnectorText(String text) {
        if (StringUtils.isEmpty(text)) {
            return false;
        }
        String trimmed = text.trim();
        return trimmed.contains(FormulaNumber.ConnectorType.EN_POINT.getValue())
                || trimmed.contains(FormulaNumber.ConnectorType.ZH_POINT.getValue())
                || trimmed.contains(FormulaNumber.ConnectorType.EN_LINE.getValue())
                || trimmed.contains(FormulaNumber.ConnectorType.ZH_LINE.getValue())
                || trimmed.matches(SetListItemLevelUtil.new_(""))
                || trimmed.matches(RegularController.const_(""))
                || trimmed.matches(SetListItemLevelUtil.new_(""))
                || trimmed.matches(RegularController.const_(""));
    }

    /**
     * The content is extracted once. Empty content gives null. Content that fails validation
     * returns early with a fixed type and text and no font data. Valid content also gets its
     * formula elements, font names, size, bold and italic. Any exception is logged and gives null,
     * and the caller then skips the item.
     */
    private FormulaProperty buildFormulaProperty(Object formulaObject, R parentRun,
                                                 P parentPara, Style style) {
        try {
            FontStyleHandler fontStyleHandler = configuration.getFontStyleHandler();

            FormulaProperty formulaProperty = new FormulaProperty();
            StringBuilder sb = new StringBuilder();
            FormulaContentExtractor.extractContent(formulaObject, sb);
            String content = sb.toString();

            if (StringUtils.isEmpty(content)) {
                return null;
            }
            if (!FormulaContentExtractor.isFormulaContentValid(content)) {
                log.warn(SetListItemLevelUtil.new_(""), content);
                formulaProperty.setFormulaType(RegularController.const_(""));
                formulaProperty.setText(SetListItemLevelUtil.new_(""));
                return formulaProperty;
            }

            formulaProperty.setText(content);
            log.info(RegularController.const_(""), content);
            formulaProperty.setFormulaElements(FormulaElementExtractor.extractEntities(content));
            // handleFontName1 may return one font name or a combined value; a combined value is
            // split into a pair below.
            String formulaFontRaw = fontStyleHandler.handleFontName1(content, parentRun, parentPara, style);

            if (formulaFontRaw != null && formulaFontRaw.contains(SetListItemLevelUtil.new_(""))) {
                // A limit of -1 keeps trailing empty strings, so a combined value ending in the
                // separator still yields an empty second part.
                String[] fontSplit = formulaFontRaw.split(RegularController.const_(""), -1);
                String font1 = fontSplit[0], font2 = fontSplit[1];
                // Each half is blanked if it is empty or equals one specific value; then an empty
                // half copies the other. Example: font1 blank and font2 "A" gives both "A".
                if (StringUtils.isNotEmpty(font1) && font1.equals(SetListItemLevelUtil.new_(""))
                    || StringUtils.isEmpty(font1)) {
                    font1 = "";
                }
                if (StringUtils.isNotEmpty(font2) && font2.equals(RegularController.const_(""))
                    || StringUtils.isEmpty(font2)) {
                    font2 = "";
                }
                if (StringUtils.isEmpty(font1) && StringUtils.isNotEmpty(font2)) {
                    font1 = font2;
                }
                if (StringUtils.isEmpty(font2) && StringUtils.isNotEmpty(font1)) {
                    font2 = font1;
                }
                String formulaFont = font1;
                String formulaFont2 = font2;
                // The first half is stored as fontNames and the second as westNames.
                formulaProperty.setFontNames(formulaFont);
                formulaProperty.setWestNames(formulaFont2);
            } else {
                // With a single name, the content is compared with what CheckFontUtil.getWestFont
                // returns for it. If the two differ, or the content equals a fixed value, the name
                // goes to fontNames. Otherwise it goes to westNames when that result is non-empty.
                String westFont = CheckFontUtil.getWestFont(content);
                if (SetListItemLevelUtil.new_("").equals(content)
                        || StringUtils.isEmpty(content)
                        || !westFont.equals(content)) {
                    formulaProperty.setFontNames(formulaFontRaw);
                } else {
                    if (StringUtils.isNotEmpty(westFont)) {
                        formulaProperty.setWestNames(formulaFontRaw);
                    } else {
                        formulaProperty.setFontNames(formulaFontRaw);
                    }
                }
            }

            // Size, bold and italic are resolved from the same run, paragraph and style as the
            // font name.
            formulaProperty.setFontSize(fontStyleHandler.handleFontSize(parentRun, parentPara, style));
            formulaProperty.setBold(fontStyleHandler.handleFontBold(parentRun, parentPara, style));
            formulaProperty.setItalic(fontStyleHandler.handleFontItalic(parentRun, parentPara, style));

            return formulaProperty;
        } catch (Exception e) {
            log.error(RegularController.const_(""), e);
            return null;
        }
    }

    /**
     * Searches the object's string form for markers. Because && binds tighter than ||, the last
     * two markers count only when both are present. Any exception makes the object count as
     * special.
     */
    private boolean isSpecialObject(CTObject object) {
        try {
            String objStr = object.toString();
            return objStr.contains(SetListItemLevelUtil.new_(""))
                    || objStr.contains(RegularController.const_(""))
                    || objStr.contains(SetListItemLevelUtil.new_(""))
                    || objStr.contains(RegularController.const_(""))
                    || objStr.contains(SetListItemLevelUtil.new_(""))
                    || objStr.contains(RegularController.const_(""))
                    && objStr.contains(SetListItemLevelUtil.new_(""));
        } catch (Exception e) {
            log.warn(RegularController.const_(""), e);
            return true;
        }
    }

    /**
     * Extracts the content again, apart from buildFormulaProperty. The LaTeX test passes if the
     * whole content matches the pattern or if it contains both markers. LaTeX is checked before
     * the Unicode math pattern, and content that matches neither, or any exception, gives a
     * default type.
     */
    private String getFormulaType(Object formulaObject) {
        try {
            StringBuilder sb = new StringBuilder();
            FormulaContentExtractor.extractContent(formulaObject, sb);
            String content = sb.toString();

            if (StringUtils.isEmpty(content)) {
                return SetListItemLevelUtil.new_("");
            }

            boolean isLaTeX = LATEX_COMMAND_PATTERN.matcher(content).matches()
                    || content.contains(RegularController.const_(""))
                    && content.contains(SetListItemLevelUtil.new_(""));
            boolean isUnicodeMath = UNICODE_MATH_PATTERN.matcher(content).matches();

            return isLaTeX ? RegularController.const_("") : isUnicodeMath
                    ? SetListItemLevelUtil.new_("") : RegularController.const_("");
        } catch (Exception e) {
            log.warn(SetListItemLevelUtil.new_(""), e);
            return RegularController.const_("");
        }
    }

    /**
     * Reads only wrapped elements whose local name equals one value and that hold Text, plus bare
     * Text objects. Null wrapped values are skipped. A null run or a null content list gives an
     * empty string.
     */
    private String extractText(R r) {
        if (r == null || r.getContent() == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Object obj : r.getContent()) {
            if (obj instanceof JAXBElement) {
                JAXBElement<?> element = (JAXBElement<?>) obj;
                if (SetListItemLevelUtil.new_("").equals(element.getName().getLocalPart()) && element.getValue() instanceof Text) {
                    Text text = (Text) element.getValue();
                    if (text.getValue() != null) {
                        sb.append(text.getValue());
                    }
                }
            } else if (obj instanceof Text) {
                sb.append(((Text) obj).getValue());
            }
        }
        return sb.toString();
    }

    /**
     * Looks only at the run's direct children and stops at the first match. The class-name test
     * also catches drawing types other than Drawing and Inline.
     */
    private boolean hasDrawingContent(R r) {
        if (r == null || r.getContent() == null) {
            return false;
        }
        for (Object obj : r.getContent()) {
            Object value = obj;
            if (obj instanceof JAXBElement) {
                value = ((JAXBElement<?>) obj).getValue();
            }
            if (value instanceof Drawing || value instanceof Inline
                    || value.getClass().getSimpleName().contains(RegularController.const_(""))) {
                return true;
            }
        }
        return false;
    }


    /**
     * Applies the same test as hasDrawingContent to one object, with no search into its children.
     */
    private boolean isDrawingLike(Object obj) {
        if (obj == null) {
            return false;
        }
        Object value = obj instanceof JAXBElement ? ((JAXBElement<?>) obj).getValue() : obj;
        return value instanceof Drawing || value instanceof Inline
                || value.getClass().getSimpleName().contains(RegularController.const_(""));
    }

    /**
     * Recurses through every list returned by getListChildren, so a picture at any depth is found.
     * The recursion depth equals the depth of the tree.
     */
    private boolean containsDrawing(Object obj) {
        if (obj == null) {
            return false;
        }
        Object value = obj instanceof JAXBElement ? ((JAXBElement<?>) obj).getValue() : obj;
        if (value instanceof Drawing || value instanceof Inline || value.getClass().getSimpleName().contains(SetListItemLevelUtil.new_(""))) {
            return true;
        }
        for (Object child : getListChildren(value)) {
            if (containsDrawing(child)) {
                return true;
            }
        }
        return false;
    }

    private boolean isDrawingObject(Object obj) {
        if (obj == null) {
            return false;
        }
        return containsDrawing(obj);
    }

    /**
     * The first Inline or Anchor in the list sets the name; items of other types are skipped. It
     * returns null when there is neither.
     */
    private String getDrawingName(Drawing drawing) {
        if (drawing == null) {
            return null;
        }
        List<Object> anchorOrInlines = drawing.getAnchorOrInline();
        if (anchorOrInlines == null || anchorOrInlines.isEmpty()) {
            return null;
        }
        for (Object object : anchorOrInlines) {
            if (object instanceof Inline) {
                return getInlineName((Inline) object);
            }
            if (object instanceof Anchor) {
                return getAnchorName((Anchor) object);
            }
        }
        return null;
    }

    /**
     * A Drawing is resolved through getDrawingName; Inline and Anchor objects are read directly.
     * Any other type gives null.
     */
    private String getPictureName(Object drawingLike) {
        if (drawingLike == null) {
            return null;
        }
        Object value = drawingLike instanceof JAXBElement ? ((JAXBElement<?>) drawingLike).getValue() : drawingLike;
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
     * Returns the name of the run's first Drawing or Inline. An Anchor sitting directly in the run
     * is not checked here.
     */
    private String getRunPictureName(R r) {
        if (r == null || r.getContent() == null) {
            return null;
        }
        for (Object obj : r.getContent()) {
            Object value = obj;
            if (obj instanceof JAXBElement) {
                value = ((JAXBElement<?>) obj).getValue();
            }
            if (value instanceof Drawing) {
                return getDrawingName((Drawing) value);
            }
            if (value instanceof Inline) {
                return getInlineName((Inline) value);
            }
        }
        return null;
    }

    /**
     * The name comes from the docPr element and is null when there is no inline or no docPr.
     */
    private String getInlineName(Inline inline) {
        return inline != null && inline.getDocPr() != null ? inline.getDocPr().getName() : null;
    }

    private String getAnchorName(Anchor anchor) {
        return anchor != null && anchor.getDocPr() != null ? anchor.getDocPr().getName() : null;
    }

    // Tries the known child-list getters by reflection and returns the first list found
    private List<Object> getListChildren(Object obj) {
        String[] methods = {RegularController.const_(""), SetListItemLevelUtil.new_(""),
                RegularController.const_(""), SetListItemLevelUtil.new_("")};

        // If a getter is missing or fails, the exception is ignored and the next name is tried.
        // Non-list results are skipped too. If no getter yields a list, the empty list returned
        // ends the recursion in containsDrawing.
        for (String method : methods) {
            try {
                Method m = obj.getClass().getMethod(method);
                Object result = m.invoke(obj);
                if (result instanceof List) {
                    return (List<Object>) result;
                }
            } catch (Exception e) {}
        }
        return Collections.emptyList();
    }

    /**
     * Needs at least two entries, one entry with a FormulaNumber, and one formula entry; if any is
     * missing, the method leaves everything unchanged. The connector found between the first
     * formula and the numbered entry is written onto that entry's FormulaNumber.
     */
    private static void applyConnector(List<FormulaProperty> formulaProperties) {
        if (formulaProperties == null || formulaProperties.size() < 2) {
            return;
        }
        FormulaProperty lastFormula = findLastFormulaWithNumber(formulaProperties);
        if (lastFormula == null || lastFormula.getFormulaNumber() == null) {
            return;
        }
        int firstFormulaIndex = findFirstFormulaIndex(formulaProperties);
        if (firstFormulaIndex < 0) {
            return;
        }
        String connector = findConnectorAfter(formulaProperties, firstFormulaIndex, lastFormula);
        setConnector(lastFormula, connector);
    }
}
