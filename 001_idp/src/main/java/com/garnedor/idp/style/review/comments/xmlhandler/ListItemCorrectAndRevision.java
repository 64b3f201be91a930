/*
 * Corrects the numbering of headings, list items and captions in a docx4j document according to
 * ListItemCorrectivePlan objects, optionally as tracked revisions. A plan with numType 1 and a
 * numId is handled through automatic numbering: paragraphs that lack it get a numPr, after the
 * numbering is first restarted or replaced by a new one for the group. All other plans rewrite the
 * leading number text. List items get their 1-based position in the sorted group, in the
 * template's format, and manual chapter titles get per-level counters giving 1, 1.1, 1.1.1. The
 * text is changed by replaceNumber or insertNumber, which edit runs and, in revision mode, wrap
 * new runs in RunIns. elementObjects supplies the docx4j object for each parsed paragraph, and
 * objects that are not paragraphs are skipped.
 */
package com.garnedor.idp.style.review.comments.xmlhandler;

import com.garnedor.idp.common.enums.docx.NumFmtEnum;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.DocxParser;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.review.comments.entity.DocSetting;
import com.garnedor.idp.style.review.comments.entity.FieldNumber;
import com.garnedor.idp.style.review.comments.entity.ListItemCorrectivePlan;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.docx4j.TraversalUtil;
import org.docx4j.jaxb.Context;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.jvnet.jaxb2_commons.ppp.Child;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 列项、标题编号的校对与修订：
 * 自动编号的段落补齐/重启编号；手动编号的段落按同组顺序重排编号文本（修订模式下以删除、插入标记）
 */
public class ListItemCorrectAndRevision {

    private static final Logger log = LoggerFactory.getLogger(ListItemCorrectAndRevision.class);

    /**
     * Shared WML object factory used to build paragraph properties and numPr elements;
     * package-visible rather than private.
     */
    static final ObjectFactory factory = Context.getWmlObjectFactory();

    /**
     * 段首的编号：前缀符号 + 编号值 + 后缀符号
     */
    private static final Pattern LEADING_NUMBER = Pattern.compile(
            "^\\s*([（(【\\[]?)((?:[0-9０-９]+(?:[.．][0-9０-９]+)*)|[一二三四五六七八九十百]+|(?:[IVXivx]+|[A-Za-z])(?![A-Za-z]))([)）】\\]、.．]?)");

