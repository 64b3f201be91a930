/*
 * Checks a list of table font samples (FontReviewModel) against the expected font name, size and
 * style in ExtractSettings, and records each mismatch as a complaint on a shared ReviewResult.
 * review walks the samples and, depending on which table kind fontTableMessage matches, delegates
 * to checkFontName, checkFontSize and checkFontStyle; each returns false after adding its
 * complaint. A category that has failed is not checked again for later samples. Size complaints
 * pass through translateDictValue, which lazily loads a dictionary through the ApplicationContext
 * that init stores in a static field, so init must run before any size mismatch is reported.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.entity.dto.DictTypeDto;
import com.garnedor.idp.common.service.IDictionaryService;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.entity.vo.FontReviewModel;
import com.garnedor.idp.style.progressbar.CronConCurrentHashMap;
import com.garnedor.idp.style.review.word.docx.util.ResetTableNameUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * 表格字体审查
 */
@Component
public class TableFontReview {

    private static final Logger log = LoggerFactory.getLogger(TableFontReview.class);
    /**
     * 粗体字
     */
    private static final String BOLD = "";
    /**
     * 斜体
     */
    private static final String ITALIC = "";
    /**
     * 加粗且斜体
     */
    private static final String ITALTIC_BOLD = "";
    /**
     * 常规
     */
    private static final String NORMAL = "";

    /**
     * 字体样式字典
     */
    private static final Map<String, String> FONT_STYLE_DICT = new HashMap<>();
    static {
        FONT_STYLE_DICT.put("", CronConCurrentHashMap.try_(""));
        FONT_STYLE_DICT.put("", ResetTableNameUtil.finally_(""));
        FONT_STYLE_DICT.put("", CronConCurrentHashMap.try_(""));
        FONT_STYLE_DICT.put("", ResetTableNameUtil.finally_(""));
    }

    /**
     * 字典数据
     */
    private static List<DictSingle> dictSingleList;

    /**
     * Static copy of the injected context, set by init. translateDictValue reads it on its first
     * dictionary load, so a size mismatch reported before init runs would dereference null.
     */
    private static ApplicationContext staticApplicationContext;

    @Autowired
    private ApplicationContext applicationContext;

    /**
     * 保存上下文供静态使用
     */
    @PostConstruct
    public void init() {
        // The context is written to a static field, so every instance of this bean shares the last
        // context assigned here.
        staticApplicationContext = this.applicationContext;
    }

