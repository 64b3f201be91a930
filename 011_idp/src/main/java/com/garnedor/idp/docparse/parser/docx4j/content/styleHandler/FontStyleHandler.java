/*
 * Works out font name, bold, italic and size for a docx4j run from its own properties, its styles
 * and the document defaults, read through DocxConfiguration. findProperty serves bold, italic and
 * size: one extractor is applied to the run RPr, its character style, a given style and the
 * RPrDefault, and the first non-null value wins. Font names take another path: resolveFontNames
 * fills a FontNameSet level by level through applyRFonts and resolveThemeFonts until ascii and
 * eastAsia are set, changeFontName maps names through the fonts() table, and buildFontName joins
 * eastAsia and ascii. dealingWestFont picks one name from a prepared FontNameSet by the text's
 * characters.
 */
package com.garnedor.idp.docparse.parser.docx4j.content.styleHandler;

import com.garnedor.idp.docparse.parser.docx4j.DocxConfiguration;
import com.garnedor.idp.docparse.parser.docx4j.util.SetListItemLevelUtil;
import com.garnedor.idp.docparse.util.word.WordFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.docx4j.dml.BaseStyles;
import org.docx4j.dml.FontCollection;
import org.docx4j.dml.Theme;
import org.docx4j.openpackaging.parts.ThemePart;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTLanguage;
import org.docx4j.wml.DocDefaults;
import org.docx4j.wml.HpsMeasure;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.ParaRPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.RStyle;
import org.docx4j.wml.STTheme;
import org.docx4j.wml.Style;
import org.docx4j.wml.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link FontStyleHandler} 是用于处理文档实例中与字号、字体、字型有关的类。<br>
 * <br>
 *
 */
public class FontStyleHandler {

    /**
     * Supplies every style, the DocDefaults, the StyleValueHandler, the theme-font lookup and the
     * document whose theme part themeFontName reads.
     */
    private final DocxConfiguration configuration;

    private static final Pattern CHINESE_CHARACTER = Pattern.compile(SetListItemLevelUtil.while_(""));

    private static final Pattern SIGN = Pattern.compile(WordFooter.if_(""));

    private UnicodeRangeSet asciiUnicodeRange;

    private static final Logger log = LoggerFactory.getLogger(FontStyleHandler.class);

    /**
     * Builds a new HashMap on each call, so every changeFontName call rebuilds the table. Keys and
     * values come from the two util calls; as with any HashMap, a later put under an equal key
     * replaces the earlier value. The first block maps WordFooter.if_ strings to
     * SetListItemLevelUtil.while_ strings, the second block maps the other way round.
     */
    public static Map<String, String> fonts(){
        Map<String, String> fontMap = new HashMap<>();
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        fontMap.put(WordFooter.if_(""), SetListItemLevelUtil.while_(""));
        // This entry's value is empty, so changeFontName turns a matching name into an empty
        // string rather than into another name.
        fontMap.put(WordFooter.if_(""), "");
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        fontMap.put(SetListItemLevelUtil.while_(""), WordFooter.if_(""));
        return fontMap;
    }

    /**
     * 构造方法<br>
     * 为 {@code FontStyleHandler} 提供 {@link DocxConfiguration}。
     * 
     * @param configuration {@link DocxConfiguration}
     */
    public FontStyleHandler(DocxConfiguration configuration) {
        this.configuration = configuration;
        this.asciiUnicodeRange = new UnicodeRangeSet();
    }

    /**
     * 获取字体名称。
     * 
     * @param text 文本
     * @param run 文档实例对象片段
     * @param paragraph 文档实例对象片段所属的段落
     * @param style 文档实例对象片段的样式
     * @return 字体名称
     */
    public String handleFontName(Text text, R run, P paragraph, Style style) {
        // getRPr may be null; resolveFontNames then skips every run-level step and starts from the
        // paragraph.
        RPr rPr = run.getRPr();
        return buildFontName(text.getValue(), rPr, paragraph, style);
    }

