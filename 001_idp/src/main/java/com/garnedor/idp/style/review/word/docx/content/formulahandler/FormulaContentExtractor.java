/*
 * Flattens a docx4j Office Math object tree into one line of text appended to a caller-supplied
 * StringBuilder, and separately checks whether a finished formula string is acceptable.
 * extractContent is the single recursive entry point: it unwraps a JAXBElement, sends known docx4j
 * math types to typed helpers, sends other nodes to reflective helpers chosen by the class's
 * simple name, and otherwise descends into the first child list it can find. Every helper calls
 * back into extractContent for its sub-parts and writes into the same builder, except where a part
 * must first be rendered into its own builder so its text can be inspected. All marker text and
 * getter names come from calls to RegularController.const_ and NumPr.byte_, and reflective lookups
 * can share the static METHOD_CACHE.
 */
package com.garnedor.idp.style.review.word.docx.content.formulahandler;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.controller.RegularController;
import com.garnedor.idp.style.review.word.docx.number.NumPr;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import javax.xml.bind.JAXBElement;

import org.docx4j.math.CTF;
import org.docx4j.math.CTOMathArg;
import org.docx4j.math.CTRad;
import org.docx4j.math.CTSSub;
import org.docx4j.math.CTSSubSup;
import org.docx4j.math.CTSSup;
import org.docx4j.math.CTText;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stateless utility: all members are static, and the only shared mutable state is METHOD_CACHE, so
 * concurrent calls write only into their own builders.
 */
public class FormulaContentExtractor {
    private static final Logger log = LoggerFactory.getLogger(FormulaContentExtractor.class);

    /**
     * Maps a key made of class name, separator and method name to a resolved no-argument public
     * Method; a ConcurrentHashMap lets parallel extractions share it.
     */
    private static final Map<String, Method> METHOD_CACHE = new ConcurrentHashMap<>();

    /**
     * 按起始标记包裹提取内容
     */
    private static void extractBracketed(Object obj, StringBuilder sb) {
        // Both getters are resolved and invoked before anything is appended, so a missing method
        // or failed call reaches the catch with sb unchanged.
        try {
            Method beginMethod = obj.getClass().getMethod(RegularController.const_(""));
            Method endMethod = obj.getClass().getMethod(NumPr.byte_(""));

            Object begin = beginMethod.invoke(obj);
            Object end = endMethod.invoke(obj);

            // A null begin value skips all marker text and emits only the inner content; otherwise
            // its toString() picks one of two fixed wrappings, or is itself emitted followed by a
            // marker.
            if (begin != null) {
                String beginStr = begin.toString();
                if (beginStr.contains(RegularController.const_(""))) {
                    sb.append(NumPr.byte_(""));
                    extractContent(end, sb);
                    sb.append(RegularController.const_(""));
                } else if (beginStr.contains(NumPr.byte_(""))) {
                    sb.append(RegularController.const_(""));
                    extractContent(end, sb);
                    sb.append(NumPr.byte_(""));
                } else {
                    sb.append(beginStr).append(RegularController.const_(""));
                    extractContent(end, sb);
                    sb.append(NumPr.byte_(""));
                }
            } else {
                extractContent(end, sb);
            }
        } catch (Exception e) {
            log.warn(RegularController.const_(""), e);
        }
    }

    /**
     * 缓存方法获取
     */
    private static Method findCachedMethod(Class<?> clazz, String methodName) {
        // Prefixing the class name keeps same-named getters on different classes apart in the
        // shared cache.
        String key = clazz.getName() + RegularController.const_("") + methodName;
        // ConcurrentHashMap.computeIfAbsent stores nothing when the function returns null, so a
        // method that does not exist is looked up again on every call rather than being cached as
        // absent.
        return METHOD_CACHE.computeIfAbsent(key, k -> {
            try {
                return clazz.getMethod(methodName);
            } catch (NoSuchMethodException e) {
                return null;
            }
        });
    }

