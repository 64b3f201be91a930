/*
 * Works out the effective font names, bold, italic and size of a docx4j run. Scalar properties go
 * through findValue, which tries the run's RPr, the run's character style, the paragraph's
 * ParaRPr, the given style via the configuration's value handler, and then the document's
 * RPrDefault and PPrDefault, returning the first non-null result of the caller's extractor. Font
 * names go through resolveFonts, which fills the slots of a FontNames level by level, keeps
 * whatever a nearer level already set, and resolves theme fonts only at the defaults level.
 * buildFontName joins the resolved eastAsia and ascii names, while the static dealingWestFont
 * picks a slot from the Unicode block of a string's characters. Every lookup reads the
 * DocxConfiguration given to the constructor.
 */
package com.garnedor.idp.style.review.word.docx.content.styleHandler;

import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.review.correct.util.CorrectSuffUtil;
import com.garnedor.idp.style.review.word.docx.DocxConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTLanguage;
import org.docx4j.wml.DocDefaults;
import org.docx4j.wml.HpsMeasure;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.RStyle;
import org.docx4j.wml.STTheme;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;

/**
 * Keeps no state between calls: both instance fields are set in the constructor and are only read
 * afterwards.
 */
public class FontStyleHandler {

    private static final Pattern CHINESE_CHARACTER = Pattern.compile(CorrectSuffUtil.default_(""));

    /**
     * Inclusive code-point interval: contains matches when start <= c <= end, so both ends count.
     */
    private static class Range {

        private int start;

        private int end;

        Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    /**
     * Membership test over four fixed inclusive intervals: 0–127, 0x0590–0x07BF, 0xFB50–0xFDFF and
     * 0xFE70–0xFEFE. These are exactly the code points that dealingWestFont keeps on the ascii
     * slot.
     */
    private static class AsciiUnicodeRange {

        private List<Range> ranges = new ArrayList<>();

        private List<Integer> codePoints;

        AsciiUnicodeRange() {

            ranges.add(new Range(0, 127));
            ranges.add(new Range(0x0590, 0x07bf));
            ranges.add(new Range(0xfb50, 0xfdff));
            ranges.add(new Range(0xfe70, 0xfefe));
        }

        /**
         * Linear scan that returns true at the first interval holding c. For example, 0x05D0 falls
         * in the second interval and gives true, while 0x00E9 falls in none and gives false.
         */
        public boolean contains(int c) {

            for (Range range : ranges) {
                if (range.start <= c && range.end >= c) {
                    return true;
                }
            }
            return false;
        }
    }

    private AsciiUnicodeRange asciiUnicodeRange;

    private static final Pattern SIGN = Pattern.compile(CronConCurrentHashMap.double_(""));