    /**
     * Returns the first non-null value fun yields, searching the run's RPr, the character style
     * named by its rStyle, defaultStyle, and finally the RPrDefault RPr; null when no level has
     * it. Because the first hit wins, an explicit run-level value, even false, hides anything set
     * in styles. fun receives RPr objects and must return null to mean not set so the search goes
     * on.
     */
    private <V> V findProperty(R run, P paragraph, Style defaultStyle, Function<Object, V> fun) {
        // 初始化一个空的变量v
        V v = null;
        // 获取运行样式对象
        RPr rPr = run.getRPr();

        if (rPr != null) {
            v = fun.apply(rPr);
            if (v != null) {
                return v;
            }

            RStyle rStyle = rPr.getRStyle();
            if (rStyle != null) {
                String rStyleId = rStyle.getVal();
                // An rStyle id the configuration does not know yields null and is skipped, so the
                // search falls through to defaultStyle.
                Style charStyle = configuration.getStyle(rStyleId);
                if (charStyle != null) {
                    v = styleProperty(charStyle, fun);
                    if (v != null) {
                        return v;
                    }
                }
            }
        }

        // Reached when the run has no RPr, or neither it nor its character style set the property;
        // defaultStyle is passed as the caller gave it, possibly null, and its handling is up to
        // StyleValueHandler.getValue.
        v = styleProperty(defaultStyle, fun);
        if (v != null) {
            return v;
        }
        // 获取DocDefaults
        DocDefaults docDefaults = configuration.getDefaultStyle();
        if (docDefaults != null) {
            // 获取RPrDefault并尝试从中获取RPr对象
            DocDefaults.RPrDefault rPrDefault = docDefaults.getRPrDefault();
            // Only the RPrDefault is consulted here; unlike applyDocDefaultFonts, the PPrDefault
            // paragraph RPr is not part of this chain.
            if (rPrDefault != null && rPrDefault.getRPr() != null) {
                v = fun.apply(rPrDefault.getRPr());
                if (v != null) {
                    return v;
                }
            }
        }

        return null;
    }

    /**
     * Asks the StyleValueHandler for a value of style through a lambda that applies fun to a
     * style's own RPr and gives null when that RPr is missing or lacks the property; whatever
     * getValue returns is handed back unchanged.
     */
    private <V> V styleProperty(Style style, Function<Object, V> fun) {
        return configuration.getValueHandler().getValue(style, tStyle -> {
            RPr rPr = tStyle.getRPr();
            if (rPr != null) {
                V value = fun.apply(rPr);
                if (value != null) {
                    return value;
                }
            }
            return null;
        });
    }

    /**
     * Resolves w:b through findProperty. BooleanDefaultTrue.isVal counts an element without a val
     * attribute as true. When no level sets it the result is false, so the Boolean return is never
     * null.
     */
    public Boolean handleFontBold(R run, P paragraph, Style defaultStyle) {
        Boolean isBold = findProperty(run, paragraph, defaultStyle, obj -> {
            if (obj instanceof RPr) {
                BooleanDefaultTrue b = ((RPr) obj).getB();
                if (b != null) {
                    return b.isVal();
                }
            }
            return null;
        });
        return isBold != null && isBold;
    }

    /**
     * Same lookup as handleFontBold but for w:i; false when no level sets it.
     */
    public Boolean handleFontItalic(R run, P paragraph, Style defaultStyle) {
        Boolean i = findProperty(run, paragraph, defaultStyle, obj -> {
            if (obj instanceof RPr) {
                BooleanDefaultTrue b = ((RPr) obj).getI();
                if (b != null) {
                    return b.isVal();
                }
            }
            return null;
        });
        return i != null && i;
    }

    /**
     * Returns the size in half-points as stored in w:sz, so a sz of 24 gives 24, which is 12 pt. A
     * null style is replaced by the Normal style for the defaultStyle step of findProperty.
     */
    public int handleFontSize(R run, P paragraph, Style style) {
        Style firstStyle;
        if (style == null) {
            Style normalStyle = configuration.getNormalStyle();
            firstStyle = normalStyle;
        } else {
            firstStyle = style;
        }

        Integer size = findProperty(run, paragraph, firstStyle, obj -> {
            if (obj instanceof RPr) {
                HpsMeasure sz = ((RPr) obj).getSz();
                if (sz != null) {
                    return sz.getVal().intValue();
                }
            }
            return null;
        });

        // szCs is searched over the whole chain only when no level has sz, so a style's sz beats a
        // run's own szCs.
        if (size == null) {
            size = findProperty(run, paragraph, firstStyle, obj -> {
                if (obj instanceof RPr) {
                    HpsMeasure szCs = ((RPr) obj).getSzCs();
                    if (szCs != null) {
                        return szCs.getVal().intValue();
                    }
                }
                return null;
            });
        }
        // 20 half-points, i.e. 10 pt, when neither sz nor szCs is found anywhere.
        return size == null
                ? 20
                : size;
    }