    /**
     * 章节标题（正文标题、编号标题）的编号修订：各级标题按文档顺序逐级计数，编号形如 1、1.1、1.1.1
     *
     * @param parser         文档解析器
     * @param docSetting     文档参数
     * @param plans          标题的修订计划
     * @param elementObjects 段落与文档对象的对应
     * @param currentTime    修订时间
     */
    public static void chapterCorrectAndRevision(DocxParser parser, DocSetting docSetting, List<ListItemCorrectivePlan> plans,
                                                 Map<WordElementFormatInfo, Object> elementObjects, XMLGregorianCalendar currentTime) {
        if (plans == null || plans.isEmpty()) {
            return;
        }
        // Each numType 1 plan goes through listItemCorrectAndRevision, which still renumbers as
        // text when the numId is blank; these titles are kept out of the counting below.
        List<ListItemCorrectivePlan> autoPlans = plans.stream().filter(plan -> plan.getNumType() == 1).collect(Collectors.toList());
        for (ListItemCorrectivePlan plan : autoPlans) {
            listItemCorrectAndRevision(parser, docSetting, plan, elementObjects, currentTime);
        }
        // 手动编号的标题：合并各级标题，按文档顺序统一计数
        Map<WordElementFormatInfo, Boolean> needCorrect = new LinkedHashMap<>();
        // needCorrect holds each manual title once. Same-group members enter as false via
        // putIfAbsent, and titles in paraList are set to true whichever plan added them first. All
        // of them are counted, but only titles marked true are rewritten.
        for (ListItemCorrectivePlan plan : plans) {
            if (plan.getNumType() == 1) {
                continue;
            }
            if (plan.getSameGroupList() != null) {
                plan.getSameGroupList().forEach(item -> needCorrect.putIfAbsent(item, false));
            }
            if (plan.getParaList() != null) {
                plan.getParaList().forEach(item -> needCorrect.put(item, true));
            }
        }
        List<WordElementFormatInfo> titles = new ArrayList<>(needCorrect.keySet());
        // Sorted by poiIndex, then paraIndex, so counting follows the document and not the order
        // of the plans.
        titles.sort(Comparator.comparingInt(WordElementFormatInfo::getPoiIndex).thenComparingInt(WordElementFormatInfo::getParaIndex));
        // counters[level] is the running count for levels 1 to 9; index 0 stays unused.
        int[] counters = new int[10];
        for (WordElementFormatInfo title : titles) {
            // Out-of-range levels are clamped, so level 0 counts as 1 and level 12 counts as 9.
            int level = Math.max(1, Math.min(9, title.getTitleLevel()));
            // Counting a title resets every deeper level, e.g. levels 1,2,2,1,2 give 1, 1.1, 1.2,
            // 2, 2.1.
            counters[level]++;
            for (int i = level + 1; i < counters.length; i++) {
                counters[i] = 0;
            }
            String oldNumber = currentNumber(title);
            // Titles that are only group members, or that have no leading number, still advance
            // the counters above.
            if (!Boolean.TRUE.equals(needCorrect.get(title)) || StringUtils.isBlank(oldNumber)) {
                continue;
            }
            // LEADING_NUMBER is anchored at the start after optional blanks. Group 1 is an
            // optional opening bracket and group 3 an optional closing bracket, 、 or dot. Group 2
            // is dotted ASCII or full-width digits, Chinese numerals, or a Roman-letter run or
            // single letter that is not followed by another letter. If the old number does not
            // match, no brackets are kept.
            Matcher matcher = LEADING_NUMBER.matcher(oldNumber);
            boolean found = matcher.find();
            String prefix = found ? matcher.group(1) : "";
            String suffix = found ? matcher.group(3) : "";
            StringBuilder value = new StringBuilder();
            for (int i = 1; i <= level; i++) {
                if (value.length() > 0) {
                    value.append('.');
                }
                // A level with no title counted yet is written as 1, so a level-2 title before any
                // level-1 title becomes 1.1, not 0.1.
                value.append(Math.max(counters[i], 1));
            }
            // E.g. old "（3）" at level 2 with counters 2 and 4 becomes "（2.4）".
            String newNumber = prefix + value + suffix;
            if (!newNumber.equals(oldNumber)) {
                replaceNumber(elementObjects.get(title), oldNumber, newNumber, docSetting.isRevision(), currentTime);
            }
        }
    }

    /**
     * 一组列项（或标题、图表名）的编号修订
     *
     * @param parser         文档解析器
     * @param docSetting     文档参数
     * @param plan           修订计划
     * @param elementObjects 段落与文档对象的对应
     * @param currentTime    修订时间
     */
    public static void listItemCorrectAndRevision(DocxParser parser, DocSetting docSetting, ListItemCorrectivePlan plan,
                                                  Map<WordElementFormatInfo, Object> elementObjects, XMLGregorianCalendar currentTime) {
        if (plan == null || plan.getParaList() == null || plan.getParaList().isEmpty()) {
            return;
        }
        boolean revision = docSetting.isRevision();
        try {
            // The automatic path needs both numType 1 and a non-blank numId; anything else is
            // renumbered as text.
            if (plan.getNumType() == 1 && StringUtils.isNotBlank(plan.getNumId())) {
                correctAutoNumber(parser, plan, elementObjects, revision, currentTime);
            } else {
                correctManualNumber(plan, elementObjects, revision, currentTime);
            }
        } catch (Exception e) {
            log.error("list item correction failed", e);
        }
    }