    /**
     * 字体审查
     */
    public ReviewResult review(ExtractSettings extractSettings, List<FontReviewModel> reviewList, String fontTableMessage) {
        ReviewResult reviewResult = new ReviewResult();
        // 字体名称是否合规
        boolean isLegal = true;
        // 字号是否合规
        boolean isLegal2 = true;
        // 字体样式是否合规
        boolean isLegal3 = true;
        // The three flags persist across iterations. Once a category fails on one sample, its
        // guards skip it for every later sample, so each category reports at most one complaint
        // per call.
        for (FontReviewModel fontReviewModel : reviewList) {
            // The three font-name checks are each guarded by isLegal. A failure in the first skips
            // the later two, for this sample and all following ones. Each check passes a different
            // docName, which makes checkFontName pick a different pair of expected fonts.
            if (ResetTableNameUtil.finally_("").equals(fontTableMessage) && isLegal && (StringUtils.isNotEmpty(extractSettings.getWestFont()) || StringUtils.isNotEmpty(extractSettings.getFontFamily()))) {
                isLegal = checkFontName(extractSettings, fontReviewModel, reviewResult, CronConCurrentHashMap.try_(""));
            }
            // Runs when any zwbbt or zwbnr western font or family is set. checkFontName then
            // prefers the zwbbt value and falls back to zwbnr when the zwbbt one is empty.
            if (ResetTableNameUtil.finally_("").equals(fontTableMessage) && isLegal && (StringUtils.isNotEmpty(extractSettings.getZwbbtWestFont()) || StringUtils.isNotEmpty(extractSettings.getZwbbtFontFamily()) || StringUtils.isNotEmpty(extractSettings.getZwbnrWestFont()) || StringUtils.isNotEmpty(extractSettings.getZwbnrFontFamily()))) {
                isLegal = checkFontName(extractSettings, fontReviewModel, reviewResult, CronConCurrentHashMap.try_(""));
            }
            if (ResetTableNameUtil.finally_("").equals(fontTableMessage) && isLegal && (StringUtils.isNotEmpty(extractSettings.getZwbnrWestFont()) || StringUtils.isNotEmpty(extractSettings.getZwbnrFontFamily()))) {
                isLegal = checkFontName(extractSettings, fontReviewModel, reviewResult, CronConCurrentHashMap.try_(""));
            }
            // Only the first branch whose table kind and setting both match runs. In the middle
            // branch a non-empty zwbbt size wins over the zwbnr size.
            if (isLegal2) {
                if (ResetTableNameUtil.finally_("").equals(fontTableMessage) && StringUtils.isNotEmpty(extractSettings.getFontSize())) {
                    isLegal2 = checkFontSize(extractSettings.getFontSize(), fontReviewModel, reviewResult, fontTableMessage);
                } else if (CronConCurrentHashMap.try_("").equals(fontTableMessage) && (StringUtils.isNotEmpty(extractSettings.getZwbbtFontSize()) || StringUtils.isNotEmpty(extractSettings.getZwbnrFontSize()))) {
                    if (StringUtils.isNotEmpty(extractSettings.getZwbbtFontSize())) {
                        isLegal2 = checkFontSize(extractSettings.getZwbbtFontSize(), fontReviewModel, reviewResult, fontTableMessage);
                    } else if (StringUtils.isNotEmpty(extractSettings.getZwbnrFontSize())) {
                        isLegal2 = checkFontSize(extractSettings.getZwbnrFontSize(), fontReviewModel, reviewResult, fontTableMessage);
                    }
                } else if (ResetTableNameUtil.finally_("").equals(fontTableMessage) && StringUtils.isNotEmpty(extractSettings.getZwbnrFontSize())) {
                    isLegal2 = checkFontSize(extractSettings.getZwbnrFontSize(), fontReviewModel, reviewResult, fontTableMessage);
                }
            }
            if (isLegal3) {
                // Unlike the size branches, these are separate ifs, so more than one style check
                // can run for one sample. The last one that runs decides isLegal3.
                if (CronConCurrentHashMap.try_("").equals(fontTableMessage) && StringUtils.isNotEmpty(extractSettings.getFontStyle())) {
                    isLegal3 = checkFontStyle(extractSettings.getFontStyle(), fontReviewModel, reviewResult, ResetTableNameUtil.finally_(""));
                }
                if (CronConCurrentHashMap.try_("").equals(fontTableMessage) && (StringUtils.isNotEmpty(extractSettings.getZwbbtFontStyle()) || StringUtils.isNotEmpty(extractSettings.getZwbnrFontStyle()))) {
                    if (StringUtils.isNotEmpty(extractSettings.getZwbbtFontStyle())) {
                        isLegal3 = checkFontStyle(extractSettings.getZwbbtFontStyle(), fontReviewModel, reviewResult, fontTableMessage);
                    }
                    else if (StringUtils.isNotEmpty(extractSettings.getZwbnrFontStyle())) {
                        isLegal3 = checkFontStyle(extractSettings.getZwbnrFontStyle(), fontReviewModel, reviewResult, fontTableMessage);
                    }
                }
                if (ResetTableNameUtil.finally_("").equals(fontTableMessage) && StringUtils.isNotEmpty(extractSettings.getZwbnrFontStyle())) {
                    isLegal3 = checkFontStyle(extractSettings.getZwbnrFontStyle(), fontReviewModel, reviewResult, CronConCurrentHashMap.try_(""));
                }
            }
            // The method stops early only when all three categories have failed. Example: if the
            // name check fails on the first sample but size and style pass, the loop continues,
            // and the next sample is checked only for size and style.
            if (isLegal || isLegal2 || isLegal3) {
                continue;
            }
            reviewResult.setLegal(false);
            return reviewResult;
        }
        // After the loop, any failed category marks the result illegal. An empty reviewList skips
        // the loop and returns the result exactly as constructed.
        if (isLegal && isLegal3 && isLegal2) {
            return reviewResult;
        }
        reviewResult.setLegal(false);
        return reviewResult;
    }