    /**
     * 字体名称映射。
     * @param fontName
     * @return
     */
    public FontNameSet changeFontName(FontNameSet fontName) {
        // Matching is exact and case-sensitive through equals, and null or empty slots are
        // skipped; the passed FontNameSet is changed in place and the same object is returned.
        Map<String, String> fontMap = fonts();
        //如果fontMap里存在相同的的字体就设置为fontMap里的值
        for (Map.Entry<String, String> entry : fontMap.entrySet()) {
            if (StringUtils.isNotEmpty(fontName.ascii) && entry.getKey().equals(fontName.ascii)) {
                fontName.ascii=entry.getValue();
            }
            if (StringUtils.isNotEmpty(fontName.eastAsia) && entry.getKey().equals(fontName.eastAsia)) {
                fontName.eastAsia=entry.getValue();
            }
            if (StringUtils.isNotEmpty(fontName.hAnsi) && entry.getKey().equals(fontName.hAnsi)) {
                fontName.hAnsi=entry.getValue();
            }
            if (StringUtils.isNotEmpty(fontName.cs) && entry.getKey().equals(fontName.cs)) {
                fontName.cs=entry.getValue();
            }
        }
        return fontName;
    }

    /**
     * Same as handleFontName, except that the caller supplies the text as a String and passes the
     * run, whose RPr drives the result.
     */
    public String handleFontName1(String text, R cloneRun, P paragraph, Style style) {
        return buildFontName(text,cloneRun.getRPr(),paragraph,style);
    }

    /**
     * Result is the mapped eastAsia, then the SetListItemLevelUtil.while_ string, then the mapped
     * ascii. StringBuilder writes a null slot as the text null, which happens when no level named
     * that slot.
     */
    private String buildFontName(String text, RPr rPr, P paragraph, Style style) {
        FontNameSet fontNameSet = resolveFontNames(rPr, paragraph, style);
        FontNameSet fontName = changeFontName(fontNameSet);
        return new StringBuilder().insert(0, fontName.eastAsia)
                .append(SetListItemLevelUtil.while_(""))
                .append(fontName.ascii)
                .toString();
    }

    /**
     * Fills one FontNameSet level by level and stops as soon as ascii and eastAsia are both known;
     * slots are only filled while empty, so the earliest level naming a slot wins. Order: the
     * run's rFonts, then its character style or the rFonts theme references, then the paragraph
     * style or the Normal style, then DocDefaults. The set may still be incomplete after the last
     * level.
     */
    private FontNameSet resolveFontNames(RPr rPr, P paragraph, Style style) {
        FontNameSet fontNameSet = new FontNameSet();
        RFonts rFonts = rPr == null ? null : rPr.getRFonts();
        CTLanguage lang = null;
        PPr pPr = null;

        // A run without its own rFonts consults neither its character style nor its lang; lang
        // stays null and later steps look one up themselves.
        if (rFonts != null) {
            if (applyRFonts(rFonts, fontNameSet)) {
                return fontNameSet;
            }

            // lang is read only here; it lets configuration.getFont pick a theme font for the
            // run's language in later steps.
            lang = rPr.getLang();

            RStyle rStyle = rPr.getRStyle();
            // With a character style, that style's fonts are searched and the run's own theme
            // attributes are not resolved at this step.
            if (rStyle != null) {
                Style rStyleObj = configuration.getStyle(rStyle.getVal());
                checkStyleFonts(rStyleObj, lang, fontNameSet);
            } else {
                resolveThemeFonts(rFonts, lang, fontNameSet);
            }

            if (fontNameSet.hasAsciiAndEastAsia()) {
                return fontNameSet;
            }
        }

        if (paragraph != null) {
            pPr = paragraph.getPPr();
            // Without paragraph properties only the Normal style is tried; a partial result falls
            // through to DocDefaults.
            if (pPr == null) {
                if (this.checkNormalStyleFonts(lang, fontNameSet)) {
                    return fontNameSet;
                }
            }
            else {
                PPrBase.PStyle pStyle = pPr.getPStyle();
                // No paragraph style but run fonts present: the Normal style goes first, and the
                // run's theme attributes are resolved only if it does not complete the set.
                if (pStyle == null && rFonts != null) {
                    if (!checkNormalStyleFonts(lang, fontNameSet)) {
                        resolveThemeFonts(rFonts, lang, fontNameSet);
                    }
                } else if (pStyle != null) {
                    checkStyleFonts(configuration.getStyle(pStyle.getVal()), lang, fontNameSet);
                } else if (checkNormalStyleFonts(lang, fontNameSet)) {
                    return fontNameSet;
                }

                if (fontNameSet.hasAsciiAndEastAsia()) {
                    return fontNameSet;
                }
            }
        }

        // Last level; its boolean result is ignored because the caller returns the set whether or
        // not it is complete.
        applyDocDefaultFonts(lang, fontNameSet);

        return fontNameSet;
    }

