/*
 * Turns a docx4j Office Math tree into a flat linear text string and checks whether such a string
 * is worth keeping. extractContent is the single recursive entry point: it unwraps a JAXBElement,
 * dispatches on the node's docx4j type or simple class name to an append helper, and falls back to
 * reflective child lookup. Each helper renders its own markers and calls extractContent again for
 * the node's parts, so output order follows the tree. All helpers write into the caller's
 * StringBuilder. Their only shared state is the static compiled patterns and the reflective method
 * cache.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.formulahandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.content.handler.PictureHandleUtil;
import com.garnedor.idp.docparse.parser.docx4j.number.NumWrapper;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBElement;

import org.docx4j.math.CTF;
import org.docx4j.math.CTOMath;
import org.docx4j.math.CTOMathArg;
import org.docx4j.math.CTOMathPara;
import org.docx4j.math.CTRad;
import org.docx4j.math.CTSSub;
import org.docx4j.math.CTSSubSup;
import org.docx4j.math.CTSSup;
import org.docx4j.math.CTText;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 公式内容提取器
 * 用于从Word文档中提取数学公式内容
 *
 */
public class FormulaContentExtractor {

    private static final Logger log = LoggerFactory.getLogger(FormulaContentExtractor.class);

    /**
     * Compiled once at class load from the helper-supplied expression; isFormulaContentValid
     * applies it with matches(), so the whole trimmed string must fit it, not just a substring.
     */
    private static final Pattern VALID_CONTENT_PATTERN = Pattern.compile(PictureHandleUtil.instanceof_(""));
    /**
     * Shared across threads because every method is static; keyed by class name, a separator and
     * method name so that two classes with the same getter name get separate entries.
     */
    private static final Map<String, Method> METHOD_CACHE = new ConcurrentHashMap<>();

    /**
     * Checked before VALID_CONTENT_PATTERN, so a string that fits this expression is rejected even
     * when it would also fit the valid-content expression.
     */
    private static final Pattern ONLY_OPERATORS_PATTERN = Pattern.compile(NumWrapper.extends_(""));

    /**
     * 检查公式内容是否有效
     *
     * @param content 公式内容
     * @return 如果内容有效则返回 true，否则返回 false
     */
    public static boolean isFormulaContentValid(String content) {
        // Null and empty input are both rejected here, before trim is called.
        if (StringUtils.isEmpty(content)) {
            return false;
        }
        String trimmed = content.trim();
        // A string of only whitespace passes the isEmpty check above but becomes empty after
        // trimming, so it is rejected here.
        if (trimmed.isEmpty()) {
            return false;
        }
        if (ONLY_OPERATORS_PATTERN.matcher(trimmed).matches()) {
            return false;
        }
        return VALID_CONTENT_PATTERN.matcher(trimmed).matches();
    }

    /**
     * Looks up a public no-argument method by name, using METHOD_CACHE so repeated lookups on the
     * same class skip reflection.
     */
    private static Method findMethod(Class<?> clazz, String methodName) {
        String cacheKey = clazz.getName() + NumWrapper.extends_("") + methodName;
        // When the lambda returns null, ConcurrentHashMap records no mapping, so a missing method
        // is looked up again on every call rather than being remembered as absent.
        return METHOD_CACHE.computeIfAbsent(cacheKey, k -> {
            try {
                return clazz.getMethod(methodName);
            } catch (NoSuchMethodException e) {
                return null;
            }
        });
    }