    /**
     * 自动编号：缺少编号的段落补上本组编号；同一编号在前面的组已用过时另建从 1 开始的编号
     */
    private static void correctAutoNumber(DocxParser parser, ListItemCorrectivePlan plan, Map<WordElementFormatInfo, Object> elementObjects,
                                          boolean revision, XMLGregorianCalendar currentTime) {
        String numId = plan.getNumId();
        // For method 3, DocxNumTools.createNewNum derives a numbering from this numId and level.
        // On a positive id, every same-group paragraph is moved to it. A non-positive result keeps
        // the old numId.
        if (plan.getCorrectiveMethod() == 3) {
            int newNumId = DocxNumTools.createNewNum(Integer.parseInt(numId), plan.getIlvl(), parser);
            if (newNumId > 0) {
                numId = String.valueOf(newNumId);
                for (WordElementFormatInfo para : plan.getSameGroupList()) {
                    setNumPr(toP(elementObjects.get(para)), numId, plan.getIlvl(), revision, currentTime);
                }
            }
        } else if (plan.getCorrectiveMethod() == 2) {
            // Any method other than 2 and 3 leaves the numbering definition as it is and only
            // fills in missing numbering below.
            DocxNumTools.setNumStart(parser, numId, plan.getIlvl());
        }
        for (WordElementFormatInfo para : plan.getParaList()) {
            WordNumberInfo numberInfo = para.getNumberInfo();
            // Paragraphs already carrying a numId are left alone; with method 3, the group's
            // paragraphs were reassigned above.
            if (numberInfo != null && numberInfo.getNumId() != null) {
                continue;
            }
            P p = toP(elementObjects.get(para));
            if (p == null) {
                continue;
            }
            // 手动输入的编号文本由自动编号代替
            String oldNumber = currentNumber(para);
            // The typed number is deleted (the new number is empty) before numPr is attached, so
            // the paragraph does not show both.
            if (StringUtils.isNotBlank(oldNumber)) {
                replaceNumber(p, oldNumber, "", revision, currentTime);
            }
            setNumPr(p, numId, plan.getIlvl(), revision, currentTime);
        }
    }

    /**
     * 手动编号：按同组段落的文档顺序重排编号，编号格式取自模板编号
     */
    private static void correctManualNumber(ListItemCorrectivePlan plan, Map<WordElementFormatInfo, Object> elementObjects,
                                            boolean revision, XMLGregorianCalendar currentTime) {
        // Positions come from sameGroupList when it is present, otherwise from paraList; a copy is
        // sorted, so the plan's list keeps its order.
        List<WordElementFormatInfo> group = new ArrayList<>(plan.getSameGroupList() == null ? plan.getParaList() : plan.getSameGroupList());
        group.sort(Comparator.comparingInt(WordElementFormatInfo::getPoiIndex).thenComparingInt(WordElementFormatInfo::getParaIndex));
        String template = plan.getNumTemplateStr();
        Matcher matcher = template == null ? null : LEADING_NUMBER.matcher(template);
        // Without a template that matches LEADING_NUMBER there is no format to follow, so nothing
        // changes.
        if (matcher == null || !matcher.find()) {
            return;
        }
        String prefix = matcher.group(1);
        String value = matcher.group(2);
        String suffix = matcher.group(3);
        // Only the part after the last ASCII or full-width dot is counted, and the head keeps the
        // upper levels. E.g. template "1．1" gives head "1．", so the third item becomes "1．3".
        int dot = Math.max(value.lastIndexOf('.'), value.lastIndexOf('．'));
        String lastPart = dot >= 0 ? value.substring(dot + 1) : value;
        String head = dot >= 0 ? value.substring(0, dot + 1) : "";
        // The format is classified from the last part alone.
        NumFmtEnum fmt = NumFmtEnum.classifyStringWithRegex(lastPart);
        Map<WordElementFormatInfo, Integer> order = new HashMap<>();
        for (int i = 0; i < group.size(); i++) {
            order.put(group.get(i), i + 1);
        }
        for (WordElementFormatInfo para : plan.getParaList()) {
            Integer index = order.get(para);
            // Paragraphs outside the group have no position and are skipped.
            if (index == null) {
                continue;
            }
            String oldNumber = currentNumber(para);
            String newNumber = prefix + head + format(index, fmt) + suffix;
            if (Objects.equals(oldNumber, newNumber)) {
                continue;
            }
            Object element = elementObjects.get(para);
            // A paragraph without number text gets the new number inserted before its first run;
            // otherwise the old number's runs are rewritten.
            if (StringUtils.isBlank(oldNumber)) {
                insertNumber(toP(element), newNumber, revision, currentTime);
            } else {
                replaceNumber(element, oldNumber, newNumber, revision, currentTime);
            }
        }
    }