    /**
     * 检查字号
     */
    private boolean checkFontSize(String m, FontReviewModel f, ReviewResult reviewResult, String fontTableMessage) {
        // Compares the parsed expected size with the sample's size. parseFontSize throws
        // NumberFormatException if m is not numeric.
        boolean isLegal2 = true;
        // On a mismatch the message is the expected value, then a separator, then the actual
        // value, each translated through the dictionary. If fontTableMessage matches none of the
        // branches, no complaint is added but the check still returns false.
        if (parseFontSize(m) != f.getFontSize()) {
            if (ResetTableNameUtil.finally_("").equals(fontTableMessage)) {
                reviewResult.complain(CronConCurrentHashMap.try_(""), new StringBuilder().insert(0, translateDictValue(m)).append(ResetTableNameUtil.finally_("")).append(translateDictValue(String.valueOf(f.getFontSize()))).toString());
            } else if (CronConCurrentHashMap.try_("").equals(fontTableMessage)) {
                reviewResult.complain(ResetTableNameUtil.finally_(""), new StringBuilder().insert(0, translateDictValue(m)).append(CronConCurrentHashMap.try_("")).append(translateDictValue(String.valueOf(f.getFontSize()))).toString());
            } else if (ResetTableNameUtil.finally_("").equals(fontTableMessage)) {
                reviewResult.complain(CronConCurrentHashMap.try_(""), new StringBuilder().insert(0, translateDictValue(m)).append(ResetTableNameUtil.finally_("")).append(translateDictValue(String.valueOf(f.getFontSize()))).toString());
            }
            isLegal2 = false;
        }
        return isLegal2;
    }

    /**
     * 检查字体样式
     */
    private boolean checkFontStyle(String s, FontReviewModel f, ReviewResult reviewResult, String docName) {
        boolean isLegal3 = true;
        String str2 = "";
        // Builds str2 from the sample's bold and italic flags: a bold sample contributes one
        // fragment and an italic sample appends another after it. A null sample or null flags
        // contribute nothing, and no complaint is raised when str2 stays empty.
        if (Objects.equals("", s)) {
            if (f != null && f.getBold() != null && f.getBold()) {
                str2 = ResetTableNameUtil.finally_("");
            }
            if (f != null && f.getItalic() != null && f.getItalic()) {
                StringBuilder sb = new StringBuilder();
                sb.insert(0, str2);
                sb.append(CronConCurrentHashMap.try_(""));
                str2 = sb.toString();
            }
            if (StringUtils.isNotEmpty(str2)) {
                // An empty docName, or one equal to the given label, gets a fixed complaint
                // category; any other docName gets its own name plus a suffix. docName must be
                // non-null, because isEmpty is called on it directly.
                if (docName.isEmpty() || docName.equals(ResetTableNameUtil.finally_(""))) {
                    reviewResult.complain(CronConCurrentHashMap.try_(""), new StringBuilder().insert(0, ResetTableNameUtil.finally_("")).append(str2).toString());
                } else {
                    reviewResult.complain(new StringBuilder().insert(0, docName).append(CronConCurrentHashMap.try_("")).toString(), new StringBuilder().insert(0, ResetTableNameUtil.finally_("")).append(str2).toString());
                }
                isLegal3 = false;
            }
        } else if (Objects.equals("", s)) {
            if (f != null && f.getItalic() != null && !f.getItalic()) {
                str2 = CronConCurrentHashMap.try_("");
            }
            if (f != null && f.getBold() != null && f.getBold()) {
                StringBuilder sb2 = new StringBuilder();
                sb2.insert(0, str2);
                sb2.append(ResetTableNameUtil.finally_(""));
                str2 = sb2.toString();
            }
            if (StringUtils.isNotEmpty(str2)) {
                if (docName.isEmpty() || docName.equals(CronConCurrentHashMap.try_(""))) {
                    reviewResult.complain(ResetTableNameUtil.finally_(""), new StringBuilder().insert(0, CronConCurrentHashMap.try_("")).append(str2).toString());
                } else {
                    reviewResult.complain(new StringBuilder().insert(0, docName).append(ResetTableNameUtil.finally_("")).toString(), new StringBuilder().insert(0, CronConCurrentHashMap.try_("")).append(str2).toString());
                }
                isLegal3 = false;
            }
        } else if (Objects.equals("", s)) {
            if (f != null && f.getItalic() != null && f.getItalic()) {
                str2 = ResetTableNameUtil.finally_("");
            }
            if (f != null && f.getBold() != null && !f.getBold()) {
                StringBuilder sb3 = new StringBuilder();
                sb3.insert(0, str2);
                sb3.append(CronConCurrentHashMap.try_(""));
                str2 = sb3.toString();
            }
            if (StringUtils.isNotEmpty(str2)) {
                if (docName.isEmpty() || docName.equals(ResetTableNameUtil.finally_(""))) {
                    reviewResult.complain(CronConCurrentHashMap.try_(""), new StringBuilder().insert(0, ResetTableNameUtil.finally_("")).append(str2).toString());
                } else {
                    reviewResult.complain(new StringBuilder().insert(0, docName).append(CronConCurrentHashMap.try_("")).toString(), new StringBuilder().insert(0, ResetTableNameUtil.finally_("")).append(str2).toString());
                }
                isLegal3 = false;
            }
        } else if (Objects.equals("", s)) {
            if (f != null && f.getItalic() != null && !f.getItalic()) {
                str2 = CronConCurrentHashMap.try_("");
            }
            if (f != null && f.getBold() != null && !f.getBold()) {
                StringBuilder sb4 = new StringBuilder();
                sb4.insert(0, str2);
                sb4.append(ResetTableNameUtil.finally_(""));
                str2 = sb4.toString();
            }
            if (StringUtils.isNotEmpty(str2)) {
                if (docName.isEmpty() || docName.equals(CronConCurrentHashMap.try_(""))) {
                    reviewResult.complain(ResetTableNameUtil.finally_(""), new StringBuilder().insert(0, CronConCurrentHashMap.try_("")).append(str2).toString());
                } else {
                    reviewResult.complain(new StringBuilder().insert(0, docName).append(ResetTableNameUtil.finally_("")).toString(), new StringBuilder().insert(0, CronConCurrentHashMap.try_("")).append(str2).toString());
                }
                isLegal3 = false;
            }
        }
        return isLegal3;
    }