    /**
     * 提取公式内容
     *
     * @param content 内容对象
     * @param result  结果构建器
     */
    public static void extractContent(Object content, StringBuilder result) {
        // A null node appends nothing, which lets helpers pass possibly-null getter results
        // straight in without checking them.
        if (content == null) {
            return;
        }

        // Only one level of JAXBElement is unwrapped here; a value that is itself a JAXBElement is
        // unwrapped on the recursive call that handles it.
        Object workingObj = content instanceof JAXBElement ?
                ((JAXBElement<?>) content).getValue() : content;

        // A math paragraph has no markers of its own; its math zones are rendered one after
        // another with no separator between them.
        if (workingObj instanceof CTOMathPara) {
            CTOMathPara mathPara = (CTOMathPara) workingObj;
            for (CTOMath omath : mathPara.getOMath()) {
                extractContent(omath, result);
            }
            return;
        }

        // A text leaf is appended verbatim. This is where the actual characters of the formula
        // enter the result.
        if (workingObj instanceof CTText) {
            result.append(((CTText) workingObj).getValue());
            return;
        }
        if (workingObj instanceof CTF) {
            appendFraction((CTF) workingObj, result);
            return;
        }
        if (workingObj instanceof CTSSup) {
            appendSuperscript((CTSSup) workingObj, result);
            return;
        }
        if (workingObj instanceof CTSSub) {
            appendSubscript((CTSSub) workingObj, result);
            return;
        }
        if (workingObj instanceof CTSSubSup) {
            appendSubSup((CTSSubSup) workingObj, result);
            return;
        }
        if (workingObj instanceof CTRad) {
            appendRadical((CTRad) workingObj, result);
            return;
        }

        // Nodes without a typed branch above are matched by simple class name against
        // helper-supplied names, in this order. The first equal name wins and its helper reads the
        // node's parts by reflection.
        String className = workingObj.getClass().getSimpleName();
        if (className.equals(NumWrapper.extends_(""))) {
            appendPairGroup(workingObj, result);
            return;
        }
        if (className.equals(PictureHandleUtil.instanceof_(""))) {
            appendOptionalParts(workingObj, result);
            return;
        }
        if (className.equals(NumWrapper.extends_(""))) {
            appendOptionalGroup(workingObj, result);
            return;
        }
        if (className.equals(PictureHandleUtil.instanceof_(""))) {
            appendValueAndChildren(workingObj, result);
            return;
        }
        if (className.equals(NumWrapper.extends_(""))) {
            appendPairValue(workingObj, result);
            return;
        }
        if (className.equals(PictureHandleUtil.instanceof_(""))) {
            appendBracketed(workingObj, result);
            return;
        }
        if (className.equals(NumWrapper.extends_(""))) {
            appendWithOptionalAround(workingObj, result);
            return;
        }
        if (className.equals(PictureHandleUtil.instanceof_(""))) {
            appendWrapped(workingObj, result);
            return;
        }
        if (className.equals(NumWrapper.extends_(""))) {
            appendPrefixedValue(workingObj, result);
            return;
        }
        if (className.equals(PictureHandleUtil.instanceof_(""))) {
            appendGrouped(workingObj, result);
            return;
        }
        if (className.equals(NumWrapper.extends_(""))) {
            appendText(workingObj, result);
            return;
        }
        if (className.equals(PictureHandleUtil.instanceof_(""))) {
            appendListChildren(workingObj, result);
            return;
        }

        // Fallback for container nodes: their child list is found reflectively and each child is
        // rendered in list order. A node with no recognised list getter contributes nothing.
        List<Object> children = getChildren(workingObj);
        for (Object child : children) {
            extractContent(child, result);
        }
    }

    /**
     * 获取子对象列表
     *
     * @param obj 对象
     * @return 子对象列表
     */
    private static List<Object> getChildren(Object obj) {
        // Candidate list-getter names, tried in array order; the first one that exists and returns
        // a List decides the children.
        String[] methods = {
                PictureHandleUtil.instanceof_(""),
                NumWrapper.extends_(""),
                PictureHandleUtil.instanceof_(""),
                NumWrapper.extends_("")
        };
        for (String m : methods) {
            try {
                Method method = findMethod(obj.getClass(), m);
                if (method != null) {
                    // A getter that returns a non-List, or throws, is skipped and the next name is
                    // tried, so one bad getter does not hide a later one.
                    Object result = method.invoke(obj);
                    if (result instanceof List<?>) return (List<Object>) result;
                }
            } catch (Exception e) {
                // ignore
            }
        }
        // Returning an empty list rather than null keeps the caller's for-loop free of a null
        // check.
        return Collections.emptyList();
    }