    /**
     * 段落当前的编号文本：解析出的编号，或段首匹配到的编号
     */
    private static String currentNumber(WordElementFormatInfo para) {
        // A number recorded in numberInfo is used only when it has no numId and the trimmed
        // paragraph starts with it; otherwise the text is matched against LEADING_NUMBER.
        if (para.getNumberInfo() != null && para.getNumberInfo().getNumId() == null
                && StringUtils.isNotBlank(para.getNumberInfo().getNo())
                && para.getParagraph() != null && para.getParagraph().trim().startsWith(para.getNumberInfo().getNo().trim())) {
            return para.getNumberInfo().getNo().trim();
        }
        if (para.getParagraph() == null) {
            return "";
        }
        Matcher matcher = LEADING_NUMBER.matcher(para.getParagraph());
        // The whole match, brackets included, is returned trimmed, e.g. " (2) 甲方" gives "(2)";
        // with no match the result is "".
        if (matcher.find() && StringUtils.isNotBlank(matcher.group(2))) {
            return matcher.group().trim();
        }
        return "";
    }

    /**
     * 按编号格式生成编号值
     */
    static String format(int value, NumFmtEnum fmt) {
        // Formats without a case here fall back to plain digits.
        switch (fmt) {
            case UPPER_LETTER:
                return letters(value).toUpperCase();
            case LOWER_LETTER:
                return letters(value);
            case UPPER_ROMAN:
                return roman(value);
            case LOWER_ROMAN:
                return roman(value).toLowerCase();
            case CHINESE_COUNTING:
                return chinese(value);
            case DECIMAL_ENCLOSED_CIRCLE:
                // ① to ⑳ are consecutive Unicode code points, so value 3 gives ③; outside 1..20
                // the plain digits are used.
                return value >= 1 && value <= 20 ? String.valueOf((char) ('①' + value - 1)) : String.valueOf(value);
            default:
                return String.valueOf(value);
        }
    }

    /**
     * Bijective base 26: 1→a, 26→z, 27→aa, 28→ab. The decrement before each digit is what removes
     * a zero digit; values below 1 give "".
     */
    private static String letters(int value) {
        StringBuilder sb = new StringBuilder();
        int v = value;
        while (v > 0) {
            v--;
            sb.insert(0, (char) ('a' + v % 26));
            v /= 26;
        }
        return sb.toString();
    }