    /**
     * 翻译字典值
     */
    private String translateDictValue(String value) {
        // Loads the dictionary once and caches it in a static list shared by all instances. Only
        // the entries of the first returned DictTypeDto are used. If the service returns nothing,
        // the list stays null and the load is retried on the next call.
        if (dictSingleList == null) {
            IDictionaryService dictionaryService = (IDictionaryService) staticApplicationContext.getBean(IDictionaryService.class);
            List<String> dictKeyList = new ArrayList<>();
            dictKeyList.add(CronConCurrentHashMap.try_(""));
            List<DictTypeDto> dictionaryList = dictionaryService.getDictionary(dictKeyList);
            if (dictionaryList != null && dictionaryList.size() > 0) {
                dictSingleList = dictionaryList.get(0).getDict();
            }
        }
        // Linear search for the first entry whose value equals the input. Example: for input "12"
        // and an entry with value "12" and label L, it returns L. If that label is null, or no
        // entry matches, it returns "12" unchanged.
        if (dictSingleList != null && dictSingleList.size() > 0) {
            for (DictSingle dictSingle : dictSingleList) {
                if (dictSingle != null && dictSingle.getValue() != null && dictSingle.getValue().equals(value)) {
                    if (dictSingle.getLabel() == null) {
                        return value;
                    }
                    return dictSingle.getLabel();
                }
            }
        }
        return value;
    }

