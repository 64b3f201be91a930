/*
 * Turns the numbers that Word fields produce in a docx4j paragraph into WordNumberInfo records,
 * covering complex fields (runs bracketed by begin, separate and end field characters) and simple
 * field elements. parseFieldNumbers walks the paragraph content once and keeps the text of
 * ordinary runs as textBefore. For each field whose instruction passes isFieldInstruction it
 * gathers the instruction, cached result and nearby text into a FieldData. parseFieldInfo then
 * hands that to buildSequenceInfo or buildAutoNumberInfo, chosen by keyword patterns. The
 * auto-number path draws from the process-wide SequenceRegistry when a field has no cached result,
 * and resetSequenceState clears that registry.
 */
package com.garnedor.idp.docparse.parser.docx4j.util;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordCellFormatInfo;
import com.garnedor.idp.docparse.util.word.WordCellInfo;
import com.garnedor.idp.docparse.util.word.WordFieldPositionInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;

import java.util.ArrayList;
import java.util.Iterator;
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

/**
 * 解析段落中由域（复杂域和简单域）生成的编号。
 */
public class DocxFieldNumberParser {

    static final Logger log = LoggerFactory.getLogger(DocxFieldNumberParser.class);

    /**
     * Set only by the public constructor; the shared INSTANCE is built through the private
     * constructor and leaves it null.
     */
    private DocxConfiguration configuration;

    /**
     * Each pattern is compiled once at class load from the string returned by a WordCellInfo or
     * WordCellFormatInfo helper, and all but DEFAULT_SEPARATOR_PATTERN ignore case.
     */
    private static final Pattern SEQ_KEYWORD_PATTERN = Pattern.compile(WordCellInfo.finally_(""), Pattern.CASE_INSENSITIVE);

    /**
     * parseFieldInfo tries this only after SEQ_KEYWORD_PATTERN, so an instruction matching both
     * takes the sequence path.
     */
    private static final Pattern AUTONUM_KEYWORD_PATTERN = Pattern.compile(WordCellFormatInfo.instanceof_(""), Pattern.CASE_INSENSITIVE);

    private static final Pattern SEQ_IDENTIFIER_PATTERN = Pattern.compile(WordCellFormatInfo.instanceof_(""), Pattern.CASE_INSENSITIVE);

    static final Pattern RESET_SWITCH_PATTERN = Pattern.compile(WordCellFormatInfo.instanceof_(""), Pattern.CASE_INSENSITIVE);

    private static final Pattern SEQ_PREFIX_PATTERN = Pattern.compile(WordCellInfo.finally_(""), Pattern.CASE_INSENSITIVE);

    private static final Pattern FORMAT_SWITCH_SIMPLE_PATTERN = Pattern.compile(WordCellInfo.finally_(""), Pattern.CASE_INSENSITIVE);

    static final Pattern FORMAT_SWITCH_PATTERN = Pattern.compile(WordCellInfo.finally_(""), Pattern.CASE_INSENSITIVE);

    /**
     * extractSeparator takes capture group 1 of the first match as an explicit separator.
     */
    private static final Pattern SEPARATOR_SWITCH_PATTERN = Pattern.compile(WordCellFormatInfo.instanceof_(""), Pattern.CASE_INSENSITIVE);

    /**
     * Compiled without the case-insensitive flag; extractSeparator returns its whole first match
     * as the fallback separator.
     */
    private static final Pattern DEFAULT_SEPARATOR_PATTERN = Pattern.compile(WordCellInfo.finally_(""));

    /**
     * Created eagerly through the private constructor, so loading the class does not reset the
     * SequenceRegistry.
     */
    private static final DocxFieldNumberParser INSTANCE = new DocxFieldNumberParser();