    /**
     * 提取分数
     */
    private static void extractFraction(CTF f, StringBuilder sb) {
        // Numerator and denominator are rendered into separate builders, so their finished text
        // can be tested with isSimpleToken before deciding whether to surround each with markers.
        StringBuilder numberator = new StringBuilder();
        StringBuilder denominator = new StringBuilder();
        extractContent(f.getNum(), numberator);
        extractContent(f.getDen(), denominator);

        String n = numberator.toString();
        String d = denominator.toString();
        boolean nIsSimple = isSimpleToken(n);
        boolean dIsSimple = isSimpleToken(d);
        // A simple part is appended bare, while any other part gets markers on both sides; for
        // example a numerator of "2" passes the single-character check and is written without
        // markers, but an empty denominator is never simple and so is still enclosed.
        if (!nIsSimple) sb.append(RegularController.const_(""));
        sb.append(n);
        if (!nIsSimple) sb.append(NumPr.byte_(""));

        sb.append(RegularController.const_(""));

        if (!dIsSimple) sb.append(NumPr.byte_(""));
        sb.append(d);
        if (!dIsSimple) sb.append(RegularController.const_(""));
    }

    /**
     * Returns false for empty input and for input that is only whitespace after trim(); otherwise
     * it returns true only when the trimmed text fully matches VALID_CONTENT_PATTERN and does not
     * fully match ONLY_OPERATORS_PATTERN.
     */
    public static boolean isFormulaContentValid(String content) {
        if (StringUtils.isEmpty(content)) return false;
        String trim = content.trim();
        if (trim.isEmpty()) return false;
        // matches() must cover the whole trimmed string, so text that is only partly made of what
        // ONLY_OPERATORS_PATTERN accepts is not rejected here.
        if (ONLY_OPERATORS_PATTERN.matcher(trim).matches()) return false;
        return VALID_CONTENT_PATTERN.matcher(trim).matches();
    }

    /**
     * 统一内容提取入口
     */
    public static void extractContent(Object obj, StringBuilder sb) {
        // A null node contributes nothing, which lets helpers pass optional getter results
        // straight in without checking them first.
        if (obj == null) return;

        // Only one JAXBElement layer is removed; the unwrapped value then goes through the same
        // type checks as any other node.
        if (obj instanceof JAXBElement) {
            obj = ((JAXBElement<?>) obj).getValue();
        }

        // 基本文本
        if (obj instanceof CTText) {
            sb.append(((CTText) obj).getValue());
            return;
        }

        // 分数
        if (obj instanceof CTF) {
            extractFraction((CTF) obj, sb);
            return;
        }

        // 上标 / 下标
        if (obj instanceof CTSSup) {
            extractSuperscript((CTSSup) obj, sb);
            return;
        }
        if (obj instanceof CTSSub) {
            extractSubscript((CTSSub) obj, sb);
            return;
        }
        if (obj instanceof CTSSubSup) {
            extractSubSup((CTSSubSup) obj, sb);
            return;
        }

        // 根式和n次方根
        if (obj instanceof CTRad) {
            extractRadical((CTRad) obj, sb);
            return;
        }

        // Nodes without a typed handler are routed by comparing their simple class name against a
        // chain of names; the first equal name wins, so the order of this chain decides which
        // helper handles a node.
        String ts = obj.getClass().getSimpleName();
        if (ts.equals(RegularController.const_(""))) {
            extractPair(obj, sb);
        } else if (ts.equals(NumPr.byte_(""))) {
            extractNaryOperator(obj, sb);
        } else if (ts.equals(RegularController.const_(""))) {
            extractWrappedIfPresent(obj, sb);
        } else if (ts.equals(NumPr.byte_(""))) {
            extractFenced(obj, sb);
        } else if (ts.equals(RegularController.const_(""))) {
            extractPrefixed(obj, sb);
        } else if (ts.equals(NumPr.byte_(""))) {
            extractOperatorArgs(obj, sb);
        } else if (ts.equals(RegularController.const_(""))) {
            extractTripleGroup(obj, sb);
        } else if (ts.equals(NumPr.byte_(""))) {
            extractSingleWrapped(obj, sb);
        } else if (ts.equals(RegularController.const_(""))) {
            extractBracketed(obj, sb);
        } else if (ts.equals(NumPr.byte_(""))) {
            extractWrapped(obj, sb);
        } else if (ts.equals(RegularController.const_(""))) {
            appendValue(obj, sb);
        } else if (ts.equals(NumPr.byte_(""))) {
            extractListMethod(obj, sb);
        } else {
            // Fallback for every other node: its first child list, if any, is rendered in order;
            // leaf objects with no such list yield an empty list and add nothing.
            for (Object child : findChildList(obj)) {
                extractContent(child, sb);
            }
        }
    }