    /**
     * 追加文本内容
     */
    private static void appendText(Object obj, StringBuilder result) {
        // Unlike findMethod, this looks the getter up on every call without the cache. A missing
        // getter is only logged, and nothing is appended.
        try {
            Method get = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
            Object val = get.invoke(obj);
            if (val != null) result.append(val.toString());
        } catch (Exception e) {
            log.warn(NumWrapper.extends_(""), e);
        }
    }

    /**
     * 追加上标内容
     */
    private static void appendSuperscript(CTSSup superscript, StringBuilder result) {
        // Base and exponent are rendered into separate builders first, because the exponent's text
        // must be known before choosing its marker form.
        StringBuilder baseBuilder = new StringBuilder();
        extractContent(superscript.getE(), baseBuilder);
        String base = baseBuilder.toString();

        StringBuilder supBuilder = new StringBuilder();
        extractContent(superscript.getSup(), supBuilder);
        String sup = supBuilder.toString();

        result.append(base);
        
        // A short exponent gets only a leading marker. For example, exponent text "2" is short
        // through the single letter-or-digit rule. Anything longer, including an empty exponent,
        // is enclosed between an opening and a closing marker.
        if (isShortContent(sup)) {
            result.append(PictureHandleUtil.instanceof_("")).append(sup);
        } else {
            result.append(NumWrapper.extends_("")).append(sup).append(PictureHandleUtil.instanceof_(""));
        }
    }

    /**
     * 追加下标内容
     */
    private static void appendSubscript(CTSSub subscript, StringBuilder result) {
        // Mirrors appendSuperscript: the subscript is rendered first so isShortContent can decide
        // between the single-marker form and the enclosed form.
        StringBuilder baseBuilder = new StringBuilder();
        extractContent(subscript.getE(), baseBuilder);
        String base = baseBuilder.toString();

        StringBuilder subBuilder = new StringBuilder();
        extractContent(subscript.getSub(), subBuilder);
        String sub = subBuilder.toString();

        result.append(base);
        
        if (isShortContent(sub)) {
            result.append(NumWrapper.extends_("")).append(sub);
        } else {
            result.append(PictureHandleUtil.instanceof_("")).append(sub).append(NumWrapper.extends_(""));
        }
    }

    /**
     * 追加分式内容
     */
    private static void appendFraction(CTF fraction, StringBuilder result) {
        // Numerator and denominator are rendered separately so each side can be enclosed on its
        // own. For example, numerator "a" stays bare, while a multi-character denominator that
        // fits neither regex gets its own enclosing markers.
        StringBuilder numBuilder = new StringBuilder();
        StringBuilder denBuilder = new StringBuilder();

        extractContent(fraction.getNum(), numBuilder);
        extractContent(fraction.getDen(), denBuilder);

        String num = numBuilder.toString();
        String den = denBuilder.toString();

        boolean needNumBrackets = !isShortContent(num);
        boolean needDenBrackets = !isShortContent(den);

        if (needNumBrackets) {
            result.append(NumWrapper.extends_(""));
        }
        result.append(num);
        if (needNumBrackets) {
            result.append(PictureHandleUtil.instanceof_(""));
        }

        // The separator between numerator and denominator is written unconditionally, so even an
        // empty side yields the separator.
        result.append(NumWrapper.extends_(""));

        if (needDenBrackets) {
            result.append(PictureHandleUtil.instanceof_(""));
        }
        result.append(den);
        if (needDenBrackets) {
            result.append(NumWrapper.extends_(""));
        }
    }