    /**
     * 检查字体(程序中的字体/中文字体+英文字体)
     */
    private boolean checkFontName(ExtractSettings e, FontReviewModel f, ReviewResult reviewResult, String docName) {
        // Keeps only the ASCII letters, digits, whitespace and control characters of the sample
        // text. A non-empty result is what allows the western-font comparison below.
        String wendText = extractSpecialChars(f);
        String longString = e.getWestFont();
        String shortString = e.getFontFamily();
        // Picks the expected western font and family by docName. If docName matches no branch, the
        // general westFont and fontFamily read above are used. In the second branch a non-empty
        // zwbbt value is preferred over the zwbnr one.
        if (ResetTableNameUtil.finally_("").equals(docName)) {
            longString = e.getWestFont();
            shortString = e.getFontFamily();
        } else if (CronConCurrentHashMap.try_("").equals(docName)) {
            longString = StringUtils.isEmpty(e.getZwbbtWestFont())? e.getZwbnrWestFont():e.getZwbbtWestFont();
            shortString = StringUtils.isEmpty(e.getZwbbtFontFamily())? e.getZwbnrFontFamily():e.getZwbbtFontFamily();
        } else if (ResetTableNameUtil.finally_("").equals(docName)) {
            longString = e.getZwbnrWestFont();
            shortString = e.getZwbnrFontFamily();
        }
        // With qualifying characters and an expected western font, the method first compares
        // westNames with that font, using fontNames when westNames is null, and then compares the
        // family with fontNames. Otherwise only the family is compared. Each path returns at its
        // first mismatch, so one call adds at most one complaint.
        if (StringUtils.isNotEmpty(wendText) && StringUtils.isNotEmpty(longString)) {
            String compareFont = f.getFontNames();
            if (f.getWestNames() != null) {
                compareFont = f.getWestNames();
            }
            // Objects.equals treats two nulls as equal, so a null compareFont fails only against a
            // non-null expected font, and the guard above ensures that font is non-empty.
            if (!Objects.equals(compareFont, longString)) {
                if (docName.isEmpty() || docName.equals(CronConCurrentHashMap.try_(""))) {
                    reviewResult.complain(ResetTableNameUtil.finally_(""), new StringBuilder().insert(0, longString).append(CronConCurrentHashMap.try_("")).append(compareFont).toString());
                } else {
                    reviewResult.complain(new StringBuilder().insert(0, docName).append(ResetTableNameUtil.finally_("")).toString(), new StringBuilder().insert(0, longString).append(CronConCurrentHashMap.try_("")).append(compareFont).toString());
                }
                return false;
            }
            // The family is checked only when it is configured; an empty family skips this
            // comparison and the sample passes.
            if (StringUtils.isNotEmpty(shortString) && !Objects.equals(shortString, f.getFontNames())) {
                if (docName.isEmpty() || docName.equals(ResetTableNameUtil.finally_(""))) {
                    reviewResult.complain(CronConCurrentHashMap.try_(""), new StringBuilder().insert(0, shortString).append(ResetTableNameUtil.finally_("")).append(f.getFontNames()).toString());
                } else {
                    reviewResult.complain(new StringBuilder().insert(0, docName).append(CronConCurrentHashMap.try_("")).toString(), new StringBuilder().insert(0, shortString).append(ResetTableNameUtil.finally_("")).append(f.getFontNames()).toString());
                }
                return false;
            }
        } else if (StringUtils.isNotEmpty(shortString) && !Objects.equals(shortString, f.getFontNames())) {
            if (docName.isEmpty() || docName.equals(CronConCurrentHashMap.try_(""))) {
                reviewResult.complain(ResetTableNameUtil.finally_(""), new StringBuilder().insert(0, shortString).append(CronConCurrentHashMap.try_("")).append(f.getFontNames()).toString());
            } else {
                reviewResult.complain(new StringBuilder().insert(0, docName).append(ResetTableNameUtil.finally_("")).toString(), new StringBuilder().insert(0, shortString).append(CronConCurrentHashMap.try_("")).append(f.getFontNames()).toString());
            }
            return false;
        }
        return true;
    }

    /**
     * 解析字号
     */
    private int parseFontSize(String m) {
        // When the marker is present, only the text before the first separator is parsed. split
        // treats its argument as a regular expression, and a non-numeric leading part throws
        // NumberFormatException.
        if (m.contains(CronConCurrentHashMap.try_(""))) {
            return Integer.parseInt(m.split(ResetTableNameUtil.finally_(""))[0]);
        }
        return Integer.parseInt(m);
    }

    /**
     * 匹配西方字体
     */
    private boolean matchesWestFont(ExtractSettings e, FontReviewModel f) {
        // Null-safe comparison: it is true when both the sample's font names and the configured
        // western font are null.
        return Objects.equals(f.getFontNames(), e.getWestFont());
    }
    /**
     * 匹配字体系列
     */
    private boolean matchesFontFamily(ExtractSettings e, FontReviewModel f) {
        // Same null-safe equality as matchesWestFont, but against the configured font family.
        return Objects.equals(e.getFontFamily(), f.getFontNames());
    }

    /**
     * 提取文本中的字母、数字、空白及控制字符
     */
    private String extractSpecialChars(FontReviewModel t) {
        StringBuilder sb = new StringBuilder();
        // getText is dereferenced directly, so a sample with null text throws here.
        String p = t.getText();
        for (int i = 0; i < p.length(); i++) {
            char c = p.charAt(i);
            // Keeps characters below '!' (space and control characters), '0'-'9', 'A'-'Z', 'a'-'z'
            // and DEL, and drops ASCII punctuation and every non-ASCII character. Example: for the
            // text "表1 A" the result is "1 A".
            if (c < '!' || c > '/' && c < ':' || c > '@' && c < '[' || c > '`' && c < '{' || c == '\u007F') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