    /**
     * 获取文字字体
     *
     * @param js         文本
     * @param fontNames  {@link FontNameSet}
     * @return 文字字体
     */
    public static String dealingWestFont(String js, FontNameSet fontNames) {
        String fontName = "";

        char ch;
        String eastAsiaStr = "";

        if(js==null || js.length() == 0) {
            return WordFooter.if_("");
        }

        // ch starts as the first character and keeps it only if no character passes the test in
        // the loop below.
        ch = js.charAt(0);

        // ASCII letters, digits, DEL and anything below the exclamation mark (space, controls)
        // become ch; any other character, punctuation or non-ASCII, marks the text as mixed and
        // copies eastAsia once. After that the next qualifying character ends the loop. With
        // eastAsia X, two CJK characters followed by ab set eastAsiaStr to X, then a becomes ch
        // and breaks.
        boolean hasnArea = false;
        for(int i = 0; i < js.length(); i++) {
            char na = js.charAt(i);
            if((na < '!' || (na > '/' && na < ':') || (na > '@' && na < '[') || (na > '`' && na < '{') || na == '\u007F')) {
                ch = na;
                // With a null or empty eastAsia the loop never breaks, so ch ends as the last
                // qualifying character.
                if(StringUtils.isNotEmpty(eastAsiaStr)) {
                    break;
                }
            }
            else {
                if(!hasnArea) {
                    eastAsiaStr = fontNames.eastAsia;
                    hasnArea = true;
                }
            }
        }

        // Every character the loop can pick is at most U+007F, so the non-ASCII branches run only
        // when no character qualified and ch is still the first one. ch up to U+007F, or in the
        // Hebrew, Arabic, Syriac, Thaana or Arabic presentation blocks, takes the final else and
        // uses ascii. A non-ASCII ch outside every listed block, such as U+0500, leaves fontName
        // empty.
        if((ch > '\u007F') && !(('\u0590' <= ch && ch <= '\u05FF')
                || ('\u0600' <= ch && ch <= '\u06FF')
                || ('\u0700' <= ch && ch <= '\u074F')
                || ('\u0750' <= ch && ch <= '\u077F')
                || ('\u0780' <= ch && ch <= '\u07BF')
                || ('\uFB50' <= ch && ch <= '\uFDFF')
                || ('\uFE70' <= ch && ch <= '\uFEFE'))) {
            // U+00A0 to U+00FF is decided only when hint equals the WordFooter.if_ string; with
            // any other hint fontName stays empty.
            if ('\u00A0' <= ch && ch <= '\u00FF') {
                if (WordFooter.if_("").equals(fontNames.hint)) {

                    if(ch == '\u00A1'
                            || ch == '\u00A4'
                            || ch == '\u00A7'
                            || ch == '\u00A8'
                            || ch == '\u00AA'
                            || ch == '\u00AD'
                            || ch == '\u00AF'
                            || ch == '\u00D7'
                            || ch == '\u00F7'
                            || ch == '\u00FC'
                            || ('\u00B0' <= ch && ch <= '\u00B4')
                            || ('\u00B6' <= ch && ch <= '\u00BA')
                            || ('\u00BC' <= ch && ch <= '\u00BF')
                            || ('\u00E0' <= ch && ch <= '\u00E1')
                            || ('\u00E8' <= ch && ch <= '\u00EA')
                            || ('\u00EC' <= ch && ch <= '\u00ED')
                            || ('\u00F2' <= ch && ch <= '\u00F3')
                            || ('\u00F9' <= ch && ch <= '\u00FA')){

                        // This return skips the eastAsiaStr prefix at the end, giving the bare
                        // eastAsia name.
                        if(fontNames.eastAsia != null) {return fontNames.eastAsia;}
                        else {fontName = SetListItemLevelUtil.while_("");}
                    }
                    else {
                        if(fontNames.hAnsi != null) {fontName = fontNames.hAnsi;}
                        else {fontName = WordFooter.if_("");}
                    }
                }
            }
            else if (('\u0100' <= ch && ch <= '\u017f') // Latin Extended-A
                    || ('\u0180' <= ch && ch <= '\u024f') // Latin Extended-B
                    || ('\u0250' <= ch && ch <= '\u02af') // IPA Extensions
                    || ('\u1e00' <= ch && ch <= '\u1eff')) { // Latin Extended Additional

                // Latin Extended and IPA characters always take hAnsi, whatever the hint.
                if(fontNames.hAnsi != null) {fontName = fontNames.hAnsi;}
                else {fontName = SetListItemLevelUtil.while_("");}
            }
            else if (('\u02b0' <= ch && ch <= '\u02ff') // Spacing Modifier Letters
                    || ('\u0300' <= ch && ch <= '\u036f') // Combining Diacritical Marks
                    || ('\u0370' <= ch && ch <= '\u037f') // Greek
                    || ('\u0400' <= ch && ch <= '\u04ff')) { // Cyrillic


                if(fontNames.hint != null) {fontName = fontNames.hint;}
                else {fontName = WordFooter.if_("");}
            }
            else if (('\u1100' <= ch && ch <= '\u11ff') // Hangul Jamo
                    || ('\uFE30' <= ch && ch <= '\uFE4F') // CJK Compatibility Forms
                    || ('\uFE50' <= ch && ch <= '\uFE6f') // Small Form Variants
                    || ('\uFF00' <= ch && ch <= '\uFFef')) { // Halfwidth and Fullwidth Forms

                // Hangul Jamo, compatibility, small and full-width forms always take eastAsia.
                if(fontNames.eastAsia != null) {fontName = fontNames.eastAsia;}
                else {fontName = SetListItemLevelUtil.while_("");}
            }
            else if (('\u2000' <= ch && ch <= '\u206f') // General Punctuation
                    || ('\u2070' <= ch && ch <= '\u209f') // Superscripts and Subscripts
                    || ('\u20a0' <= ch && ch <= '\u20cf') // Currency Symbols
                    || ('\u20d0' <= ch && ch <= '\u20ff') // Combining Marks for Symbols
                    || ('\u2100' <= ch && ch <= '\u214f') // Letterlike Symbols
                    || ('\u2150' <= ch && ch <= '\u218f') // Number Forms
                    || ('\u2190' <= ch && ch <= '\u21ff') // Arrows
                    || ('\u2200' <= ch && ch <= '\u22ff') // Mathematical Operators
                    || ('\u2300' <= ch && ch <= '\u23ff') // Miscellaneous Technical
                    || ('\u2400' <= ch && ch <= '\u243f') // Control Pictures
                    || ('\u2440' <= ch && ch <= '\u245f') // Optical Character Recognition
                    || ('\u2460' <= ch && ch <= '\u24ff') // Enclosed Alphanumerics
                    || ('\u2500' <= ch && ch <= '\u257f') // Box Drawing
                    || ('\u2580' <= ch && ch <= '\u259f') // Block Elements
                    || ('\u25a0' <= ch && ch <= '\u25ff') // Geometric Shapes
                    || ('\u2600' <= ch && ch <= '\u26ff') // Miscellaneous Symbols
                    || ('\u2700' <= ch && ch <= '\u27bf') // Dingbats
                    || ('\u2e80' <= ch && ch <= '\u2eff') // CJK Radicals Supplement
                    || ('\ue000' <= ch && ch <= '\uf8ff')) { // Private Use Area

                // Symbols, punctuation and private-use characters take eastAsia only when hint
                // equals the WordFooter.if_ string; otherwise fontName becomes the WordFooter.if_
                // string itself.
                if (WordFooter.if_("").equals(fontNames.hint)) {

                    if(fontNames.eastAsia != null) {fontName = fontNames.eastAsia;}
                    else {fontName = SetListItemLevelUtil.while_("");}
                }
                else {
                    fontName = WordFooter.if_("");
                }
            }
            else if (('\u2f00' <= ch && ch <= '\u2fdf') // Kangxi Radicals
                    || ('\u2ff0' <= ch && ch <= '\u2fff') // Ideographic Description Characters
                    || ('\u3000' <= ch && ch <= '\u303f') // CJK Symbols and Punctuation
                    || ('\u3040' <= ch && ch <= '\u309f') // Hiragana
                    || ('\u30a0' <= ch && ch <= '\u30ff') // Katakana
                    || ('\u3100' <= ch && ch <= '\u312f') // Bopomofo
                    || ('\u3130' <= ch && ch <= '\u318f') // Hangul Compatibility Jamo
                    || ('\u3190' <= ch && ch <= '\u319f') // Kanbun
                    || ('\u3200' <= ch && ch <= '\u32ff') // Enclosed CJK Letters and Months
                    || ('\u3300' <= ch && ch <= '\u33ff') // CJK Compatibility
                    || ('\u3400' <= ch && ch <= '\u4dbf') // CJK Unified Ideographs Extension A
                    || ('\u4e00' <= ch && ch <= '\u9faf') // CJK Unified Ideographs
                    || ('\ua000' <= ch && ch <= '\ua48F') // Yi Syllables
                    || ('\ua490' <= ch && ch <= '\ua4cf') // Yi Radicals
                    || ('\uac00' <= ch && ch <= '\ud7af') // Hangul Syllables
                    || ('\udb80' <= ch && ch <= '\udbff') // High Private Use Surrogates
                    || ('\udc00' <= ch && ch <= '\udfff') // Low Surrogates
                    || ('\uD800' <= ch && ch <= '\uDB7F') // High Surrogates
                    || ('\uf900' <= ch && ch <= '\ufaff')) { // CJK Compatibility Ideographs

                // CJK ideographs, kana, Hangul syllables and surrogate halves always take
                // eastAsia, falling back to the while_ string when it is null.
                if(fontNames.eastAsia != null) {fontName = fontNames.eastAsia;}
                else {fontName = SetListItemLevelUtil.while_("");}
            }
            else if ('\ufb00' <= ch && ch <= '\ufb4f') {
                // U+FB00 to U+FB4F: with the matching hint, U+FB1C and below use eastAsia and the
                // rest ascii; with any other hint hAnsi.
                if (WordFooter.if_("").equals(fontNames.hint)) {
                    if (ch <= '\ufb1c') {
                        if(fontNames.eastAsia != null) {fontName = fontNames.eastAsia;}
                        else {fontName = SetListItemLevelUtil.while_("");}
                    }
                    else {
                        if(fontNames.ascii != null) {fontName = fontNames.ascii;}
                        else {fontName = WordFooter.if_("");}
                    }
                }
                else {
                    if(fontNames.hAnsi != null) {fontName = fontNames.hAnsi;}
                    else {fontName = SetListItemLevelUtil.while_("");}
                }
            }
        }
        else {
            if(fontNames.ascii != null) {fontName = fontNames.ascii;}
            else {fontName = SetListItemLevelUtil.while_("");}
        }

        // Mixed text returns eastAsia, the WordFooter.if_ string and fontName; with eastAsia X and
        // ascii Y, two CJK characters followed by ab give X, that string, then Y.
        if(eastAsiaStr == null || eastAsiaStr.equals("")) {
            return fontName;
        }
        else {
            return new StringBuilder().insert(0, eastAsiaStr).append(WordFooter.if_("")).append(fontName).toString();
        }
    }