    /**
     * Concatenates a run's text from wrapped elements whose local name matches and whose value is
     * Text, and from bare Text entries; other content is skipped, and a null run or null content
     * yields "".
     */
    private String getRunText(R run) {
        if (run == null || run.getContent() == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (Object runContent : run.getContent()) {
            if (runContent instanceof JAXBElement) {
                JAXBElement<?> element = (JAXBElement<?>) runContent;
                if (WordCellFormatInfo.instanceof_("").equals(element.getName().getLocalPart())
                        && element.getValue() instanceof Text) {
                    text.append(((Text) element.getValue()).getValue());
                }
            } else if (runContent instanceof Text) {
                text.append(((Text) runContent).getValue());
            }
        }
        return text.toString();
    }

    /**
     * Returns a new list, empty when the paragraph is null or has no content, with results in the
     * order their fields appear.
     */
    public List<WordNumberInfo> parseFieldNumbers(P paragraph) {
        List<WordNumberInfo> list = new ArrayList<>();
        if (paragraph != null && paragraph.getContent() != null && paragraph.getContent().size() != 0) {
            List<Object> content = paragraph.getContent();
            // Grows only from ordinary runs, so each field sees the concatenated text of the runs
            // before it that were not consumed by an accepted complex field.
            String textBefore = "";
            int i = 0;
            while (i < content.size()) {
                Object currentItem = content.get(i);
                // When a begin run opens a field that is not accepted, control falls through to
                // i++, so the begin run adds nothing but the field's later runs are read as
                // ordinary runs and added to textBefore.
                if (isFieldBegin(currentItem)) {
                    FieldData fieldData = collectFieldData(content, i);
                    if (fieldData != null && isFieldInstruction(fieldData.getInstruction())) {
                        WordNumberInfo info = parseFieldInfo(fieldData, content, i, textBefore);
                        if (info != null) {
                            list.add(info);
                        }
                        // 跳过整个复杂域，从域结束之后继续
                        i = findFieldEnd(content, i) + 1;
                        continue;
                    }
                } else if (currentItem instanceof JAXBElement && ((JAXBElement<?>) currentItem).getName().getLocalPart().equals(WordCellFormatInfo.instanceof_(""))) {
                    CTSimpleField simpleField = (CTSimpleField) ((JAXBElement<?>) currentItem).getValue();
                    // A missing instruction becomes "", which isFieldInstruction rejects.
                    String instruction = simpleField.getInstr() != null ? simpleField.getInstr().trim() : "";
                    if (isFieldInstruction(instruction)) {
                        FieldData fieldData = collectSimpleFieldData(simpleField, content, i);
                        WordNumberInfo info = parseFieldInfo(fieldData, content, i, textBefore);
                        if (info != null) {
                            list.add(info);
                        }
                    }
                } else if (currentItem instanceof R) {
                    textBefore = textBefore + getRunText((R) currentItem);
                }
                i++;
            }
            return list;
        }
        return list;
    }

    /**
     * True when the item is a run holding a field-character element of type BEGIN; any other item
     * gives false.
     */
    private boolean isFieldBegin(Object item) {
        if (item instanceof R) {
            for (Object runContent : ((R) item).getContent()) {
                if (runContent instanceof JAXBElement && ((JAXBElement) runContent).getName().getLocalPart().equals(WordCellInfo.finally_("")) && ((FldChar) ((JAXBElement) runContent).getValue()).getFldCharType() == STFldCharType.BEGIN) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 收集复杂域的指令文本（separate 之前）和结果文本（separate 之后），遇到 end 时结束。
     */
    private FieldData collectFieldData(List<Object> content, int startIndex) {
        // Each run is read twice: the first pass applies separate and end characters, so a
        // separate takes effect before the same run's text is read, and an end stops collection at
        // once.
        FieldData data = new FieldData();
        boolean inInstruction = true;
        boolean inNumberRun = false;
        for (int i = startIndex; i < content.size(); i++) {
            Object item = content.get(i);
            if (item instanceof R) {
                R run = (R) item;
                for (Object runContent : run.getContent()) {
                    if (runContent instanceof JAXBElement) {
                        JAXBElement<?> element = (JAXBElement<?>) runContent;
                        if (element.getName().getLocalPart().equals(WordCellFormatInfo.instanceof_(""))) {
                            FldChar fldChar = (FldChar) element.getValue();
                            if (fldChar.getFldCharType() == STFldCharType.SEPARATE) {
                                inInstruction = false;
                                inNumberRun = true;
                            } else if (fldChar.getFldCharType() == STFldCharType.END) {
                                // Stores as context the text from the begin item up to four items
                                // past the end, with collectText clipping the range; a begin at 2
                                // and an end at 6 read items 2 through 10.
                                data.setText(collectText(content, startIndex, i + 5));
                                return data;
                            }
                        }
                    }
                }
                for (Object runContent : run.getContent()) {
                    if (runContent instanceof JAXBElement) {
                        JAXBElement<?> element = (JAXBElement<?>) runContent;
                        String name = element.getName().getLocalPart();
                        if (WordCellInfo.finally_("").equals(name) && inInstruction) {
                            Object value = element.getValue();
                            if (value instanceof Text) {
                                // Instruction pieces are joined untrimmed, so the spacing Word
                                // puts between fragments survives until parseFieldInfo trims the
                                // whole string.
                                data.setInstruction((data.getInstruction() + ((Text) value).getValue()));
                            }
                        } else if (WordCellFormatInfo.instanceof_("").equals(name) && inNumberRun) {
                            Object value = element.getValue();
                            if (value instanceof Text) {
                                // Each result piece is trimmed before joining, so pieces " 1" and
                                // "2 " give "12".
                                data.setNumber((data.getNumber() + ((Text) value).getValue().trim()));
                            }
                        }
                    } else if (runContent instanceof Text && inNumberRun) {
                        data.setNumber((data.getNumber() + ((Text) runContent).getValue().trim()));
                    }
                }
            }
        }
        // Reached only when no end character follows, and in that case text stays "".
        return data;
    }

    /**
     * Clamps the start to 0 and the end to the list size, so callers may pass windows that extend
     * past either edge; the joined text is trimmed once at the end.
     */
    private String collectText(List<Object> content, int startIndex, int endIndex) {
        StringBuilder sb = new StringBuilder();
        int start = Math.max(0, startIndex);
        int end = Math.min(content.size(), endIndex);
        for (int i = start; i < end; i++) {
            Object item = content.get(i);
            if (item instanceof R) {
                R run = (R) item;
                for (Object runContent : run.getContent()) {
                    if (runContent instanceof JAXBElement && ((JAXBElement<?>) runContent).getName().getLocalPart().equals(WordCellFormatInfo.instanceof_(""))) {
                        sb.append(((Text) ((JAXBElement<?>) runContent).getValue()).getValue());
                    }
                }
            }
        }
        return sb.toString().trim();
    }

    /**
     * Takes the trimmed instruction from the simple field itself rather than from runs, unlike
     * collectFieldData.
     */
    private FieldData collectSimpleFieldData(CTSimpleField simpleField, List<Object> content, int index) {
        FieldData data = new FieldData();
        String instruction = simpleField.getInstr() != null ? simpleField.getInstr().trim() : "";
        data.setInstruction(instruction);
        StringBuilder numberText = new StringBuilder();
        // Runs nested inside the simple field are read as its cached result.
        if (simpleField.getContent() != null && !simpleField.getContent().isEmpty()) {
            for (Object fieldContent : simpleField.getContent()) {
                if (fieldContent instanceof R) {
                    numberText.append(getRunText((R) fieldContent));
                }
            }
            data.setNumber(numberText.toString());
        } else {
            // Examines at most the two items after the field, fewer near the end of the list,
            // stopping at the first non-empty run text that lacks the marker string.
            for (int i = index + 1; i < Math.min(index + 3, content.size()); i++) {
                Object item = content.get(i);
                if (item instanceof R) {
                    String runText = getRunText((R) item);
                    if (StringUtils.isNotEmpty(runText) && !runText.contains(WordCellInfo.finally_(""))) {
                        numberText.append(runText);
                        break;
                    }
                }
            }
        }
        // Context spans two items before the field to two after; at index 1 the start clamps to 0,
        // so items 0 through 3 are read.
        data.setText(collectText(content, index - 2, index + 3));
        return data;
    }

    /**
     * Returns null for a blank instruction or one that matches neither keyword pattern; the
     * instruction is rewritten with replaceAll before matching.
     */
    private WordNumberInfo parseFieldInfo(FieldData data, List<Object> content, int index, String textBefore) {
        String instruction = data.getInstruction().trim();
        if (instruction.isEmpty()) {
            return null;
        }
        instruction = instruction.replaceAll(WordCellInfo.finally_(""), WordCellFormatInfo.instanceof_(""));
        if (SEQ_KEYWORD_PATTERN.matcher(instruction).find()) {
            return buildSequenceInfo(data, content, index, textBefore);
        }
        if (AUTONUM_KEYWORD_PATTERN.matcher(instruction).find()) {
            return buildAutoNumberInfo(data, content, index, textBefore);
        }
        return null;
    }

    /**
     * Needs a non-empty cached result; the full number is textBefore plus that result, so
     * textBefore "Table " and a result of "3" give "Table 3", with the prefix also kept as the
     * number style.
     */
    private WordNumberInfo buildSequenceInfo(FieldData data, List<Object> content, int index, String textBefore) {
        String cachedText = data.getNumber();
        if (cachedText == null || !StringUtils.isNotEmpty(cachedText)) {
            return null;
        }
        String sequenceNumber = cachedText;
        String prefix = textBefore;
        WordNumberInfo info = new WordNumberInfo();
        info.setNo(prefix + sequenceNumber);
        info.setNoLastPart(sequenceNumber);
        info.setNumberStyle(prefix);
        info.setUseFieldNumberType(WordCellInfo.finally_(""));
        String textAfter = "";
        boolean found = false;
        StringBuilder afterText = new StringBuilder();
        // 找到域结束位置后，收集其后各 run 的文本
        for (Object item : content) {
            // found latches at the first run holding an end character, or at the first top-level
            // element matching either name, and that run's text is included in afterText.
            if (item instanceof JAXBElement && ((JAXBElement) item).getName().getLocalPart().equals(WordCellFormatInfo.instanceof_("")) && !found) {
                JAXBElement<?> element = (JAXBElement) item;
                FldChar fldChar = (FldChar) element.getValue();
                if (fldChar.getFldCharType() == STFldCharType.END) {
                    found = true;
                }
            } else if (item instanceof JAXBElement && ((JAXBElement) item).getName().getLocalPart().equals(WordCellInfo.finally_("")) && !found) {
                found = true;
            } else if (item instanceof R && !found) {
                R run = (R) item;
                for (Object runContent : run.getContent()) {
                    if (runContent instanceof JAXBElement && ((JAXBElement) runContent).getName().getLocalPart().equals(WordCellFormatInfo.instanceof_(""))) {
                        JAXBElement<?> element = (JAXBElement) runContent;
                        FldChar fldChar = (FldChar) element.getValue();
                        if (fldChar.getFldCharType() == STFldCharType.END) {
                            found = true;
                            break;
                        }
                    }
                }
            }

            // Once found is set, text from this and every later run is gathered, so afterText can
            // include text from later fields in the paragraph.
            if (found && item instanceof R) {
                R run = (R) item;
                Iterator runIterator = run.getContent().iterator();

                while (runIterator.hasNext()) {
                    Object runContent = runIterator.next();
                    if (runContent instanceof JAXBElement && ((JAXBElement) runContent).getName().getLocalPart().equals(WordCellInfo.finally_(""))) {
                        JAXBElement<?> textElement = (JAXBElement) runContent;
                        Text text = (Text) textElement.getValue();
                        afterText.append(text.getValue());
                    }
                }
            }
        }

        // lvlText is capture group 1 of the first match against the gathered text, or "" when
        // nothing was gathered or nothing matched.
        String fullText = afterText.toString();
        String formatPattern = WordCellFormatInfo.instanceof_("");
        if (StringUtils.isNotEmpty(fullText) && StringUtils.isNotEmpty(formatPattern)) {
            Pattern pattern = Pattern.compile(formatPattern);
            Matcher m = pattern.matcher(fullText);
            if (m.find()) {
                textAfter = m.group(1);
            }
        }

        info.setLvlText(textAfter);
        return info;
    }

    /**
     * Uses the field's cached result when present and otherwise asks the registry for the next
     * number, passing the instruction.
     */
    private WordNumberInfo buildAutoNumberInfo(FieldData data, List<Object> content, int index, String textBefore) {
        String instruction = data.getInstruction();
        String cachedText = data.getNumber();
        SequenceRegistry registry = SequenceRegistry.getInstance();
        String autoNumber;
        if (StringUtils.isNotEmpty(cachedText)) {
            autoNumber = cachedText;
            log.info(WordCellInfo.finally_(""), autoNumber);
        } else {
            // 域没有缓存结果时由序列登记表生成编号
            autoNumber = registry.nextNumber(WordCellFormatInfo.instanceof_(""), null, instruction);
            log.info(WordCellInfo.finally_(""), autoNumber);
        }

        // The prefix comes from getPrefixText rather than textBefore; items before the field
        // reading "Step " and "A." give "StepA.", because each piece is trimmed.
        String prefix = this.getPrefixText(content, index);
        WordNumberInfo info = new WordNumberInfo();
        info.setNo(prefix + autoNumber);
        info.setNoLastPart(autoNumber);
        info.setNumberStyle(prefix);
        info.setUseFieldNumberType(WordCellFormatInfo.instanceof_(""));
        String textAfter = "";
        String formatText = "";
        // An empty prefix makes startsWith succeed, so the prefix branch is taken whenever no
        // prefix was found, and the autoNumber branch is reached only for a non-empty prefix the
        // text does not start with.
        if (StringUtils.isNotEmpty(data.getText())) {
            if (data.getText().startsWith(prefix)) {
                formatText = Pattern.quote(prefix) + WordCellInfo.finally_("");
            } else if (data.getText().startsWith(autoNumber)) {
                formatText = Pattern.quote(autoNumber) + WordCellFormatInfo.instanceof_("");
            }

            if (StringUtils.isNotEmpty(formatText)) {
                Pattern pattern = Pattern.compile(formatText);
                Matcher matcher = pattern.matcher(data.getText());
                String group;
                // The appended pattern must define group 1, since Matcher.group(1) throws
                // IndexOutOfBoundsException otherwise.
                if (matcher.find()) {
                    group = matcher.group(1);
                    textAfter = group;
                }
            }
        }

        info.setLvlText(textAfter);
        WordFieldPositionInfo positionInfo = new WordFieldPositionInfo();
        positionInfo.setBeforeText(textBefore);
        String textAfterField = "";
        // Starting at index itself means the field's own instruction and result runs are part of
        // the after text.
        for (int i = index; i < content.size(); i++) {
            Object item = content.get(i);
            if (item instanceof R) {
                R run = (R) item;
                textAfterField = textAfterField + getRunText(run);
            }
        }
        positionInfo.setAfterText(textAfterField);
        positionInfo.setFullNumber(autoNumber);
        info.setFieldPositionInfo(positionInfo);
        log.info(WordCellInfo.finally_("") + autoNumber + WordCellFormatInfo.instanceof_("") + prefix);
        return info;
    }

    /**
     * Gives the index of the first run at or after startIndex that holds an end field character,
     * or startIndex when none is found.
     */
    private int findFieldEnd(List<Object> content, int startIndex) {
        for (int i = startIndex; i < content.size(); ++i) {
            Object item = content.get(i);
            if (item instanceof R) {
                R run = (R) item;
                Iterator iterator = run.getContent().iterator();

                while (iterator.hasNext()) {
                    Object runContent = iterator.next();
                    if (runContent instanceof JAXBElement && ((JAXBElement) runContent).getName().getLocalPart().equals(WordCellInfo.finally_(""))) {
                        JAXBElement<?> element = (JAXBElement) runContent;
                        FldChar fldChar = (FldChar) element.getValue();
                        if (fldChar.getFldCharType() == STFldCharType.END) {
                            return i;
                        }
                    }
                }
            }
        }

        return startIndex;
    }

    /**
     * Reads only the two items just before index; each text piece is trimmed, so spaces between
     * pieces are lost.
     */
    private String getPrefixText(List<Object> content, int index) {
        StringBuilder prefix = new StringBuilder();
        int start = Math.max(0, index - 2);
        for (int i = start; i < index; i++) {
            Object item = content.get(i);
            if (item instanceof R) {
                R run = (R) item;
                for (Object runContent : run.getContent()) {
                    if (runContent instanceof JAXBElement && ((JAXBElement<?>) runContent).getName().getLocalPart().equals(WordCellInfo.finally_(""))) {
                        Text t = (Text) ((JAXBElement<?>) runContent).getValue();
                        prefix.append(t.getValue().trim());
                    }
                }
            }
        }
        return prefix.toString().trim();
    }

    /**
     * An explicit switch value is kept only if it occurs in the text of items index through index
     * + 2, and otherwise "" is returned without trying the default search.
     */
    private String extractSeparator(String fieldSwitch, List<Object> content, int index) {
        Matcher switchMatcher = SEPARATOR_SWITCH_PATTERN.matcher(fieldSwitch);
        String separator;
        if (switchMatcher.find()) {
            separator = switchMatcher.group(1).trim();
            String near = collectText(content, index, index + 3);
            if (near.contains(separator)) {
                log.debug(WordCellFormatInfo.instanceof_(""), separator);
                return separator;
            }
            log.debug(WordCellInfo.finally_(""), separator);
            return "";  // 忽略无效 separator
        }
        // 默认查找
        int endIndex = findFieldEnd(content, index);
        // The bound is exclusive, so only the end run and the one after it are searched; the first
        // default-pattern match in run order wins.
        int searchEnd = Math.min(content.size(), endIndex + 2);
        for (int i = endIndex; i < searchEnd; i++) {
            Object item = content.get(i);
            if (item instanceof R) {
                R run = (R) item;
                for (Object runContent : run.getContent()) {
                    if (runContent instanceof JAXBElement && ((JAXBElement<?>) runContent).getName().getLocalPart().equals(WordCellFormatInfo.instanceof_(""))) {
                        Text t = (Text) ((JAXBElement<?>) runContent).getValue();
                        Matcher sepMatcher = DEFAULT_SEPARATOR_PATTERN.matcher(t.getValue());
                        if (sepMatcher.find()) {
                            separator = sepMatcher.group();
                            return separator;
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Accepts an instruction only when it carries a format marker together with either the
     * sequence or the auto-number keyword; a keyword alone, or a null or blank instruction, gives
     * false.
     */
    private boolean isFieldInstruction(String instruction) {
        if (instruction == null || instruction.trim().isEmpty()) {
            log.debug(WordCellInfo.finally_(""));
            return false;
        }
        // The instruction is normalized with replaceAll before any pattern is tried.
        String cleanInstr = instruction.trim().replaceAll(WordCellFormatInfo.instanceof_(""), WordCellInfo.finally_(""));
        boolean hasSeq = SEQ_KEYWORD_PATTERN.matcher(cleanInstr).find();
        boolean hasFormat = FORMAT_SWITCH_SIMPLE_PATTERN.matcher(cleanInstr).find() || cleanInstr.contains(WordCellFormatInfo.instanceof_(""));
        boolean isLikelyListNumbering = hasSeq && hasFormat;
        boolean hasAutonum = AUTONUM_KEYWORD_PATTERN.matcher(cleanInstr).find() && hasFormat;
        boolean allowedKeywords = isLikelyListNumbering || hasAutonum;
        if (!allowedKeywords) {
            return false;
        }
        return true;
    }

    /**
     * Mutable holder whose fields start as "", so callers can append to or trim them without null
     * checks.
     */
    private static class FieldData {
        private String instruction = "";
        private String number = "";
        private String text = "";

        public String getNumber() {
            return number;
        }

        public String getText() {
            return text;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getInstruction() {
            return instruction;
        }

        public void setInstruction(String instruction) {
            this.instruction = instruction;
        }
    }

    /**
     * Returns the shared instance, which carries no configuration and does not reset the registry.
     */
    public static DocxFieldNumberParser getInstance() {
        return INSTANCE;
    }

    /**
     * Creating a parser this way resets the process-wide registry, which also affects any other
     * parser that draws from it.
     */
    public DocxFieldNumberParser(DocxConfiguration configuration) {
        this.configuration = configuration;
        this.resetSequenceState();
    }

    /**
     * Clears the SequenceRegistry that buildAutoNumberInfo uses for fields without a cached
     * result; the registry is reached through getInstance, so every parser shares it.
     */
    public void resetSequenceState() {
        SequenceRegistry.getInstance().reset();
    }

    /**
     * Used only for INSTANCE, and unlike the public constructor it does not reset the registry.
     */
    private DocxFieldNumberParser() {
    }
}