    /**
     * A token counts as simple when it fully matches the first pattern, is exactly one letter or
     * digit, or fully matches the second pattern; empty input is never simple.
     */
    private static boolean isSimpleToken(String s) {
        if (StringUtils.isEmpty(s)) return false;
        if (s.matches(RegularController.const_(""))) return true;
        // Character.isLetterOrDigit accepts any Unicode letter, so a lone Greek letter such as "α"
        // is simple just like "x" or "7".
        if (s.length() == 1 && Character.isLetterOrDigit(s.charAt(0))) return true;
        if (s.matches(NumPr.byte_(""))) return true;
        return false;
    }

    /**
     * 提取上标
     */
    private static void extractSuperscript(CTSSup s, StringBuilder sb) {
        // The base is rendered in full first, and the exponent is rendered separately so its text
        // can decide between a one-marker form and an enclosed form.
        StringBuilder baseSb = new StringBuilder();
        extractContent(s.getE(), baseSb);
        String base = baseSb.toString();
        StringBuilder supSb = new StringBuilder();
        extractContent(s.getSup(), supSb);
        String sup = supSb.toString();

        sb.append(base);
        boolean supSimple = isSimpleToken(sup);
        // A simple exponent follows a single marker with no closing text; a non-simple exponent is
        // placed between an opening and a closing marker.
        if (supSimple) {
            sb.append(NumPr.byte_("")).append(sup);
        } else {
            sb.append(RegularController.const_("")).append(sup).append(NumPr.byte_(""));
        }
    }

    /**
     * 提取下标
     */
    private static void extractSubscript(CTSSub s, StringBuilder sb) {
        // Mirrors extractSuperscript for the lower index: a simple subscript takes a single
        // leading marker, and any other subscript is enclosed.
        StringBuilder baseSb = new StringBuilder();
        extractContent(s.getE(), baseSb);
        String base = baseSb.toString();
        StringBuilder subSb = new StringBuilder();
        extractContent(s.getSub(), subSb);
        String sub = subSb.toString();

        sb.append(base);
        boolean subSimple = isSimpleToken(sub);
        if (subSimple) {
            sb.append(RegularController.const_("")).append(sub);
        } else {
            sb.append(NumPr.byte_("")).append(sub).append(RegularController.const_(""));
        }
    }

    /**
     * 提取上下标
     */
    private static void extractSubSup(CTSSubSup ss, StringBuilder sb) {
        // Unlike the single-script helpers, no simplicity test is made: base, subscript and
        // superscript are always written in that order, separated by three fixed markers, with
        // both scripts rendered straight into sb.
        StringBuilder baseSb = new StringBuilder();
        extractContent(ss.getE(), baseSb);
        sb.append(baseSb.toString());
        sb.append(NumPr.byte_(""));
        extractContent(ss.getSub(), sb);
        sb.append(RegularController.const_(""));
        extractContent(ss.getSup(), sb);
        sb.append(NumPr.byte_(""));
    }

    /**
     * 提取根式和n次方根
     */
    private static void extractRadical(CTRad rad, StringBuilder sb) {
        // A degree element whose element list is empty is treated the same as no degree, so it
        // produces the single-argument form containing only the radicand.
        CTOMathArg deg = rad.getDeg();
        if (deg != null && !deg.getEGOMathElements().isEmpty()) {
            // With a degree, the radicand is written before the degree, each followed by its own
            // marker.
            sb.append(RegularController.const_(""));
            extractContent(rad.getE(), sb);
            sb.append(NumPr.byte_(""));
            extractContent(deg, sb);
            sb.append(RegularController.const_(""));
        } else {
            sb.append(NumPr.byte_(""));
            extractContent(rad.getE(), sb);
            sb.append(RegularController.const_(""));
        }
    }