    private String filterChars(String text) {
        StringBuilder filteredText = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if ((ch < '!' || (ch > '/' && ch < ':') || (ch > '@' && ch < '[') || (ch > '`' && ch < '{') || ch == '\u007F')) {
                filteredText.append(ch);
            }
        }
        return filteredText.toString();
    }

    /**
     * 检查 Normal 样式是否有指定的字体
     *
     * @param lang
     * @param fontNameSet
     * @return
     */
    private boolean checkNormalStyleFonts(CTLanguage lang, FontNameSet fontNameSet) {
        Style style = configuration.getNormalStyle();
        if (style == null) {
            return false;
        }
        StyleValueHandler styleValueHandler = configuration.getValueHandler();

        // A missing lang is looked up through the value handler from the style's RPr, then its PPr
        // RPr; the reassignment stays local to this call and does not reach the caller.
        if (lang == null) {
            lang = styleValueHandler.getValue(
                    style, tStyle -> {
                        RPr rPr = tStyle.getRPr();
                        if (rPr != null && rPr.getLang() != null) {
                            return rPr.getLang();
                        }
                        PPr pPr = tStyle.getPPr();
                        return pPr != null && pPr.getRPr() != null && pPr.getRPr().getLang() != null
                                ? pPr.getRPr().getLang() : null;
                    });
        }

        RPr rPr = style.getRPr();
        if (rPr != null) {
            RFonts rFonts = rPr.getRFonts();
            // Short-circuit: theme references are resolved only when explicit names leave the set
            // incomplete.
            if (rFonts != null && (applyRFonts(rFonts, fontNameSet) || resolveThemeFonts(rFonts, lang, fontNameSet))) {
                return true;
            }
        }

        PPr pPr = style.getPPr();
        if (pPr != null && pPr.getRPr() != null && pPr.getRPr().getRFonts() != null) {
            return applyRFonts(pPr.getRPr().getRFonts(), fontNameSet) || resolveThemeFonts(pPr.getRPr().getRFonts(), lang, fontNameSet);
        }
        return false;
    }

    /**
     * 检查所有文档样式(包括父级)是否有指定的字体
     *
     * @param style
     * @param lang
     * @param fontNameSet
     * @return
     */
    private boolean checkStyleFonts(Style style, CTLanguage lang, FontNameSet fontNameSet) {
        // Collects the RFonts of each style getValue hands to the lambda, RPr before PPr RPr, then
        // feeds them in that order to applyRFonts and resolveThemeFonts until the set is complete.
        // The lambda returns the list only for a style with a null id and null otherwise; the
        // output that matters is the side-filled rFontsList. Partial fills from an earlier entry
        // stay, so later entries only supply still-empty slots.
        StyleValueHandler styleValueHandler = configuration.getValueHandler();
        List<RFonts> rFontsList = new ArrayList<>();
        styleValueHandler.getValue(style, tStyle -> {
            RPr rPr = tStyle.getRPr();
            if (rPr != null && rPr.getRFonts() != null) {
                rFontsList.add(rPr.getRFonts());
            }
            PPr pPr = tStyle.getPPr();
            if (pPr != null && pPr.getRPr() != null && pPr.getRPr().getRFonts() != null) {
                rFontsList.add(pPr.getRPr().getRFonts());
            }
            if (tStyle.getStyleId() == null) {
                return rFontsList;
            }
            return null;
        });
        if (!rFontsList.isEmpty()) {
            for (RFonts rFonts : rFontsList) {
                if (applyRFonts(rFonts, fontNameSet) || resolveThemeFonts(rFonts, lang, fontNameSet)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies each explicit name only into a slot that is null or empty, keeping names set by
     * earlier, more specific levels; hint is stored as the STHint's string value. Returns whether
     * ascii and eastAsia are now both non-empty.
     */
    private boolean applyRFonts(RFonts rFonts, FontNameSet fontNameSet) {
        fontNameSet.ascii = StringUtils.isEmpty(fontNameSet.ascii) ? rFonts.getAscii() : fontNameSet.ascii;
        fontNameSet.eastAsia = StringUtils.isEmpty(fontNameSet.eastAsia) ? rFonts.getEastAsia() : fontNameSet.eastAsia;
        fontNameSet.hAnsi = StringUtils.isEmpty(fontNameSet.hAnsi) ? rFonts.getHAnsi() : fontNameSet.hAnsi;
        fontNameSet.cs = StringUtils.isEmpty(fontNameSet.cs) ? rFonts.getCs() : fontNameSet.cs;
        fontNameSet.hint = StringUtils.isEmpty(fontNameSet.hint) && rFonts.getHint() != null ? rFonts.getHint().value() : fontNameSet.hint;
        return fontNameSet.hasAsciiAndEastAsia();
    }

    /**
     * For each of the four theme attributes that is present while its slot is still empty, asks
     * configuration.getFont for the theme and language, then falls back to themeFontName from the
     * theme part. hint is never touched, and a slot stays null when both lookups fail.
     */
    private boolean resolveThemeFonts(RFonts rFonts, CTLanguage language, FontNameSet fontNameSet) {
        STTheme asciiTheme = rFonts.getAsciiTheme();
        if (asciiTheme != null && StringUtils.isEmpty(fontNameSet.ascii)) {
            fontNameSet.ascii = configuration.getFont(asciiTheme, language);
            if (fontNameSet.ascii == null) {
                fontNameSet.ascii = themeFontName(asciiTheme);
            }
        }
        STTheme eastAsiaTheme = rFonts.getEastAsiaTheme();
        if (eastAsiaTheme != null && StringUtils.isEmpty(fontNameSet.eastAsia)) {
            fontNameSet.eastAsia = configuration.getFont(eastAsiaTheme, language);
            if (fontNameSet.eastAsia == null) {
                fontNameSet.eastAsia = themeFontName(eastAsiaTheme);
            }
        }
        STTheme hAnsiTheme = rFonts.getHAnsiTheme();
        if (hAnsiTheme != null && StringUtils.isEmpty(fontNameSet.hAnsi)) {
            fontNameSet.hAnsi = configuration.getFont(hAnsiTheme, language);
            if (fontNameSet.hAnsi == null) {
                fontNameSet.hAnsi = themeFontName(hAnsiTheme);
            }
        }
        STTheme csTheme = rFonts.getCstheme();
        if (csTheme != null && StringUtils.isEmpty(fontNameSet.cs)) {
            fontNameSet.cs = configuration.getFont(csTheme, language);
            if (fontNameSet.cs == null) {
                fontNameSet.cs = themeFontName(csTheme);
            }
        }
        return fontNameSet.hasAsciiAndEastAsia();
    }

    /**
     * 在文档样式找不到字体，应用文档默认样式的字体
     *
     * @param lang
     * @param fontNameSet
     * @return
     */
    private boolean applyDocDefaultFonts(CTLanguage lang, FontNameSet fontNameSet) {
        StyleValueHandler styleValueHandler = configuration.getValueHandler();
        ParaRPr paraRPr;
        PPr pPr;
        DocDefaults.PPrDefault pPrDefault;
        RFonts rFonts;
        RPr rPr;
        DocDefaults.RPrDefault rPrDefault;
        DocDefaults docDefaults = configuration.getDefaultStyle();
        if (docDefaults != null) {
            rPrDefault = docDefaults.getRPrDefault();
            if (rPrDefault != null) {
                rPr = rPrDefault.getRPr();
                if (rPr != null) {
                    rFonts = rPr.getRFonts();
                    if (lang == null) {
                        lang = rPr.getLang();
                    }
                    if (rFonts != null) {
                        if (applyRFonts(rFonts, fontNameSet) || resolveThemeFonts(rFonts, lang, fontNameSet)) {
                            return true;
                        }
                    }
                }
            }
            pPrDefault = docDefaults.getPPrDefault();
            if (pPrDefault != null) {
                pPr = pPrDefault.getPPr();
                if (pPr != null) {
                    paraRPr = pPr.getRPr();
                    if (paraRPr != null) {
                        rFonts = paraRPr.getRFonts();
                        if (lang == null) {
                            lang = paraRPr.getLang();
                        }
                        if (rFonts != null) {
                            return applyRFonts(rFonts, fontNameSet) || resolveThemeFonts(rFonts, lang, fontNameSet);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps a theme slot to a typeface from the document theme's font scheme: major or minor by the
     * constant, latin for ascii and hAnsi, cs for bidi. East Asian slots use the ea typeface
     * unless blank, then the first per-script font whose script equals the WordFooter.if_ string.
     * Any other value, a missing theme part or scheme, or an exception gives null.
     */
    private String themeFontName(STTheme theme) {
        try {
            ThemePart themePart = this.configuration.getDocument().getThemePart();
            List<FontCollection.Font> fonts = null;
            if (themePart != null && themePart.getJaxbElement() != null) {
                BaseStyles.FontScheme fontScheme = ((Theme)themePart.getJaxbElement()).getThemeElements() != null ? ((Theme)themePart.getJaxbElement()).getThemeElements().getFontScheme() : null;
                if (fontScheme != null) {
                    if (theme != null) {
                        if (theme == STTheme.MAJOR_ASCII || theme == STTheme.MAJOR_H_ANSI) {
                            return fontScheme.getMajorFont().getLatin().getTypeface();
                        }

                        if (theme == STTheme.MAJOR_BIDI) {
                            return fontScheme.getMajorFont().getCs().getTypeface();
                        }

                        if (theme == STTheme.MINOR_ASCII || theme == STTheme.MINOR_H_ANSI) {
                            return fontScheme.getMinorFont().getLatin().getTypeface();
                        }

                        if (theme == STTheme.MINOR_BIDI) {
                            return fontScheme.getMinorFont().getCs().getTypeface();
                        }

                        if (theme == STTheme.MAJOR_EAST_ASIA) {
                            String name = fontScheme.getMajorFont().getEa().getTypeface();
                            if (!StringUtils.isBlank(name)) {
                                return name;
                            }

                            fonts = fontScheme.getMajorFont().getFont();
                        } else if (theme == STTheme.MINOR_EAST_ASIA) {
                            String name = fontScheme.getMinorFont().getEa().getTypeface();
                            if (!StringUtils.isBlank(name)) {
                                return name;
                            }

                            fonts = fontScheme.getMinorFont().getFont();
                        }
                    }


                    // fonts is set only for the two east-asian themes whose ea typeface was blank.
                    if (fonts != null) {
                        for (FontCollection.Font f : fonts) {
                            if (WordFooter.if_("").equals(f.getScript())) {
                                return f.getTypeface();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A null majorFont, minorFont or latin, cs or ea element throws above and ends here as
            // a logged error, with null returned.
            log.error(SetListItemLevelUtil.while_(""), e);
        }

        return null;
    }

    /**
     * 字体范围集，用于判断字符所属的字体集合。
     *
     */
    public static class UnicodeRangeSet {


        /**
         * Inclusive code-point ranges; inRange is true when any one of them contains the value.
         */
        private List<UnicodeRange> ranges;

        @SuppressWarnings("unused")
        private List<Integer> extraCodes;

        /**
         * Ranges in decimal: 0 to 127 is ASCII, 1424 to 1983 is U+0590 to U+07BF, 64336 to 65023
         * is U+FB50 to U+FDFF and 65136 to 65278 is U+FE70 to U+FEFE, the same blocks
         * dealingWestFont sends to the ascii font.
         */
        public UnicodeRangeSet() {
            ranges = new ArrayList<UnicodeRange>();
            ranges.add(new UnicodeRange(0, 127));
            ranges.add(new UnicodeRange(1424, 1983));
            ranges.add(new UnicodeRange(64336, 65023));
            ranges.add(new UnicodeRange(65136, 65278));
        }

        /**
         * 判断某个字符是否属于该字体范围集。
         *
         * @param c char
         * @return 是否在集合中
         */
        public boolean inRange(int c) {
            // Linear scan over the ranges; 1500 falls in the second range, while 200 falls in none
            // and gives false.
            for (UnicodeRange unicodeRange : ranges) {
                if (unicodeRange.min <= c && unicodeRange.max >= c) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Both bounds are inclusive, since inRange compares with less-or-equal and greater-or-equal.
     */
    private static class UnicodeRange {

        private int min;

        private int max;

        UnicodeRange(int min, int max) {
            this.min = min;
            this.max = max;
        }
    }
}
