/*
 * Scans a docx4j paragraph for number fields and turns each one into a WordNumberInfo. There are
 * two kinds: complex fields, which are marked by begin, separate and end field-character runs, and
 * simple fields, which are wrapped in JAXBElements. parseFieldNumbers walks the paragraph's
 * children once and accumulates plain run text as the context before a field. At a field begin it
 * gathers instruction and result through parseComplexFieldInfo, filters with isNumberField,
 * dispatches through parseNumberField to parseSeqField or parseAutoNumField, and then jumps to the
 * field's end. Simple fields are built by buildSimpleFieldInfo and go into the same dispatch. The
 * AUTONUM path reads the object returned by SequenceState.getInstance(), which resetSequenceState
 * clears.
 */
package com.garnedor.idp.style.review.word.docx.util;

import com.garnedor.idp.common.entity.util.docparse.word.WordFieldPositionInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordNumberInfo;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.review.review.processor.IndentReview;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;
import com.garnedor.idp.style.review.word.docx.content.handler.ContentHandlerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBElement;

import org.docx4j.wml.CTSimpleField;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.P;
import org.docx4j.wml.R;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocxFieldNumberParser {

    static final Logger log = LoggerFactory.getLogger(DocxFieldNumberParser.class);

    /**
     * Set only by the public constructor; the shared INSTANCE, built by the private constructor,
     * leaves it null.
     */
    private DocxConfiguration configuration;

    /**
     * Compiled once at class load from strings that ContentHandlerFactory and IndentReview supply.
     * In isNumberField a find() of this pattern is one of the two signs that qualify a keyword
     * match.
     */
    private static final Pattern FORMAT_SWITCH_SIMPLE_PATTERN = Pattern.compile(
            ContentHandlerFactory.throws_(""),
            Pattern.CASE_INSENSITIVE
    );

    /**
     * findSeparator takes the trimmed first capture group as the separator and keeps it only when
     * it appears in the text of the three children starting at the field.
     */
    private static final Pattern SEPARATOR_SWITCH_PATTERN = Pattern.compile(
            IndentReview.assert_(""),
            Pattern.CASE_INSENSITIVE
    );

    private static final Pattern SEQ_PREFIX_PATTERN = Pattern.compile(
            ContentHandlerFactory.throws_(""),
            Pattern.CASE_INSENSITIVE
    );

    static final Pattern FORMAT_SWITCH_PATTERN = Pattern.compile(
                ContentHandlerFactory.throws_(""),
                Pattern.CASE_INSENSITIVE
    );

    static final Pattern RESET_SWITCH_PATTERN = Pattern.compile(
                IndentReview.assert_(""),
                Pattern.CASE_INSENSITIVE
    );

    /**
     * Searched with find(), so a match anywhere in the normalised instruction counts. In
     * parseNumberField this pattern is tested before the AUTONUM one, so it wins when both match.
     */
    private static final Pattern SEQ_KEYWORD_PATTERN = Pattern.compile(
            ContentHandlerFactory.throws_(""),
            Pattern.CASE_INSENSITIVE
    );

    private static final Pattern AUTONUM_KEYWORD_PATTERN = Pattern.compile(
            IndentReview.assert_(""),
            Pattern.CASE_INSENSITIVE
    );

    /**
     * 默认分隔符模式，用于未匹配分隔符开关时的分隔符检测
     */
    private static final Pattern DEFAULT_SEPARATOR_PATTERN = Pattern.compile(
            ContentHandlerFactory.throws_("")
    );

    private static final Pattern SEQ_IDENTIFIER_PATTERN = Pattern.compile(
            IndentReview.assert_(""),
            Pattern.CASE_INSENSITIVE
    );

    /**
     * 单例模式实现
     */
    private static final DocxFieldNumberParser INSTANCE = new DocxFieldNumberParser();

    /**
     * 构造函数
     * @param configuration 文档配置信息
     */
    public DocxFieldNumberParser(DocxConfiguration configuration) {
        // Resetting here clears the object that SequenceState.getInstance() returns, which is the
        // same one parseAutoNumField reads for its fallback numbering. Constructing any parser
        // therefore restarts that shared numbering.
        this.configuration = configuration;
        // 重置序列状态
        resetSequenceState();
    }

    /**
     * 获取单例实例
     * @return 编号字段解析器实例
     */
    public static DocxFieldNumberParser getInstance() {
        // Returns the shared parser, whose configuration is null; obtaining it never resets the
        // sequence state.
        return INSTANCE;
    }

    /**
     * 私有构造函数，用于单例实例
     */
    private DocxFieldNumberParser() {
    }

    /**
     * The private constructor behind getInstance() does not call this, so only the public
     * constructor or an explicit call restarts the shared sequence state.
     */
    public void resetSequenceState() {
        SequenceState.getInstance().reset();
    }

    /**
     * 判断是否为编号字段
     */
    private boolean isNumberField(String instruction) {
        // 1. 首先检查指令是否有效
        if (instruction == null || instruction.trim().isEmpty()) {
            log.debug(ContentHandlerFactory.throws_(""));
            return false;
        }

        // 2. 对指令进行标准化处理
        instruction = instruction.trim()
                .replaceAll(IndentReview.assert_(""), ContentHandlerFactory.throws_(""));

        // 3. 识别SEQ字段
        boolean hasSeqKeyword = SEQ_KEYWORD_PATTERN.matcher(instruction).find();
        boolean hasFormatProperty = FORMAT_SWITCH_SIMPLE_PATTERN.matcher(instruction).find();
        // A plain, case-sensitive substring test, unlike the two case-insensitive patterns above
        // it.
        boolean hasMarker = instruction.contains(IndentReview.assert_(""));

        // A keyword alone is not enough: the instruction also needs the format switch or the
        // marker string. The same two signs qualify both SEQ and AUTONUM keywords.
        boolean isSeqField = hasSeqKeyword && (hasFormatProperty || hasMarker);

        // 4. 识别AUTONUM字段
        boolean hasAutoNumKeyword = AUTONUM_KEYWORD_PATTERN.matcher(instruction).find();
        boolean isAutoNumField = hasAutoNumKeyword && (hasFormatProperty || hasMarker);

        // 5. 综合判断
        return isSeqField || isAutoNumField;
    }

    /**
     * 字段编号解析方法，按字段类型分发
     */
    private WordNumberInfo parseNumberField(FieldInfo fieldInfo,
                                            List<Object> children,
                                            int fieldBeginIndex,
                                            String contextBeforeField) {
        // 1. 指令空值检查
        if (fieldInfo.getInstruction().trim().isEmpty()) {
            // getInstruction() is non-null here because FieldInfo starts it empty and both
            // builders store only concatenations or trimmed strings.
            return null;
        }

        // 2. 规范化指令字符串
        String normalizedInstruction = fieldInfo.getInstruction().trim()
                .replaceAll(ContentHandlerFactory.throws_(""), IndentReview.assert_(""));

        // 3. 按字段类型分发处理
        if (SEQ_KEYWORD_PATTERN.matcher(normalizedInstruction).find()) {
            return parseSeqField(fieldInfo,
                    children,
                    fieldBeginIndex,
                    contextBeforeField);
        } else if (AUTONUM_KEYWORD_PATTERN.matcher(normalizedInstruction).find()) {
            return parseAutoNumField(fieldInfo,
                    children,
                    fieldBeginIndex,
                    contextBeforeField);
        }

        // Neither keyword pattern matched, so there is nothing to parse and the caller skips
        // adding a result.
        return null;
    }

    /**
     * 解析复杂字段信息
     * 一次性处理字段的指令和结果部分
     */
    private FieldInfo parseComplexFieldInfo(List<Object> children, int fieldBeginIndex) {
        FieldInfo fieldInfo = new FieldInfo();
        boolean inResult = false;  // 标记是否在处理结果部分

        // 从字段开始标记之后处理
        for (int i = fieldBeginIndex; i < children.size(); i++) {
            Object child = children.get(i);

            if (child instanceof R) {
                R run = (R) child;
                // 1. 处理字段标记
                for (Object runContent : run.getContent()) {
                    if (runContent instanceof JAXBElement) {
                        JAXBElement<?> element = (JAXBElement<?>) runContent;
                        String tagName = element.getName().getLocalPart();

                        if (IndentReview.assert_("").equals(tagName)) {
                            FldChar fldChar = (FldChar) element.getValue();
                            if (fldChar.getFldCharType() == STFldCharType.SEPARATE) {
                                // 遇到分隔标记，标记开始处理结果
                                inResult = true;
                            } else if (fldChar.getFldCharType() == STFldCharType.END) {
                                // 遇到结束标记，字段处理完毕
                                fieldInfo.setContext(getTextBetween(children, fieldBeginIndex, i + 5));
                                return fieldInfo;
                            }
                        }
                    }
                }

                // 2. 处理指令和结果
                for (Object runContent : run.getContent()) {
                    if (runContent instanceof JAXBElement) {
                        JAXBElement<?> element = (JAXBElement<?>) runContent;
                        String tagName = element.getName().getLocalPart();

                        if (ContentHandlerFactory.throws_("").equals(tagName) && !inResult) {
                            Object value = element.getValue();
                            if (value instanceof Text) {
                                String instrText = ((Text) value).getValue();
                                fieldInfo.setInstruction(fieldInfo.getInstruction() + instrText);
                            }
                        } else if (IndentReview.assert_("").equals(tagName) && inResult) {
                            Object textValue = element.getValue();
                            if (textValue instanceof Text) {
                                String resultText = ((Text) textValue).getValue().trim();
                                fieldInfo.setResult(fieldInfo.getResult()+resultText);
                            }
                        }
                    } else if (runContent instanceof Text && inResult) {
                        fieldInfo.setResult(fieldInfo.getResult()+((Text) runContent).getValue().trim());
                    }

                }
            }
        }
        // Reached only when no END was found: whatever was gathered is returned and context stays
        // empty.
        return fieldInfo;
    }

    /**
     * 构建SimpleField的字段信息
     */
    private FieldInfo buildSimpleFieldInfo(CTSimpleField simpleField,
                                           List<Object> children,
                                           int position) {
        FieldInfo fieldInfo = new FieldInfo();

        // 获取字段指令
        String instruction = simpleField.getInstr() != null ?
                simpleField.getInstr().trim() : "";
        fieldInfo.setInstruction(instruction);

        // 处理简单字段
        StringBuilder resultValue = new StringBuilder();

        // 收集字段结果
        if (simpleField.getContent() != null && !simpleField.getContent().isEmpty()) {
            for (Object content : simpleField.getContent()) {
                if (content instanceof R) {
                    String text = getRunText((R) content);
                    resultValue.append(text);
                }
            }
            fieldInfo.setResult(resultValue.toString());
        } else {
            // 处理非域的SimpleField
            // 查找可能在附近的结果文本
            StringBuilder nearbyText = new StringBuilder();
            int maxLookAhead = 3;

            // The exclusive bound means only position+1 and position+2 are checked. The scan stops
            // at the first run whose text is non-empty and lacks the excluded string.
            for (int i = position + 1; i < Math.min(position + maxLookAhead, children.size()); i++) {
                Object nextObj = children.get(i);

                // 尝试从附近的文本中获取可能的结果
                if (nextObj instanceof R) {
                    String nearbyRunText = getRunText((R) nextObj);
                    if (StringUtils.isNotEmpty(nearbyRunText) &&
                            !nearbyRunText.contains(ContentHandlerFactory.throws_(""))) {
                        nearbyText.append(nearbyRunText);
                        break;
                    }
                }
            }
        }

        // 获取上下文用于格式分析
        String context = getTextBetween(children, position - 2, position + 3);

        fieldInfo.setContext(context);
        return fieldInfo;
    }

    /**
     * 获取指定范围内的文本
     */
    private String getTextBetween(List<Object> children, int startIndex, int endIndex) {
        StringBuilder text = new StringBuilder();

        // 确保索引在有效范围内
        startIndex = Math.max(0, startIndex);
        endIndex = Math.min(children.size(), endIndex);

        // 提取指定范围内的文本
        for (int i = startIndex; i < endIndex; i++) {
            Object child = children.get(i);
            if (child instanceof R) {
                for (Object content : ((R) child).getContent()) {
                    if (content instanceof JAXBElement &&
                            ((JAXBElement) content).getName().getLocalPart()
                                    .equals(IndentReview.assert_(""))) {
                        // Elements with the matching tag are cast straight to Text, so their
                        // values are expected to be Text.
                        text.append(((Text) ((JAXBElement) content).getValue()).getValue());
                    }
                }
            }
        }
        // Only the ends are trimmed; spaces between pieces from different runs are kept.
        return text.toString().trim();
    }

    /**
     * 获取当前字段之前的文本
     * 用于提取编号样式
     * @return 字段前两个元素中的文本
     */
    private String getPrecedingText(List<Object> children, int fieldBeginIndex) {
        StringBuilder text = new StringBuilder();
        // 从当前字段向前查找文本
        for (int i = Math.max(0, fieldBeginIndex - 2); i < fieldBeginIndex; i++) {
            Object child = children.get(i);
            if (child instanceof R) {
                for (Object content : ((R) child).getContent()) {
                    if (content instanceof JAXBElement &&
                            ((JAXBElement<?>) content).getName().getLocalPart()
                                    .equals(ContentHandlerFactory.throws_(""))) {
                        text.append(((Text) ((JAXBElement<?>) content).getValue()).getValue().trim());
                    }
                }
            }
        }
        return text.toString().trim();
    }

    /**
     * 查找字段结束位置
     * @param children DOCX对象列表
     * @param fieldBeginIndex 字段开始位置的索引
     * @return 字段结束位置的索引，如果未找到则返回fieldBeginIndex
     */
    private int findFieldEnd(List<Object> children, int fieldBeginIndex) {
        // Returns the index of the first run, from the begin run onward, that holds an END field
        // character. For nested fields that is the innermost END reached first. Without any END
        // the start index comes back, so the caller's loop just advances by one.
        for (int i = fieldBeginIndex; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof R) {
                for (Object content : ((R) obj).getContent()) {
                    if (content instanceof JAXBElement &&
                            ((JAXBElement<?>) content).getName().getLocalPart().equals(ContentHandlerFactory.throws_(""))) {

                        FldChar fldChar = (FldChar) ((JAXBElement<?>) content).getValue();
                        if (fldChar.getFldCharType() == STFldCharType.END) {
                            return i;
                        }
                    }
                }
            }
        }
        // 如果未找到结束标记，返回原始起始位置
        return fieldBeginIndex;
    }

    /**
     * 检查对象是否为字段开始标记
     * @param obj 要检查的对象
     * @return 如果是字段开始标记返回true，否则返回false
     */
    private boolean isFieldBegin(Object obj) {
        // True when any content element of the run is a BEGIN field character; non-run children
        // are always false.
        if (obj instanceof R) {
            for (Object content : ((R) obj).getContent()) {
                if (content instanceof JAXBElement &&
                        ((JAXBElement<?>) content).getName().getLocalPart().equals(ContentHandlerFactory.throws_(""))) {

                    FldChar fldChar = (FldChar) ((JAXBElement<?>) content).getValue();
                    if (fldChar.getFldCharType() == STFldCharType.BEGIN) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 从文本中提取分隔符
     */
    private String findSeparator(String format, List<Object> children, int startFieldIndex) {
        Matcher sepMatcher = SEPARATOR_SWITCH_PATTERN.matcher(format);
        // An explicit separator switch decides on its own: its separator is returned only if the
        // text near the field contains it, otherwise an empty string is returned, without falling
        // back to the search below.
        if(sepMatcher.find()){
            String separator = sepMatcher.group(1).trim();
            String nextText = getTextBetween(children, startFieldIndex, startFieldIndex + 3);
            if (nextText.contains(separator)) {
                log.debug(IndentReview.assert_(""), separator);
                return separator;
            } else {
                log.debug(ContentHandlerFactory.throws_(""), separator);
                return "";
            }
        }
        // 未匹配分隔符开关时，尝试从字段结束后的文本中寻找常见分隔符
        int fieldEndIndex = findFieldEnd(children, startFieldIndex);
        for (int i = fieldEndIndex; i < Math.min(children.size(), fieldEndIndex + 2); i++) {
            Object obj = children.get(i);
            if (obj instanceof R) {
                for (Object content : ((R) obj).getContent()) {
                    if (content instanceof JAXBElement &&
                            ((JAXBElement<?>) content).getName().getLocalPart()
                                    .equals(IndentReview.assert_(""))) {
                        Text text = (Text) ((JAXBElement<?>) content).getValue();
                        Matcher matcher = DEFAULT_SEPARATOR_PATTERN.matcher(text.getValue());
                        if (matcher.find()) {
                            return matcher.group();
                        }
                    }
                }
            }
        }

        return "";
    }

    /**
     * 解析SEQ字段
     */
    private WordNumberInfo parseSeqField(FieldInfo fieldInfo,
                                         List<Object> children,
                                         int fieldBeginIndex,
                                         String contextBeforeField) {
        String result = fieldInfo.getResult();

        // 确保有结果值
        if (result == null || StringUtils.isEmpty(result)) {
            // A SEQ field without rendered result text yields no number, and parseFieldNumbers
            // adds nothing for it.
            return null;
        }

        // 使用字段前的文本作为编号样式
        String numberStyle = contextBeforeField;

        // 创建编号信息对象
        WordNumberInfo numberInfo = new WordNumberInfo();
        numberInfo.setNo(numberStyle + result);
        numberInfo.setNoLastPart(result);
        numberInfo.setNumberStyle(numberStyle);
        numberInfo.setUseFieldNumberType("SEQ");

        // 初始化标志变量
        String lvlText = "";
        boolean foundSeparator = false;
        StringBuilder separatorText = new StringBuilder();

        // 查找字段后的分隔符
        for (int i = 0; i < children.size(); i++) {
            Object obj = children.get(i);

            // 从字段结束标记之后开始收集文本
            if (obj instanceof JAXBElement && ((JAXBElement<?>) obj).getName().getLocalPart().equals(ContentHandlerFactory.throws_(""))) {
                FldChar fldChar = (FldChar) ((JAXBElement<?>) obj).getValue();
                if (fldChar.getFldCharType() == STFldCharType.END) {
                    foundSeparator = true;
                    continue;
                }
            } else if (obj instanceof JAXBElement && ((JAXBElement<?>) obj).getName().getLocalPart().equals(IndentReview.assert_(""))) {
                foundSeparator = true;
                continue;
            } else if (obj instanceof R && !foundSeparator) {
                // 检查是否在字段结束后的文本中
                R run = (R) obj;
                for (Object content : run.getContent()) {
                    if (content instanceof JAXBElement &&
                            ((JAXBElement<?>) content).getName().getLocalPart().equals(ContentHandlerFactory.throws_(""))) {
                        FldChar fldChar = (FldChar) ((JAXBElement<?>) content).getValue();
                        if (fldChar.getFldCharType() == STFldCharType.END) {
                            foundSeparator = true;
                            break;
                        }
                    }
                }
            }

            // 收集分隔符后的文本
            if (foundSeparator && obj instanceof R) {
                R run = (R) obj;
                for (Object content : run.getContent()) {
                    if (content instanceof JAXBElement &&
                            ((JAXBElement<?>) content).getName().getLocalPart().equals(IndentReview.assert_(""))) {
                        Text textElement = (Text) ((JAXBElement<?>) content).getValue();
                        separatorText.append(textElement.getValue());
                    }
                }
            }
        }
        // 使用正则表达式提取级别样式
        String extractedText = separatorText.toString();
        // The first capture group of a match becomes lvlText; it stays empty when there is no
        // text, no pattern or no match.
        String patternString = ContentHandlerFactory.throws_("");

        // 只有当两个字符串都不为空时才使用正则表达式提取
        if (StringUtils.isNotEmpty(extractedText) && StringUtils.isNotEmpty(patternString)) {
            Pattern pattern = Pattern.compile(patternString);
            Matcher matcher = pattern.matcher(extractedText);
            if (matcher.find()) {
                lvlText = matcher.group(1);
            }
        }
        // 将提取的级别样式设置到numberInfo对象中
        numberInfo.setLvlText(lvlText);
        log.info(IndentReview.assert_(""), result, numberStyle);
        return numberInfo;
    }

    /**
     * 解析AUTONUM字段
     */
    private WordNumberInfo parseAutoNumField(FieldInfo fieldInfo,
                                             List<Object> children,
                                             int fieldBeginIndex,
                                             String contextBeforeField) {
        String fullInstruction = fieldInfo.getInstruction();
        String result = fieldInfo.getResult();
        String finalDisplayText = "";
        // 获取序列状态管理器
        SequenceState sequenceState = SequenceState.getInstance();

        // 如果有结果就直接使用
        if (StringUtils.isNotEmpty(result)) {
            finalDisplayText = result;
            log.info(ContentHandlerFactory.throws_(""),
                    finalDisplayText);
        } else {
            // 如果没有结果，使用SequenceState生成默认格式的编号
            String format = IndentReview.assert_("");
            // The fallback text comes from the shared state's format, given a fixed format string,
            // a null second argument and the raw instruction.
            finalDisplayText = sequenceState.format(format, null, fullInstruction);
            log.info(ContentHandlerFactory.throws_(""),
                    finalDisplayText);
        }

        // 从字段前提取编号样式
        String numberStyle = getPrecedingText(children,fieldBeginIndex);

        // 创建编号信息对象
        WordNumberInfo numberInfo = new WordNumberInfo();
        numberInfo.setNo(numberStyle + finalDisplayText);
        numberInfo.setNoLastPart(finalDisplayText);
        numberInfo.setNumberStyle(numberStyle);
        numberInfo.setUseFieldNumberType(IndentReview.assert_(""));

        String divisions = "";
        // 提取章节编号样式关联（如果有）
        String sectionStyle = "";
        // When numberStyle is empty, startsWith("") is true, so any non-empty context takes the
        // first branch. Pattern.quote makes characters such as "." or "(" in the prefix match
        // literally.
        if (StringUtils.isNotEmpty(fieldInfo.getContext())) {
            // 寻找上下文中可能的章节编号引用
            String figurePrefix = numberStyle;
            if (fieldInfo.getContext().startsWith(figurePrefix)) {
                sectionStyle = Pattern.quote(figurePrefix) + ContentHandlerFactory.throws_("");
            } else if (fieldInfo.getContext().startsWith(finalDisplayText)) {
                // 获取章节编号样式
                sectionStyle = Pattern.quote(finalDisplayText) + IndentReview.assert_("");
            }
            // 从上下文中提取级别文本
            String senE = sectionStyle;

            if (StringUtils.isNotEmpty(senE)) {
                Pattern pattern = Pattern.compile(sectionStyle);
                Matcher matcher = pattern.matcher(fieldInfo.getContext());
                if (matcher.find()) {
                    // The first capture group of the built pattern becomes the level text; with no
                    // match, divisions stays empty.
                    divisions = matcher.group(1);
                }
            }
        }

        // 设置级别文本
        numberInfo.setLvlText(divisions);

        // 构建FieldPositionInfo
        WordFieldPositionInfo fieldPositionInfo = new WordFieldPositionInfo();

        // 设置字段前的文本
        String beforeText = contextBeforeField;
        fieldPositionInfo.setBeforeText(beforeText);

        // 构建字段后的完整文本
        String afterText = "";
        // Concatenates getRunText for every run from the field's own begin index to the end of the
        // paragraph, so afterText includes the field's own runs as well as what follows them.
        for (int i = fieldBeginIndex; i < children.size(); i++) {
            Object obj = children.get(i);
            if (obj instanceof R) {
                R run = (R) obj;
                String text = getRunText(run);
                afterText = afterText + text;
            }

        }
        fieldPositionInfo.setAfterText(afterText);

        // 设置完整的编号文本
        fieldPositionInfo.setFullNumber(finalDisplayText);

        // 将FieldPositionInfo设置到WordNumberInfo中
        numberInfo.setFieldPositionInfo(fieldPositionInfo);

        log.info(ContentHandlerFactory.throws_("") + finalDisplayText + IndentReview.assert_("")
                + numberStyle);
        return numberInfo;
    }

    /**
     * 获取Run中的文本
     */
    private String getRunText(R run) {
        // A null run or null content yields an empty string, so callers can append the result
        // directly.
        if (run == null || run.getContent() == null) {
            return "";
        }

        StringBuilder text = new StringBuilder();
        for (Object content : run.getContent()) {
            if (content instanceof JAXBElement) {
                JAXBElement<?> element = (JAXBElement<?>)content;
                if (IndentReview.assert_("").equals(element.getName().getLocalPart())) {
                    if (element.getValue() instanceof Text) {
                        text.append(((Text)element.getValue()).getValue());
                    }
                }
            } else if (content instanceof Text) {
                text.append(((Text)content).getValue());
            }
        }
        // Untrimmed, unlike getTextBetween and getPrecedingText; it reads both tagged text
        // elements and bare Text objects.
        return text.toString();
    }

    /**
     * 解析段落中的编号字段（复杂域和简单域）
     */
    public List<WordNumberInfo> parseFieldNumbers(P paragraph) {
        List<WordNumberInfo> results = new ArrayList<>();

        // Never returns null: a missing paragraph, missing content or empty content gives an empty
        // list.
        if (paragraph == null || paragraph.getContent() == null) {
            return results;
        }

        List<Object> children = paragraph.getContent();
        if(children.size()==0){
            return results;
        }
        // Grows with each plain run and is never cleared, so a later field sees the text of all
        // earlier plain runs. Runs inside complex fields that are not number fields are not
        // skipped, so their text lands here too.
        String contextBeforeField = "";


        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            // 检测到字段开始标记，处理复杂域
            if (isFieldBegin(child)) {
                // 1. 解析字段信息（指令和结果）
                FieldInfo fieldInfo = parseComplexFieldInfo(children, i);

                // 2. 判断是否是编号字段
                if (fieldInfo != null && isNumberField(fieldInfo.getInstruction())) {
                    // 3. 解析编号
                    WordNumberInfo info = parseNumberField(
                            fieldInfo,
                            children,
                            i,
                            contextBeforeField);



                    if (info != null) {
                        results.add(info);
                    }

                    // 4. 跳过字段内容，循环递增后定位到END标记之后
                    i = findFieldEnd(children, i);
                }
            } else if (child instanceof JAXBElement &&
                    ((JAXBElement<?>) child).getName().getLocalPart().equals(IndentReview.assert_(""))) {
                // 检测简单字段（简单CTSimpleField处理）
                JAXBElement<?> element = (JAXBElement<?>) child;
                // A top-level element with this tag is treated as a simple field and cast directly
                // to CTSimpleField.
                CTSimpleField simpleField = (CTSimpleField) element.getValue();
                String instruction = simpleField.getInstr() != null ?
                        simpleField.getInstr().trim() : "";
                // A simple field is a single child, so i is not advanced here, and its text does
                // not join contextBeforeField.
                if (isNumberField(instruction)) {
                    // 构建FieldInfo对象传递给统一解析方法
                    FieldInfo fieldInfo = buildSimpleFieldInfo(simpleField, children, i);
                    // 解析编号
                    WordNumberInfo info = parseNumberField(
                            fieldInfo,
                            children,
                            i,
                            contextBeforeField);
                    if (info != null) {
                        results.add(info);
                    }
                }
            } else {
                // 收集普通文本
                if (child instanceof R) {
                    R run = (R) child;
                    String text = getRunText(run);
                    // Text is appended untrimmed, so spacing between runs carries into the SEQ
                    // number style.
                    contextBeforeField = contextBeforeField+text;
                }
            }
        }
        return results;
    }

    /**
     * 字段信息辅助类
     */
    private static class FieldInfo {
        /**
         * All three strings start empty, which lets the builders concatenate onto them without
         * null checks.
         */
        private String instruction = "";
        private String result = "";
        /**
         * Holds the text of a window of children around the field; parseAutoNumField matches it to
         * extract the level text.
         */
        private String context = "";  // 字段周围的上下文信息

        public String getInstruction() {
            return instruction;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public String getResult() {
            return result;
        }

        public String getContext() {
            return context;
        }
    }
}