    /**
     * The part from the third getter is written first; each of the first two getters' results is
     * then appended, enclosed in markers, only when it is non-null.
     */
    private static void extractTripleGroup(Object obj, StringBuilder sb) {
        try {
            Method leftMethod = obj.getClass().getMethod(RegularController.const_(""));
            Method midMethod = obj.getClass().getMethod(NumPr.byte_(""));
            Method rightMethod = obj.getClass().getMethod(RegularController.const_(""));

            Object left = leftMethod.invoke(obj);
            Object mid = midMethod.invoke(obj);

            extractContent(rightMethod.invoke(obj), sb);
            if (left != null) {
                sb.append(NumPr.byte_(""));
                extractContent(left, sb);
                sb.append(RegularController.const_(""));
            }
            if (mid != null) {
                sb.append(NumPr.byte_(""));
                extractContent(mid, sb);
                sb.append(RegularController.const_(""));
            }

        } catch (Exception e) {
            log.warn(NumPr.byte_(""), e);
        }
    }

    /**
     * Markers are appended even when the getter returns null, because extractContent ignores null,
     * so such a node yields an empty marker pair.
     */
    private static void extractSingleWrapped(Object obj, StringBuilder sb) {
        try {
            Method getElement = obj.getClass().getMethod(RegularController.const_(""));
            Object element = getElement.invoke(obj);
            sb.append(NumPr.byte_(""));
            extractContent(element, sb);
            sb.append(RegularController.const_(""));
        } catch (Exception e) {
            log.warn(NumPr.byte_(""), e);
        }
    }

    /**
     * Same shape as extractSingleWrapped but with a different getter and marker order; a null
     * inner value still produces both markers.
     */
    private static void extractWrapped(Object obj, StringBuilder sb) {
        try {
            Method method = obj.getClass().getMethod(NumPr.byte_(""));
            Object inner = method.invoke(obj);
            sb.append(RegularController.const_(""));
            extractContent(inner, sb);
            sb.append(NumPr.byte_(""));
        } catch (Exception e) {
            log.warn(RegularController.const_(""), e);
        }
    }

    /**
     * Unlike extractWrapped, a null inner value returns before any marker is written, so absent
     * content leaves no trace in the output.
     */
    private static void extractWrappedIfPresent(Object obj, StringBuilder sb) {
        try {
            Method method = obj.getClass().getMethod(NumPr.byte_(""));
            Object inner = method.invoke(obj);
            if (inner == null) return;
            sb.append(RegularController.const_(""));
            extractContent(inner, sb);
            sb.append(NumPr.byte_(""));
        } catch (Exception e) {
            log.warn(RegularController.const_(""), e);
        }
    }

    /**
     * Both parts are always written, separated by a marker and enclosed by markers at each end; a
     * null part leaves its slot empty.
     */
    private static void extractPair(Object obj, StringBuilder sb) {
        try {
            Method w1 = obj.getClass().getMethod(NumPr.byte_(""));
            Method w2 = obj.getClass().getMethod(RegularController.const_(""));
            Object e1 = w1.invoke(obj);
            Object e2 = w2.invoke(obj);
            sb.append(NumPr.byte_(""));
            extractContent(e1, sb);
            sb.append(RegularController.const_(""));
            extractContent(e2, sb);
            sb.append(NumPr.byte_(""));
        } catch (Exception e) {
            log.warn(RegularController.const_(""), e);
        }
    }