    /**
     * 追加子下标和上标内容
     */
    private static void appendSubSup(CTSSubSup subSup, StringBuilder result) {
        // Unlike the single-script helpers, no shortness test is applied here: sub- and
        // superscript are written straight into result between fixed markers.
        StringBuilder baseBuilder = new StringBuilder();
        extractContent(subSup.getE(), baseBuilder);
        result.append(baseBuilder.toString());
        result.append(PictureHandleUtil.instanceof_(""));
        extractContent(subSup.getSub(), result);
        result.append(NumWrapper.extends_(""));
        extractContent(subSup.getSup(), result);
        result.append(PictureHandleUtil.instanceof_(""));
    }

    /**
     * 追加根号内容
     */
    private static void appendRadical(CTRad radical, StringBuilder result) {
        // A degree element that exists but has no child elements is treated like a missing degree,
        // so the plain-root form is used.
        CTOMathArg deg = radical.getDeg();
        if (deg != null && !deg.getEGOMathElements().isEmpty()) {
            result.append(NumWrapper.extends_(""));
            // In the degree form the radicand is emitted before the degree, separated by a marker.
            extractContent(radical.getE(), result);
            result.append(PictureHandleUtil.instanceof_(""));
            extractContent(deg, result);
            result.append(NumWrapper.extends_(""));
        } else {
            result.append(PictureHandleUtil.instanceof_(""));
            extractContent(radical.getE(), result);
            result.append(NumWrapper.extends_(""));
        }
    }

    /**
     * 判断内容是否为短内容
     *
     * @param content 内容
     * @return 如果是短内容则返回 true，否则返回 false
     */
    private static boolean isShortContent(String content) {
        // Null or empty content is never short, so callers enclose empty parts in full markers
        // rather than using the single-marker form.
        if (StringUtils.isEmpty(content)) {
            return false;
        }
        // String.matches recompiles its expression on every call, unlike the static patterns
        // above.
        if (content.matches(NumWrapper.extends_(""))) {
            return true;
        }
        // Any single letter or digit counts as short; a single operator or punctuation character
        // does not pass this check and falls through to the regex below.
        if (content.length() == 1 && Character.isLetterOrDigit(content.charAt(0))) {
            return true;
        }
        if (content.matches(PictureHandleUtil.instanceof_(""))) {
            return true;
        }
        return false;
    }

    /**
     * Renders a named part followed by its argument. The name goes through a separate builder and
     * is then appended. When the name getter returns null, only the argument is emitted, with no
     * markers.
     */
    private static void appendPairValue(Object obj, StringBuilder result) {
        try {
            Method getFName = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
            Method getFNum = obj.getClass().getMethod(NumWrapper.extends_(""));

            // If either getter is missing, getMethod throws before anything is appended, so a
            // lookup failure leaves result unchanged apart from the log entry.
            Object fName = getFName.invoke(obj);
            Object fNum = getFNum.invoke(obj);

            if (fName != null) {
                StringBuilder fNameBuilder = new StringBuilder();
                extractContent(fName, fNameBuilder);
                String fNameStr = fNameBuilder.toString();

                result.append(fNameStr).append(PictureHandleUtil.instanceof_(""));
                extractContent(fNum, result);
                result.append(NumWrapper.extends_(""));
            } else {
                extractContent(fNum, result);
            }
        } catch (Exception e) {
            log.warn(PictureHandleUtil.instanceof_(""), e);
        }
    }

    /**
     * The begin character's string form chooses the enclosing markers. Branches are tested top to
     * bottom and the first contains() match wins.
     */
    private static void appendBracketed(Object obj, StringBuilder result) {
        try {
            Method getBegChr = obj.getClass().getMethod(NumWrapper.extends_(""));
            Method getE = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));

            Object begChr = getBegChr.invoke(obj);
            Object e = getE.invoke(obj);