    // 依次从 run、run 样式、段落、段落样式、文档默认值中查找属性值
    private <V> V findValue(R run, P paragraph, Style style, Function<Object, V> function) {

        // The extractor receives either an RPr or a ParaRPr, so every caller's lambda must handle
        // both types. Returning null means "not set at this level" and moves the search on to the
        // next level.
        RPr rPr = run.getRPr();
        V v = null;
        if (rPr != null) {
            v = function.apply(rPr);
            if (v != null) {
                return v;
            }

            // The run's character style is consulted only when the run has an RPr, because the
            // style reference is read from it.
            RStyle rStyle = rPr.getRStyle();
            if (rStyle != null) {
                String styleId = rStyle.getVal();
                Style rStyleStyle = configuration.getStyle(styleId);
                if (rStyleStyle != null) {
                    v = getStyleValue(rStyleStyle, function);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }

        // A null paragraph skips this level instead of failing.
        if (paragraph != null) {
            PPr pPr = paragraph.getPPr();
            if (pPr != null) {
                ParaRPr pRPr = pPr.getRPr();
                if (pRPr != null) {
                    v = function.apply(pRPr);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }

        // The caller's style is searched through getStyleValue, which checks the style's RPr
        // before its PPr run properties.
        v = getStyleValue(style, function);
        if (v != null) {
            return v;
        }

        // getDefaultStyle's result is dereferenced without a null check, so the configuration must
        // supply DocDefaults for any lookup that gets this far.
        DocDefaults docDefaults = configuration.getDefaultStyle();
        DocDefaults.RPrDefault rPrDefault = docDefaults.getRPrDefault();
        if (rPrDefault != null) {
            if (rPrDefault.getRPr() != null) {
                v = function.apply(rPrDefault.getRPr());
                if (v != null) {
                    return v;
                }
            }
        }

        // This is the last level, and its result is returned as is, null included. A property set
        // nowhere therefore comes back as null, and each caller chooses its own fallback.
        DocDefaults.PPrDefault pPrDefault = docDefaults.getPPrDefault();
        if (pPrDefault != null) {
            PPr pPr = pPrDefault.getPPr();
            if (pPr != null) {
                ParaRPr pRPr = pPr.getRPr();
                if (pRPr != null) {
                    v = function.apply(pRPr);
                    return v;
                }
            }
        }
        return null;
    }

    public FontStyleHandler(DocxConfiguration configuration) {

        // Only stores the configuration and builds the range table; all document reads happen
        // later, per call.
        this.configuration = configuration;
        asciiUnicodeRange = new AsciiUnicodeRange();
    }

    /**
     * Resolves fonts from the run's own RPr, which may be null, together with the paragraph and
     * style. It returns buildFontName's combined eastAsia and ascii string.
     */
    public String handleFontName(Text e, R run, P paragraph, Style style) {

        RPr rPr = run.getRPr();
        String text = e.getValue();
        return this.buildFontName(text, rPr, paragraph, style);
    }

    private <V> V getStyleValue(Style style, Function<Object, V> function) {
        // Inside the lambda the RPr result wins, and the PPr run properties are tried only when it
        // is null. Null comes back if this style sets neither.
        return configuration.getValueHandler().getValue(style, prop -> {

            V v = null;
            RPr rPr = prop.getRPr();
            if (rPr != null) {
                v = function.apply(rPr);
                if (v != null) {
                    return v;
                }
            }
            PPr pPr = prop.getPPr();
            if (pPr != null) {
                ParaRPr pRPr = pPr.getRPr();
                if (pRPr != null) {
                    return function.apply(pRPr);
                }
            }
            return v;
        });
    }

    private String buildFontName(String text, RPr rPr, P paragraph, Style style) {

        // The result is eastAsia, then the CronConCurrentHashMap.double_ string, then ascii. A
        // slot still null after resolveFonts is appended by StringBuilder as the text "null". For
        // example, eastAsia X with ascii unset gives X, the double_ string, then "null".
        FontNames fontNames = resolveFonts(rPr, paragraph, style);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(fontNames.eastAsia);
        stringBuilder.append(CronConCurrentHashMap.double_(""));
        stringBuilder.append(fontNames.ascii);
        return stringBuilder.toString();
    }

    // 保留字母、数字、空白与控制字符
    private String keepAlphanumeric(String value) {

        // Works on UTF-16 chars, so a character outside the BMP is judged by its two surrogates,
        // which both fail the test and are dropped. For example, "a-1 b" becomes "a1 b". A null
        // value fails at value.length().
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);

            // c < 0x21 covers space and all C0 controls; 0x30–0x39, 0x41–0x5A and 0x61–0x7A are
            // ASCII digits and upper- and lower-case letters; 0x7F is DEL. ASCII punctuation and
            // every non-ASCII char fail the test.
            if (c < 0x21
                    || 0x30 <= c && c <= 0x39
                    || 0x41 <= c && c <= 0x5A
                    || 0x61 <= c && c <= 0x7A
                    || c == 0x7F) {
                stringBuilder.append(c);
            }
        }
        return stringBuilder.toString();
    }

    public Boolean handleFontBold(R run, P paragraph, Style style) {
        // The lambda branches on RPr versus ParaRPr because findValue feeds it both. The first
        // level carrying a b element decides, so an explicit false on the run overrides a true in
        // its style. BooleanDefaultTrue.isVal treats a missing val attribute as true.
        Boolean aBoolean = findValue(run, paragraph, style, (v) -> {
            if (v instanceof RPr) {
                BooleanDefaultTrue b = ((RPr) v).getB();
                if (b != null) {
                    return b.isVal();
                }
            } else {
                BooleanDefaultTrue b = ((ParaRPr) v).getB();
                if (b != null) {
                    return b.isVal();
                }
            }
            return null;
        });
        // Collapses null (bold set at no level) to false, so callers get a non-null Boolean.
        if (aBoolean != null && aBoolean) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves fonts the same way as handleFontName but takes the text as a plain string instead
     * of a Text element.
     */
    public String handleFontName1(String title, R run, P paragraph, Style style) {

        String text = title;
        RPr rPr = run.getRPr();

        return this.buildFontName(text, rPr, paragraph, style);
    }

    public int handleFontSize(R run, P paragraph, Style style) {

        // Sizes come from HpsMeasure in half-points, so 24 means 12 pt. The run's own sz wins,
        // then the run's own szCs, before any inherited level is tried.
        RPr rPr = run.getRPr();
        Integer value = null;
        if (rPr != null) {
            HpsMeasure sz = rPr.getSz();
            if (sz != null) {
                value = sz.getVal().intValue();
            } else {
                HpsMeasure szCs = rPr.getSzCs();
                if (szCs != null) {
                    value = szCs.getVal().intValue();
                }
            }
        }
        // The second pass runs the full findValue cascade for sz only. Because sz is sought at
        // every level before szCs is sought anywhere, an sz on the paragraph style is preferred
        // over an szCs on the paragraph.
        if (value == null) {
            value = findValue(run, paragraph, style, (v) -> {

                if (v instanceof RPr) {
                    HpsMeasure sz = ((RPr) v).getSz();
                    if (sz != null) {
                        return sz.getVal().intValue();
                    }
                } else {
                    HpsMeasure sz = ((ParaRPr) v).getSz();
                    if (sz != null) {
                        return sz.getVal().intValue();
                    }
                }
                return null;
            });
        }

        // The third pass seeks szCs through the same cascade and is reached only when no level
        // sets sz.
        if (value == null) {
            value = findValue(run, paragraph, style, (v) -> {
                if (v instanceof RPr) {
                    HpsMeasure sz = ((RPr) v).getSzCs();
                    if (sz != null) {
                        return sz.getVal().intValue();
                    }
                } else {
                    HpsMeasure sz = ((ParaRPr) v).getSzCs();
                    if (sz != null) {
                        return sz.getVal().intValue();
                    }
                }
                return null;

            });
        }

        // Last resort: looks up a style by the id passed here and, failing that, by the id from
        // CorrectSuffUtil.default_. Only that style's own RPr is read, sz before szCs, and a found
        // value is returned directly.
        if (value == null) {
            Style style1 = configuration.getStyle("");
            if (style1 == null) {
                style1 = configuration.getStyle(CorrectSuffUtil.default_(""));
            }
            if (style1 != null) {
                RPr rPr1 = style1.getRPr();
                if (rPr1 != null) {
                    HpsMeasure sz = rPr1.getSz();
                    if (sz != null) {
                        return sz.getVal().intValue();
                    } else {
                        HpsMeasure szCs = rPr1.getSzCs();
                        if (szCs != null) {
                            return szCs.getVal().intValue();
                        }
                    }
                }
            }
        }

        // -1 signals that no size was found at any level, so callers must test for it before
        // treating the result as half-points.
        if (value == null) {
            return -1;
        }
        return value;
    }

    public Boolean handleFontItalic(R run, P paragraph, Style style) {
        // Mirrors handleFontBold using the i element; null collapses to false below.
        Boolean aBoolean = findValue(run, paragraph, style, (v) -> {
            if (v instanceof RPr) {
                BooleanDefaultTrue i = ((RPr) v).getI();
                if (i != null) {
                    return i.isVal();
                }
            } else {
                BooleanDefaultTrue i = ((ParaRPr) v).getI();
                if (i != null) {
                    return i.isVal();
                }
            }
            return null;
        });
        if (aBoolean != null && aBoolean) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Picks a font name for a string by the Unicode block of one chosen character, possibly
     * prefixed with eastAsia. The scan leaves maxValue as the last ASCII letter, digit, space,
     * control or DEL seen, stopping at the first such char after a non-empty prefix is set. Only
     * when the string has none of those does maxValue stay the first char. Traces: "中文" keeps
     * 0x4E2D and takes the CJK branch; "中a" stops at 'a' and takes ascii; "ab中" ends on 'b' and
     * takes ascii. With a non-empty eastAsia, all three are prefixed with it.
     */
    public static String dealingWestFont(String val, FontNames fontNames) {
        // Null or empty input returns the CronConCurrentHashMap.double_ string without reading
        // fontNames.
        if (val == null || val.length() == 0) {
            return CronConCurrentHashMap.double_("");
        }
        char maxValue = val.charAt(0);
        String font = "";
        String hint = "";
        boolean isFirstFont = true;
        for (int i = 0; i < val.length(); ++i) {
            char value = val.charAt(i);

            //字母、数字、空白与控制字符以外的字符，以东亚字体作为前缀
            if (!(value < 0x21
                    || 0x30 <= value && value <= 0x39
                    || 0x41 <= value && value <= 0x5A
                    || 0x61 <= value && value <= 0x7A
                    || value == 0x7F)) {

                // Only the first char outside the set assigns the prefix; later ones change
                // nothing, and a null or empty eastAsia leaves no prefix.
                if (isFirstFont) {
                    hint = fontNames.eastAsia;
                    isFirstFont = false;
                }
            } else {
                maxValue = value;
                if (StringUtils.isNotEmpty(hint)) {
                    break;
                }
            }
        }
        // maxValue at most 127, or inside the Hebrew, Arabic, Syriac, Thaana and Arabic
        // presentation-form ranges listed here, skips to the final else and uses ascii. A char
        // above 127 that matches none of the inner ranges below, such as 0x0530, leaves font
        // empty.
        if (maxValue > 127
                && !(0x0590 <= maxValue && maxValue <= 0x05ff) //Hebrew希伯来文
                && !(0x0600 <= maxValue && maxValue <= 0x06ff) //阿拉伯语系
                && !(0x0700 <= maxValue && maxValue <= 0x074f)
                && !(0x0750 <= maxValue && maxValue <= 0x077f)
                && !(0x0780 <= maxValue && maxValue <= 0x07bf)
                && !(0xfb50 <= maxValue && maxValue <= 0xfdff) // Arabic Presentation Forms-A
                && !(0xfe70 <= maxValue && maxValue <= 0xfefe) // Arabic Presentation Forms-B
        ) {
            // Latin-1 Supplement chars are handled only when fontNames.hint equals the
            // CronConCurrentHashMap.double_ string; with any other hint, font stays empty.
            if (0x00A0 <= maxValue && maxValue <= 0x00ff) {
                if (CronConCurrentHashMap.double_("").equals(fontNames.hint)) {
                    // For the chars listed, eastAsia is returned at once, bypassing the prefix
                    // step; all other Latin-1 chars use hAnsi.
                    if (maxValue == 0x00a1 || //¡
                            maxValue == 0x00a4 || //¤
                            maxValue == 0x00a7 || //§
                            maxValue == 0x00a8 || //¨
                            maxValue == 0x00aa || //ª
                            maxValue == 0x00ad || //软连字符
                            maxValue == 0x00af || //¯
                            maxValue == 0x00d7 || //×
                            maxValue == 0x00f7 || //÷
                            maxValue == 0x00fc || //ü
                            0x00b0 <= maxValue && maxValue <= 0x00b4 || //°±²³´
                            0x00b6 <= maxValue && maxValue <= 0x00ba || // ¶·¸¹º
                            0x00bc <= maxValue && maxValue <= 0x00bf || //¼½¾¿
                            0x00e0 <= maxValue && maxValue <= 0x00e1 || //àá
                            0x00e8 <= maxValue && maxValue <= 0x00ea || //èéê
                            0x00ec <= maxValue && maxValue <= 0x00ed || //ìí
                            0x00f2 <= maxValue && maxValue <= 0x00f3 || //òó
                            0x00f9 <= maxValue && maxValue <= 0x00fa //ùú
                    ) {
                        // Here and in the later branches, only a null slot triggers a fallback
                        // string; an empty slot is returned or used as is.
                        if (fontNames.eastAsia != null) {
                            return fontNames.eastAsia;
                        }
                        font = CorrectSuffUtil.default_("");
                    } else {

                        if (fontNames.hAnsi != null) {
                            font = fontNames.hAnsi;
                        } else {
                            font = CronConCurrentHashMap.double_("");
                        }
                    }
                }
            } else
            if (0x0100 <= maxValue && maxValue <= 0x017f  //Latin Extended-A
                    || 0x0180 <= maxValue && maxValue <= 0x024f // Latin Extended-B
                    ||  0x0250 <= maxValue && maxValue <= 0x02af // IPA. Extensions
                    ||  0x1e00 <= maxValue && maxValue <= 0x1eff // Latin Extended Additional
            ) {
                // Latin Extended-A and -B, IPA Extensions and Latin Extended Additional use hAnsi,
                // falling back to the CorrectSuffUtil.default_ string.
                if (fontNames.hAnsi != null) {
                    font = fontNames.hAnsi;
                } else {
                    font = CorrectSuffUtil.default_("");
                }
            } else if (0x02b0 <= maxValue && maxValue <= 0x02ff ||
                    0x0300 <= maxValue && maxValue <= 0x036f ||
                    0x0370 <= maxValue && maxValue <= 0x037f ||  // 希腊语
                    0x0400 <= maxValue && maxValue <= 0x04ff //西里尔
            ) {
                // Spacing modifiers, combining marks, Greek and Cyrillic take the value of
                // fontNames.hint itself as the font name.
                if (fontNames.hint != null) {
                    font = fontNames.hint;
                } else {
                    font = CronConCurrentHashMap.double_("");
                }
            } else
            if (0x1100 <= maxValue && maxValue <= 0x11ff                    || //Hangul Jamo
                    0xfe30  <= maxValue && maxValue <= 0xfe4f                ||
                    0xfe50  <= maxValue && maxValue <= 0xfe6f                ||
                    0xff00 <= maxValue && maxValue <= 0xffef

            ) {
                // Hangul Jamo, CJK compatibility and small forms, and halfwidth/fullwidth forms
                // use eastAsia.
                if (fontNames.eastAsia != null) {
                    font = fontNames.eastAsia;
                } else {
                    font = CorrectSuffUtil.default_("");
                }
            } else if (0x2000 <= maxValue && maxValue <= 0x206f ||  //General Punctuation -- 一般标点
                    0x2070 <= maxValue && maxValue <= 0x209f ||    // Subscripts/superscripts  下标、上标
                    0x20a0 <= maxValue && maxValue <= 0x20cf ||     //Currency 货币符号
                    0x20d0 <= maxValue && maxValue <= 0x20ff ||     //变音符号
                    0x2100 <= maxValue && maxValue <= 0x214f ||     //Letterlikes 字母似的符号
                    0x2150 <= maxValue && maxValue <= 0x218f ||     //Number Forms数字形式
                    0x2190 <= maxValue && maxValue <= 0x21ff ||     //箭头
                    0x2200 <= maxValue && maxValue <= 0x22ff ||     //数学操作符
                    0x2300 <= maxValue && maxValue <= 0x23ff ||     //各种科技符号
                    0x2400 <= maxValue && maxValue <= 0x243f ||     //Control Pictures图形符号
                    0x2440 <= maxValue && maxValue <= 0x245f ||     //Optical Character Recognition光学字符识别
                    0x2460 <= maxValue && maxValue <= 0x24ff ||     //带圈或者括号的字母数字
                    0x2500 <= maxValue && maxValue <= 0x257f ||     //制表(表格)字符
                    0x2580 <= maxValue && maxValue <= 0x259f ||     //方块元素
                    0x25a0 <= maxValue && maxValue <= 0x25ff ||     //几何图形符号
                    0x2600 <= maxValue && maxValue <= 0x26ff ||     //各种符号
                    0x2700 <= maxValue && maxValue <= 0x27bf ||     //装饰符号
                    0x2e80 <= maxValue && maxValue <= 0x2eff ||     //部首扩展
                    0xe000 <= maxValue && maxValue <= 0xf8ff         //PUA(自造字区)
            ) {
                // Symbols, punctuation, arrows, box drawing and the private use area use eastAsia
                // only when fontNames.hint equals the double_ string; otherwise the double_ string
                // itself becomes the font.
                if (CronConCurrentHashMap.double_("").equals(fontNames.hint)) {

                    if (fontNames.eastAsia != null) {
                        font = fontNames.eastAsia;
                    } else {
                        font = CorrectSuffUtil.default_("");
                    }
                } else {
                    font = CronConCurrentHashMap.double_("");
                }
            } else if (0x2f00 <= maxValue && maxValue <= 0x2fdf ||  //康熙部首
                    0x2ff0 <= maxValue && maxValue <= 0x2fff ||  //Ideographic Description
                    0x3000 <= maxValue && maxValue <= 0x303f ||   //CJK Symbols and Punctuation
                    0x3040 <= maxValue && maxValue <= 0x309f ||   //日语平假名
                    0x30a0 <= maxValue && maxValue <= 0x30ff ||   //日语片假名
                    0x3100 <= maxValue && maxValue <= 0x312f ||   //注音
                    0x3130 <= maxValue && maxValue <= 0x318f ||   //韩语字母
                    0x3190 <= maxValue && maxValue <= 0x319f ||   //Kanbun
                    0x3200 <= maxValue && maxValue <= 0x32ff ||   //带圈或者括号的日韩文
                    0x3300 <= maxValue && maxValue <= 0x33ff ||   //日韩特殊符号
                    0x3400 <= maxValue && maxValue <= 0x4dbf ||   //CJK Ext A
                    0x4e00  <= maxValue && maxValue <= 0x9faf ||  //CJK Ideographs
                    0xa000 <= maxValue && maxValue <= 0xa48f ||   // Yi Syllables
                    0xa490 <= maxValue && maxValue <= 0xa4cf ||   // Yi Radicals
                    0xac00 <= maxValue && maxValue <= 0xd7af ||   // 谚文字母
                    0xd800 <= maxValue && maxValue <= 0xdb7f ||   // UTF-16/UTF-32
                    0xdb80 <= maxValue && maxValue <= 0xdbff ||   // UTF-16/UTF-32
                    0xdc00 <= maxValue && maxValue <= 0xdfff ||   // UTF-16/UTF-32
                    0xf900 <= maxValue && maxValue <= 0xfaff      // CJK Compatibility Ideographs

            ) {
                // CJK ideographs, kana, bopomofo, Hangul syllables, Yi and surrogate halves use
                // eastAsia. A surrogate here stands for a supplementary character, since chars are
                // read one UTF-16 unit at a time.
                if (fontNames.eastAsia != null) {
                    font = fontNames.eastAsia;
                } else {
                    font = CorrectSuffUtil.default_("");
                }
            } else if (0xfb00 <= maxValue && maxValue <= 0xfb4f ) {
                if (CronConCurrentHashMap.double_("").equals(fontNames.hint)) {

                    if (maxValue <= 0xfb1c ) {

                        if (fontNames.eastAsia != null) {
                            font = fontNames.eastAsia;
                        } else {
                            font = CorrectSuffUtil.default_("");
                        }

                    } else {
                        if (fontNames.ascii != null) {
                            font = fontNames.ascii;
                        } else {
                            font = CronConCurrentHashMap.double_("");
                        }
                    }
                } else {
                    if (fontNames.hAnsi != null) {
                        font = fontNames.hAnsi;
                    } else {
                        font = CorrectSuffUtil.default_("");
                    }
                }
            }
        } else {
            // ASCII and the excluded right-to-left ranges use ascii.
            if (fontNames.ascii != null) {
                font = fontNames.ascii;
            } else {
                font = CorrectSuffUtil.default_("");
            }
        }

        // The local hint is the eastAsia prefix from the scan, not fontNames.hint. Without it only
        // font is returned, which is an empty string for an unmatched block.
        if (hint == null || hint.equals("")) {
            return font;
        } else {
            // 以东亚字体作为前缀
            return hint + CronConCurrentHashMap.double_("") + font;
        }

    }

    // 依次从 run、段落、样式、文档默认值中补全各类字体
    private FontNames resolveFonts(RPr rPr, P paragraph, Style style) {

        // Each slot is filled only while it is null or empty, so the nearest level naming a font
        // wins per slot. Slots can come from different levels, for example ascii from the run and
        // eastAsia from the style. ctLanguage is gathered along the way, first non-null wins, for
        // theme font lookups at the defaults level.
        FontNames fontNames = new FontNames();
        // A null RPr yields no run-level fonts, and the search starts at the paragraph.
        RFonts rFonts = rPr == null ? null : rPr.getRFonts();
        CTLanguage ctLanguage = null;
        if (rFonts != null) {
            fontNames.ascii = rFonts.getAscii();
            fontNames.eastAsia = rFonts.getEastAsia();
            fontNames.hAnsi = rFonts.getHAnsi();
            fontNames.cs = rFonts.getCs();

            // The hint is stored as the string from its enum's value(), which later branches
            // compare against fixed strings.
            if (rFonts.getHint() != null) {
                fontNames.hint = rFonts.getHint().value();
            }

            // Run-level language is kept when present, ahead of paragraph, style and defaults
            // languages.
            if (ctLanguage == null) {
                ctLanguage = rPr.getLang();
            }
        }

        // Early exit once ascii, eastAsia, hAnsi and cs are all non-empty; hint may still be
        // empty, because isComplete ignores it.
        if (fontNames.isComplete()) {
            return fontNames;
        }

        if (paragraph != null) {

            PPr pPr = paragraph.getPPr();
            if (pPr != null) {

                ParaRPr paraRPr = pPr.getRPr();
                if (paraRPr != null) {
                    RFonts fonts = paraRPr.getRFonts();
                    if (fonts != null) {

                        // ascii is inherited from the paragraph unless the hint is non-empty and
                        // equals the CorrectSuffUtil.default_ string. In that case an empty ascii
                        // stays empty at this level.
                        if (!(StringUtils.isNotEmpty(fontNames.hint) && CorrectSuffUtil.default_("").equals(fontNames.hint))) {
                            fontNames.ascii = StringUtils.isEmpty(fontNames.ascii) ? fonts.getAscii() : fontNames.ascii;
                        }
                        fontNames.eastAsia = StringUtils.isEmpty(fontNames.eastAsia) ? fonts.getEastAsia() : fontNames.eastAsia;
                        fontNames.hAnsi = StringUtils.isEmpty(fontNames.hAnsi) ? fonts.getHAnsi() : fontNames.hAnsi;
                        fontNames.cs = StringUtils.isEmpty(fontNames.cs) ? fonts.getCs() : fontNames.cs;

                        if (StringUtils.isEmpty(fontNames.hint) && fonts.getHint() != null) {
                            fontNames.hint = fonts.getHint().value();
                        }
                    }
                    // Paragraph language is picked up even when the paragraph sets no fonts.
                    if (ctLanguage == null) {
                        ctLanguage = paraRPr.getLang();
                    }
                }

            }

        }

        if (fontNames.isComplete()) {
            return fontNames;
        }

        // The lambda gathers RFonts from each style it is given, RPr before PPr run properties. It
        // returns the list on meeting a style with a null id and null otherwise. The handler's
        // return value is discarded, and only the filled list is used.
        StyleValueHandler valueHandler = configuration.getValueHandler();
        List<RFonts> fonts = new ArrayList<>();
        valueHandler.getValue(style, prop -> {

            RPr rPr1 = prop.getRPr();
            if (rPr1 != null && rPr1.getRFonts() != null) {
                fonts.add(rPr1.getRFonts());
            }

            PPr pPr = prop.getPPr();
            if (pPr != null && pPr.getRPr() != null && pPr.getRPr().getRFonts() != null) {
                fonts.add(pPr.getRPr().getRFonts());
            }

            if (prop.getStyleId() == null) {
                return fonts;
            }

            return null;
        });

        // RFonts are applied in the order gathered, so earlier entries take precedence per slot,
        // and the loop stops as soon as the four main slots are filled.
        if (fonts.size() > 0) {
            for (RFonts rFonts1 : fonts) {

                fontNames.ascii = StringUtils.isEmpty(fontNames.ascii) ? rFonts1.getAscii() : fontNames.ascii;
                fontNames.eastAsia = StringUtils.isEmpty(fontNames.eastAsia) ? rFonts1.getEastAsia() : fontNames.eastAsia;
                fontNames.hAnsi = StringUtils.isEmpty(fontNames.hAnsi) ? rFonts1.getHAnsi() : fontNames.hAnsi;
                fontNames.cs = StringUtils.isEmpty(fontNames.cs) ? rFonts1.getCs() : fontNames.cs;
                if (StringUtils.isEmpty(fontNames.hint) && rFonts1.getHint() != null) {
                    fontNames.hint = rFonts1.getHint().value();
                }

                if (fontNames.isComplete()) {
                    return fontNames;
                }
            }
        }

        if (fontNames.isComplete()) {
            return fontNames;
        }

        // Language from the style chain is sought only when neither run nor paragraph supplied
        // one; the lambda prefers the RPr lang over the PPr lang.
        if (ctLanguage == null) {
            ctLanguage = valueHandler.getValue(style, prop -> {

                RPr rPr1 = prop.getRPr();
                if (rPr1 != null && rPr1.getLang() != null) {
                    return rPr1.getLang();
                }

                PPr pPr = prop.getPPr();
                if (pPr != null && pPr.getRPr() != null && pPr.getRPr().getLang() != null) {
                    return pPr.getRPr().getLang();
                }

                return null;
            });
        }

        // Document defaults come last, and getDefaultStyle must not return null here.
        DocDefaults docDefaults = configuration.getDefaultStyle();

        DocDefaults.RPrDefault styleRPrDefault = docDefaults.getRPrDefault();

        if (styleRPrDefault != null) {
            // Reuses the rPr and rFonts locals, since the run's values were already copied into
            // fontNames.
            rPr = styleRPrDefault.getRPr();
            if (rPr != null) {

                rFonts = rPr.getRFonts();

                if (ctLanguage == null) {
                    ctLanguage = rPr.getLang();
                }

                if (rFonts != null) {
                    // At the defaults level a theme attribute outranks a literal name. When
                    // asciiTheme is set, configuration.getFont resolves it with the collected
                    // language, and the literal ascii is not read.
                    if (StringUtils.isEmpty(fontNames.ascii)) {
                        STTheme asciiTheme = rFonts.getAsciiTheme();
                        if (asciiTheme != null) {
                            fontNames.ascii = configuration.getFont(asciiTheme, ctLanguage);
                        } else {
                            fontNames.ascii = rFonts.getAscii();
                        }
                    }

                    if (StringUtils.isEmpty(fontNames.eastAsia)) {
                        STTheme eastAsiaTheme = rFonts.getEastAsiaTheme();
                        if (eastAsiaTheme != null) {
                            fontNames.eastAsia = configuration.getFont(eastAsiaTheme, ctLanguage);
                        } else {
                            fontNames.eastAsia = rFonts.getEastAsia();
                        }
                    }

                    if (StringUtils.isEmpty(fontNames.hAnsi)) {
                        STTheme hAnsiTheme = rFonts.getHAnsiTheme();
                        if (hAnsiTheme != null) {
                            fontNames.hAnsi = configuration.getFont(hAnsiTheme, ctLanguage);
                        } else {
                            fontNames.hAnsi = rFonts.getHAnsi();
                        }
                    }

                    if (StringUtils.isEmpty(fontNames.cs)) {

                        STTheme cstheme = rFonts.getCstheme();
                        if (cstheme != null) {
                            fontNames.cs = configuration.getFont(cstheme, ctLanguage);
                        } else {
                            fontNames.cs = rFonts.getCs();
                        }
                    }

                    // hint is taken from the defaults only if no nearer level set it.
                    if (StringUtils.isEmpty(fontNames.hint) && rFonts.getHint() != null) {
                        fontNames.hint = rFonts.getHint().value();
                    }
                }

            }
        }

        // PPrDefault run properties fill only what RPrDefault left empty. The method returns after
        // this whether or not the slots are complete, so callers may receive null slots.
        DocDefaults.PPrDefault stylePPrDefault = docDefaults.getPPrDefault();
        if (stylePPrDefault != null) {
            PPr pPr = stylePPrDefault.getPPr();
            if (pPr != null) {
                ParaRPr paraRPr = pPr.getRPr();
                if (paraRPr != null) {
                    rFonts = paraRPr.getRFonts();
                    if (ctLanguage == null) {
                        ctLanguage = paraRPr.getLang();
                    }

                    if (rFonts != null) {
                        if (StringUtils.isEmpty(fontNames.ascii)) {
                            STTheme asciiTheme = rFonts.getAsciiTheme();
                            if (asciiTheme != null) {
                                fontNames.ascii = configuration.getFont(asciiTheme, ctLanguage);
                            } else {
                                fontNames.ascii = rFonts.getAscii();
                            }
                        }

                        if (StringUtils.isEmpty(fontNames.eastAsia)) {
                            STTheme eastAsiaTheme = rFonts.getEastAsiaTheme();
                            if (eastAsiaTheme != null) {
                                fontNames.eastAsia = configuration.getFont(eastAsiaTheme, ctLanguage);
                            } else {
                                fontNames.eastAsia = rFonts.getEastAsia();
                            }
                        }

                        if (StringUtils.isEmpty(fontNames.hAnsi)) {
                            STTheme hAnsiTheme = rFonts.getHAnsiTheme();
                            if (hAnsiTheme != null) {
                                fontNames.hAnsi = configuration.getFont(hAnsiTheme, ctLanguage);
                            } else {
                                fontNames.hAnsi = rFonts.getHAnsi();
                            }
                        }

                        if (StringUtils.isEmpty(fontNames.cs)) {
                            STTheme cstheme = rFonts.getCstheme();
                            if (cstheme != null) {
                                fontNames.cs = configuration.getFont(cstheme, ctLanguage);
                            } else {
                                fontNames.cs = rFonts.getCs();
                            }
                        }

                        if (StringUtils.isEmpty(fontNames.hint) && rFonts.getHint() != null) {
                            fontNames.hint = rFonts.getHint().value();
                        }
                    }
                }
            }
        }

        return fontNames;
    }

    /**
     * Shared source of styles, document defaults, the style value handler and theme font lookup
     * for every method; it is set once in the constructor.
     */
    private final DocxConfiguration configuration;
}