    /**
     * A null operator character drops the whole node, limits and body included; an operator whose
     * text matches neither group of checks is dropped in the same way.
     */
    private static void extractNaryOperator(Object obj, StringBuilder sb) {
        try {
            Method jcMethod = obj.getClass().getMethod(NumPr.byte_(""));
            Object jc = jcMethod.invoke(obj);
            if (jc == null) return;
            String op = jc.toString();

            // In the first group the operator's own text is never written, only a fixed marker,
            // followed by the optional lower limit, the optional upper limit and then the body.
            if (op.contains(RegularController.const_("")) || op.contains(NumPr.byte_("")) || op.contains(RegularController.const_("")) || op.contains(NumPr.byte_(""))) {
                Method subM = obj.getClass().getMethod(RegularController.const_(""));
                Method supM = obj.getClass().getMethod(NumPr.byte_(""));
                Method eM = obj.getClass().getMethod(RegularController.const_(""));

                Object sub = subM.invoke(obj);
                Object sup = supM.invoke(obj);
                Object e = eM.invoke(obj);

                sb.append(NumPr.byte_(""));
                if (sub != null) {
                    sb.append(RegularController.const_(""));
                    extractContent(sub, sb);
                    sb.append(NumPr.byte_(""));
                }
                // The upper limit has no closing marker of its own; the next text appended after
                // it is the marker that precedes the body.
                if (sup != null) {
                    sb.append(RegularController.const_(""));
                    extractContent(sup, sb);
                }
                sb.append(NumPr.byte_(""));
                extractContent(e, sb);
                sb.append(RegularController.const_(""));
            } else if (op.contains(NumPr.byte_("")) || op.contains(RegularController.const_("")) || op.contains(NumPr.byte_("")) || op.contains(RegularController.const_(""))) {
                Method subM = obj.getClass().getMethod(NumPr.byte_(""));
                Method supM = obj.getClass().getMethod(RegularController.const_(""));
                Method eM = obj.getClass().getMethod(NumPr.byte_(""));

                Object sub = subM.invoke(obj);
                Object sup = supM.invoke(obj);
                Object e = eM.invoke(obj);

                sb.append(op).append(RegularController.const_(""));
                if (sub != null) {
                    sb.append(NumPr.byte_(""));
                    extractContent(sub, sb);
                    sb.append(RegularController.const_(""));
                }
                if (sup != null) {
                    sb.append(NumPr.byte_(""));
                    extractContent(sup, sb);
                }
                sb.append(RegularController.const_(""));
                extractContent(e, sb);
                sb.append(NumPr.byte_(""));
            }
        } catch (Exception e) {
            log.warn(RegularController.const_(""), e);
        }
    }

    private static void extractPrefixed(Object obj, StringBuilder sb) {
        try {
            Method txtMethod = obj.getClass().getMethod(NumPr.byte_(""));
            Method eMethod = obj.getClass().getMethod(RegularController.const_(""));
            Object txt = txtMethod.invoke(obj);
            Object e = eMethod.invoke(obj);

            // The prefix text is rendered into its own builder and appended whole, followed by a
            // marker, the body and a closing marker; when the prefix is null, only the body is
            // written.
            if (txt != null) {
                StringBuilder inner = new StringBuilder();
                extractContent(txt, inner);
                sb.append(inner.toString()).append(NumPr.byte_(""));
                extractContent(e, sb);
                sb.append(RegularController.const_(""));
            } else {
                extractContent(e, sb);
            }
        } catch (Exception e) {
            log.warn(NumPr.byte_(""), e);
        }
    }

    /**
     * Opening and closing values are written verbatim using their toString(), with a fixed
     * fallback string for either one when it is null.
     */
    private static void extractFenced(Object obj, StringBuilder sb) {
        try {
            Method beginM = obj.getClass().getMethod(NumPr.byte_(""));
            Method endM = obj.getClass().getMethod(RegularController.const_(""));
            Method eM = obj.getClass().getMethod(RegularController.const_(""));

            Object beginVal = beginM.invoke(obj);
            Object endVal = endM.invoke(obj);
            Object eContent = eM.invoke(obj);

            if (beginVal != null) sb.append(beginVal.toString());
            else sb.append(NumPr.byte_(""));

            // The content getter may return a list; each element is then rendered in order with
            // nothing inserted between them.
            if (eContent instanceof List) {
                for (Object child : (List<?>) eContent) {
                    extractContent(child, sb);
                }
            } else {
                extractContent(eContent, sb);
            }

            // end: append directly
            if (endVal != null) sb.append(endVal.toString());
            else sb.append(NumPr.byte_(""));
        } catch (Exception e) {
            log.warn(RegularController.const_(""), e.getMessage(), e);
        }
    }