            // With no begin character the content is emitted bare, with no enclosing markers.
            if (begChr != null) {
                String begChrStr = begChr.toString();
                if (begChrStr.contains(NumWrapper.extends_("")) || begChrStr.contains(PictureHandleUtil.instanceof_("")) ) {
                     result.append(NumWrapper.extends_("")); 
                     extractContent(e, result);
                     result.append(PictureHandleUtil.instanceof_(""));
                } else if (begChrStr.contains(NumWrapper.extends_("")) ) {
                     result.append(PictureHandleUtil.instanceof_(""));
                     extractContent(e, result);
                     result.append(NumWrapper.extends_(""));
                } else if (begChrStr.contains(PictureHandleUtil.instanceof_("")) ) {
                     result.append(NumWrapper.extends_(""));
                     extractContent(e, result);
                     result.append(PictureHandleUtil.instanceof_(""));
                } else if (begChrStr.contains(NumWrapper.extends_("")) ) {
                     result.append(PictureHandleUtil.instanceof_(""));
                     extractContent(e, result);
                     result.append(NumWrapper.extends_(""));
                } else if (begChrStr.contains(PictureHandleUtil.instanceof_("")) ) {
                     result.append(NumWrapper.extends_(""));
                     extractContent(e, result);
                     result.append(PictureHandleUtil.instanceof_(""));
                } else if (begChrStr.contains(NumWrapper.extends_("")) ) {
                    result.append(PictureHandleUtil.instanceof_(""));
                    extractContent(e, result);
                    result.append(NumWrapper.extends_(""));
                } else {
                     // An unrecognised begin character is copied verbatim as the prefix, followed
                     // by the opening marker.
                     result.append(begChrStr).append(PictureHandleUtil.instanceof_(""));
                     extractContent(e, result);
                     result.append(NumWrapper.extends_(""));
                }
            } else {
                extractContent(e, result);
            }
        } catch (Exception e) {
            log.warn(PictureHandleUtil.instanceof_(""), e);
        }
    }

    /**
     * The main content is always written first. The begin and end parts then follow, each in its
     * own pair of markers, and each is skipped independently when null.
     */
    private static void appendWithOptionalAround(Object obj, StringBuilder result) {
        try {
            Method getBeginChr = obj.getClass().getMethod(NumWrapper.extends_(""));
            Method getEndChr = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
            Method getE = obj.getClass().getMethod(NumWrapper.extends_(""));

            Object beginChr = getBeginChr.invoke(obj);
            Object endChr = getEndChr.invoke(obj);
            Object e = getE.invoke(obj);

            extractContent(e, result);

            if (beginChr != null) {
                result.append(PictureHandleUtil.instanceof_(""));
                extractContent(beginChr, result);
                result.append(NumWrapper.extends_(""));
            }

            if (endChr != null) {
                result.append(PictureHandleUtil.instanceof_(""));
                extractContent(endChr, result);
                result.append(NumWrapper.extends_(""));
            }
        } catch (Exception e) {
            log.warn(PictureHandleUtil.instanceof_(""), e);
        }
    }

    /**
     * The markers are written even when the content getter returns null, giving an empty enclosed
     * pair.
     */
    private static void appendWrapped(Object obj, StringBuilder result) {
        try {
            Method getE = obj.getClass().getMethod(NumWrapper.extends_(""));
            Object e = getE.invoke(obj);
            result.append(PictureHandleUtil.instanceof_(""));
            extractContent(e, result);
            result.append(NumWrapper.extends_(""));
        } catch (Exception e) {
            log.warn(PictureHandleUtil.instanceof_(""), e);
        }
    }

    /**
     * Works like appendBracketed but keys on the toString of the getter result. When that result
     * is null, only the inner value is emitted, with no markers.
     */
    private static void appendPrefixedValue(Object obj, StringBuilder result) {
        try {
            Method getFNum = obj.getClass().getMethod(NumWrapper.extends_(""));
            Method getFlim = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));

            Object fNum = getFNum.invoke(obj);
            Object flim = getFlim.invoke(obj);

            if (fNum != null) {
                String fNumStr = fNum.toString();
                if (fNumStr.contains(NumWrapper.extends_(""))) {
                     result.append(PictureHandleUtil.instanceof_(""));
                     extractContent(flim, result);
                     result.append(NumWrapper.extends_(""));
                } else if (fNumStr.contains(PictureHandleUtil.instanceof_(""))) {
                     result.append(NumWrapper.extends_(""));
                     extractContent(flim, result);
                     result.append(PictureHandleUtil.instanceof_(""));
                } else {
                     // When no known token is found, the raw string form is used as a prefix
                     // before the opening marker.
                     result.append(fNumStr).append(NumWrapper.extends_(""));
                     extractContent(flim, result);
                     result.append(PictureHandleUtil.instanceof_(""));
                }
            } else {
                extractContent(flim, result);
            }
        } catch (Exception e) {
            log.warn(NumWrapper.extends_(""), e);
        }
    }

    /**
     * 追加分组内容
     */
    private static void appendGrouped(Object obj, StringBuilder result) {
        // Always emits both markers, even when the getter returns null. Compare
        // appendOptionalGroup, which emits nothing in that case.
        try {
            Method get = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
            Object val = get.invoke(obj);
            result.append(NumWrapper.extends_(""));
            extractContent(val, result);
            result.append(PictureHandleUtil.instanceof_(""));
        } catch (Exception e) {
            log.warn(NumWrapper.extends_(""), e);
        }
    }

    /**
     * 追加可选部分内容
     */
    private static void appendOptionalParts(Object obj, StringBuilder result) {
        // A null status suppresses the whole node, including its main content.
        try {
            Method getStatus = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
            Object status = getStatus.invoke(obj);
            if (status == null) return;
            
            String statusStr = status.toString();
            // The two groups of contains() checks pick which of the two layouts is used. A status
            // matching neither group appends nothing and drops the content.
            if (statusStr.contains(NumWrapper.extends_("")) || statusStr.contains(PictureHandleUtil.instanceof_("")) || statusStr.contains(NumWrapper.extends_("")) || statusStr.contains(PictureHandleUtil.instanceof_("")) ) {
                Method getDel = obj.getClass().getMethod(NumWrapper.extends_(""));
                Method getIns = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
                Method getE = obj.getClass().getMethod(NumWrapper.extends_(""));
                
                Object del = getDel.invoke(obj);
                Object ins = getIns.invoke(obj);
                Object e = getE.invoke(obj);

                // First layout: the deleted part comes before the inserted part, each behind its
                // own marker, and then the main content is written inside enclosing markers.
                result.append(PictureHandleUtil.instanceof_(""));
                if (del != null) {
                    result.append(NumWrapper.extends_(""));
                    extractContent(del, result);
                    result.append(PictureHandleUtil.instanceof_(""));
                }
                if (ins != null) {
                    result.append(NumWrapper.extends_(""));
                    extractContent(ins, result);
                }
                result.append(PictureHandleUtil.instanceof_(""));
                extractContent(e, result);
                result.append(NumWrapper.extends_(""));
            } else if (statusStr.contains(PictureHandleUtil.instanceof_("")) || statusStr.contains(NumWrapper.extends_("")) || statusStr.contains(PictureHandleUtil.instanceof_("")) || statusStr.contains(NumWrapper.extends_("")) ) {
                 Method getIns = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
                 Method getDel = obj.getClass().getMethod(NumWrapper.extends_(""));
                 Method getE = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));

                 Object ins = getIns.invoke(obj);
                 Object del = getDel.invoke(obj);
                 Object e = getE.invoke(obj);
                 
                 // Second layout: the status string itself leads. Inserted and deleted parts
                 // follow in that order, with the same optional-part handling as above.
                 result.append(statusStr).append(NumWrapper.extends_(""));
                 if (ins != null) {
                    result.append(PictureHandleUtil.instanceof_(""));
                    extractContent(ins, result);
                    result.append(NumWrapper.extends_(""));
                 }
                 if (del != null) {
                    result.append(PictureHandleUtil.instanceof_(""));
                    extractContent(del, result);
                 }
                 result.append(NumWrapper.extends_(""));
                 extractContent(e, result);
                 result.append(PictureHandleUtil.instanceof_(""));
            }
        } catch (Exception e) {
            log.warn(NumWrapper.extends_(""), e);
        }
    }

    /**
     * 追加可选分组内容
     */
    private static void appendOptionalGroup(Object obj, StringBuilder result) {
        // A null value produces no markers at all, so absent optional groups leave no trace in the
        // output.
        try {
            Method get = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
            Object val = get.invoke(obj);
            if (val == null) return;
            result.append(NumWrapper.extends_(""));
            extractContent(val, result);
            result.append(PictureHandleUtil.instanceof_(""));
        } catch (Exception e) {
            log.warn(NumWrapper.extends_(""), e);
        }
    }

    /**
     * 追加值和子内容
     */
    private static void appendValueAndChildren(Object obj, StringBuilder result) {
        // Emits a start token, the content, and then an end token. The toString of the inserted
        // value and of the deleted value serve as these tokens, and a fixed marker takes the place
        // of either one when it is null.
        try {
            Method getIns = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
            Method getDel = obj.getClass().getMethod(NumWrapper.extends_(""));

            Object ins = getIns.invoke(obj);
            Object del = getDel.invoke(obj);

            if (ins != null) {
                result.append(ins.toString());
            } else {
                result.append(PictureHandleUtil.instanceof_(""));
            }

            // The content getter is looked up only after the start token has been appended. If the
            // lookup fails, that token stays in result and the end token is never written.
            Method getE = obj.getClass().getMethod(NumWrapper.extends_(""));
            Object e = getE.invoke(obj);

            // List content is rendered item by item. Any other value, or null, goes through a
            // single extractContent call.
            if (e instanceof List) {
                for (Object item : (List<?>) e) {
                    extractContent(item, result);
                }
            } else {
                extractContent(e, result);
            }

            if (del != null) {
                result.append(del.toString());
            } else {
                result.append(PictureHandleUtil.instanceof_(""));
            }
        } catch (Exception e) {
            // SLF4J treats the trailing Throwable as the exception to log, even though a message
            // argument is passed before it.
            log.warn(NumWrapper.extends_(""), e.getMessage(), e);
        }
    }

    /**
     * 追加分组对内容
     */
    private static void appendPairGroup(Object obj, StringBuilder result) {
        // Both parts are always enclosed in fixed markers, whether or not either getter returns
        // null; a null part becomes an empty slot.
        try {
            Method getFName = obj.getClass().getMethod(PictureHandleUtil.instanceof_(""));
            Method getFNum = obj.getClass().getMethod(NumWrapper.extends_(""));

            Object fName = getFName.invoke(obj);
            Object fNum = getFNum.invoke(obj);

            result.append(PictureHandleUtil.instanceof_(""));
            extractContent(fName, result);
            result.append(NumWrapper.extends_(""));
            extractContent(fNum, result);
            result.append(PictureHandleUtil.instanceof_(""));
        } catch (Exception e) {
            log.warn(NumWrapper.extends_(""), e);
        }
    }

    /**
     * 追加列表子内容
     */
    private static void appendListChildren(Object obj, StringBuilder result) {
        // Class.getMethods returns methods in no particular order, so when both names exist, which
        // one is used is not fixed.
        try {
            // only the first method with a matching name is used
            for (Method method : obj.getClass().getMethods()) {
                if (!method.getName().equals(PictureHandleUtil.instanceof_(""))
                        && !method.getName().equals(NumWrapper.extends_(""))) {
                    continue;
                }
                // Invoking assumes the matched method takes no arguments. A method that needs
                // arguments throws here, and the exception is logged by the catch below.
                Object children = method.invoke(obj);
                if (children instanceof List) {
                    for (Object item : (List<?>) children) {
                        extractContent(item, result);
                    }
                }
                // The loop returns after the first name match even when the result is not a List,
                // so no other method is tried.
                return;
            }
        } catch (Exception e) {
            log.warn(PictureHandleUtil.instanceof_(""), e);
        }
    }
}