    /**
     * Greedy subtraction with the subtractive pairs, e.g. 14 → X + IV = XIV, and 1999 → MCMXCIX;
     * values below 1 give "".
     */
    private static String roman(int value) {
        int[] numbers = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] symbols = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        int v = value;
        for (int i = 0; i < numbers.length; i++) {
            while (v >= numbers[i]) {
                v -= numbers[i];
                sb.append(symbols[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Chinese numerals for 0 to 99: 12 → 十二, 20 → 二十, 35 → 三十五. From 100 up, decimal digits are
     * returned.
     */
    private static String chinese(int value) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        if (value < 10) {
            return digits[value];
        }
        if (value < 20) {
            return "十" + (value % 10 == 0 ? "" : digits[value % 10]);
        }
        if (value < 100) {
            return digits[value / 10] + "十" + (value % 10 == 0 ? "" : digits[value % 10]);
        }
        return String.valueOf(value);
    }

    /**
     * Unwraps a JAXBElement first. Anything that is not a paragraph yields null, which every
     * caller here treats as nothing to change.
     */
    private static P toP(Object element) {
        Object target = element instanceof JAXBElement ? ((JAXBElement<?>) element).getValue() : element;
        return target instanceof P ? (P) target : null;
    }

    /**
     * 把段首的原编号替换为新编号：原编号逐段从 Run 中消去，新编号的对应部分插在原位置
     */
    private static void replaceNumber(Object element, String oldNumber, String newNumber, boolean revision, XMLGregorianCalendar date) {
        P p = toP(element);
        if (p == null) {
            return;
        }
        // Both numbers are split into FieldNumber units. The traversal records in changes each
        // element to replace, mapped to its replacement list.
        FieldNumber number = new FieldNumber(oldNumber);
        FieldNumber otherNumber = new FieldNumber(newNumber);
        StringBuilder builder = new StringBuilder();
        // One-element arrays let the callback object update these values. Afterwards, indexes[0]
        // is compared with otherNumber.size() as the count of new units already placed.
        int[] depth = {0};
        int[] indexes = {0};
        List<Object> runs = new ArrayList<>();
        Map<Object, List<Object>> changes = new LinkedHashMap<>();
        new TraversalUtil(p, new ListItemCorrectAndRevision$2(builder, number, depth, runs, changes, revision, date, otherNumber, indexes));
        // Nothing matched the old number, so the paragraph stays as it is.
        if (changes.isEmpty()) {
            return;
        }
        // 新编号比原编号长时，余下部分接在最后一处改动的新编号之后、原编号后的余下文本（Text 直接放在 Run 中）之前
        if (indexes[0] < otherNumber.size()) {
            Object last = null;
            for (Object key : changes.keySet()) {
                last = key;
            }
            // The remaining units copy the formatting of the last changed element when it is a
            // run, e.g. old "3" becoming "1.2" where the traversal placed fewer than all 3 units.
            R template = last instanceof R ? (R) last : null;
            List<Object> rest = otherNumber.traverseDocxObj(indexes[0], otherNumber.size(), template);
            List<Object> lastChange = changes.get(last);
            // If no list entry is a run with a bare Text first child, the rest is appended at the
            // end.
            int insertAt = lastChange.size();
            for (int i = 0; i < lastChange.size(); i++) {
                if (lastChange.get(i) instanceof R && ((R) lastChange.get(i)).getContent().get(0) instanceof org.docx4j.wml.Text) {
                    insertAt = i;
                }
            }
            // In revision mode the added runs are wrapped in a single RunIns.
            if (revision) {
                org.docx4j.wml.RunIns runIns = DocxTools.createRunIns(date);
                runIns.getCustomXmlOrSmartTagOrSdt().addAll(rest);
                lastChange.add(insertAt, runIns);
            } else {
                lastChange.addAll(insertAt, rest);
            }
        }
        // Replacements are applied only after TraversalUtil has finished, so the paragraph is not
        // altered while it is being walked. Keys that are not Child are skipped.
        for (Map.Entry<Object, List<Object>> entry : changes.entrySet()) {
            if (entry.getKey() instanceof Child) {
                DocxTools.replaceElement((Child) entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }
    }

    /**
     * 段首没有编号时插入新编号
     */
    private static void insertNumber(P p, String newNumber, boolean revision, XMLGregorianCalendar date) {
        if (p == null) {
            return;
        }
        // The first run serves as the formatting template and the insertion point; with no run,
        // the number goes at the end of the content.
        R first = (R) p.getContent().stream().filter(o -> o instanceof R).findFirst().orElse(null);
        // Integer.MAX_VALUE as the end takes the whole new number.
        List<Object> runs = new FieldNumber(newNumber).traverseDocxObj(0, Integer.MAX_VALUE, first);
        int index = first == null ? p.getContent().size() : p.getContent().indexOf(first);
        if (revision) {
            org.docx4j.wml.RunIns runIns = DocxTools.createRunIns(date);
            runIns.getCustomXmlOrSmartTagOrSdt().addAll(runs);
            p.getContent().add(index, runIns);
        } else {
            p.getContent().addAll(index, runs);
        }
    }

    /**
     * 设置段落的自动编号，修订模式下记录段落格式改动
     */
    private static void setNumPr(P p, String numId, int ilvl, boolean revision, XMLGregorianCalendar date) {
        if (p == null) {
            return;
        }
        PPr pPr = p.getPPr();
        if (pPr == null) {
            pPr = factory.createPPr();
            p.setPPr(pPr);
        }
        // The format change is created before numPr is set, and only if none exists yet, so an
        // earlier recorded change is kept.
        if (revision && pPr.getPPrChange() == null) {
            pPr.setPPrChange(DocxTools.createFormatChange(pPr, date));
        }
        PPrBase.NumPr numPr = factory.createPPrBaseNumPr();
        PPrBase.NumPr.NumId id = factory.createPPrBaseNumPrNumId();
        // numId must be a decimal string, otherwise BigInteger throws.
        id.setVal(new BigInteger(numId));
        numPr.setNumId(id);
        PPrBase.NumPr.Ilvl lvl = factory.createPPrBaseNumPrIlvl();
        lvl.setVal(BigInteger.valueOf(ilvl));
        numPr.setIlvl(lvl);
        // Any existing numPr is replaced, dropping the previous numbering and level.
        pPr.setNumPr(numPr);
    }
}