    private static void extractOperatorArgs(Object obj, StringBuilder sb) {
        try {
            Method startM = obj.getClass().getMethod(RegularController.const_(""));
            Method eM = obj.getClass().getMethod(NumPr.byte_(""));

            Object startVal = startM.invoke(obj);
            Object eContent = eM.invoke(obj);

            // The prefix text is tested against a chain of contains checks in which the first
            // match wins, so a prefix matching several markers takes the earliest branch.
            if (startVal != null) {
                String prefix = startVal.toString();
                if (prefix.contains(RegularController.const_("")) || prefix.contains(NumPr.byte_(""))) {
                    sb.append(RegularController.const_(""));
                    extractContent(eContent, sb);
                    sb.append(NumPr.byte_(""));
                } else if (prefix.contains(RegularController.const_(""))) {
                    sb.append(NumPr.byte_(""));
                    extractContent(eContent, sb);
                    sb.append(RegularController.const_(""));
                } else if (prefix.contains(NumPr.byte_(""))) {
                    sb.append(RegularController.const_(""));
                    extractContent(eContent, sb);
                    sb.append(NumPr.byte_(""));
                } else if (prefix.contains(RegularController.const_(""))) {
                    sb.append(NumPr.byte_(""));
                    extractContent(eContent, sb);
                    sb.append(RegularController.const_(""));
                } else if (prefix.contains(NumPr.byte_(""))) {
                    sb.append(RegularController.const_(""));
                    extractContent(eContent, sb);
                    sb.append(NumPr.byte_(""));
                } else if (prefix.contains(RegularController.const_(""))) {
                    sb.append(NumPr.byte_(""));
                    extractContent(eContent, sb);
                    sb.append(RegularController.const_(""));
                } else {
                    // A prefix that matches none of the checks is copied verbatim in front of the
                    // enclosed body; a null prefix, in the outer else, writes just the body.
                    sb.append(prefix).append(NumPr.byte_(""));
                    extractContent(eContent, sb);
                    sb.append(RegularController.const_(""));
                }
            } else {
                extractContent(eContent, sb);
            }
        } catch (Exception e) {
            log.warn(NumPr.byte_(""), e);
        }
    }

    /**
     * Writes the getter's result using its toString(); a null result appends nothing.
     */
    private static void appendValue(Object obj, StringBuilder sb) {
        try {
            Method m = obj.getClass().getMethod(NumPr.byte_(""));
            Object val = m.invoke(obj);
            if (val == null) return;
            sb.append(val.toString());
        } catch (Exception e) {
            log.warn(RegularController.const_(""), e);
        }
    }

    /**
     * Class.getMethods() returns methods in no set order, so when a class has both accepted names,
     * which one is called is not fixed.
     */
    private static void extractListMethod(Object obj, StringBuilder sb) {
        try {
            for (Method m : obj.getClass().getMethods()) {
                if (m.getName().equals(NumPr.byte_("")) || m.getName().equals(RegularController.const_(""))) {
                    // invoke passes no arguments, so a matching method that takes parameters
                    // throws and lands in the catch.
                    Object val = m.invoke(obj);
                    if (val instanceof List) {
                        for (Object child : (List<?>) val) {
                            extractContent(child, sb);
                        }
                    }
                    // The scan stops at the first method with a matching name even when its result
                    // is not a List, so a second accepted name is never tried after that.
                    return;
                }
            }
        } catch (Exception e) {
            log.warn(NumPr.byte_(""), e);
        }
    }

    /**
     * 依次尝试候选 getter，返回第一个列表形式的子元素
     */
    private static List<Object> findChildList(Object obj) {
        // The candidate getters are tried in this order; the first one that exists and returns a
        // List decides the children, and getters returning anything else are skipped.
        String[] getters = {NumPr.byte_(""), RegularController.const_(""), NumPr.byte_(""), RegularController.const_("")};
        for (String g : getters) {
            try {
                Method m = findCachedMethod(obj.getClass(), g);
                if (m != null) {
                    Object res = m.invoke(obj);
                    if (res instanceof List) return (List<Object>) res;
                }
            } catch (Exception ignored) {
            }
        }
        // An empty list rather than null lets extractContent loop over the result without checking
        // it.
        return Collections.emptyList();
    }
    /**
     * Static initializers have run before any static method here can be called, so placing these
     * patterns at the end does not affect isFormulaContentValid.
     */
    private static final Pattern VALID_CONTENT_PATTERN = Pattern.compile(NumPr.byte_(""));

    private static final Pattern ONLY_OPERATORS_PATTERN = Pattern.compile(RegularController.const_(""));

}
