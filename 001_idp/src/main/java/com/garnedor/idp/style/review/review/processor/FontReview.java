/*
 * Reviews a list of extracted font models against the configured extract settings and gathers
 * complaints in a ReviewResult. Three checks run on each model: font family (with a separate
 * Western-font check when the text holds Western characters), size and bold/italic style. Each
 * check stops once it has failed, and the loop ends early once all three have failed. Size
 * complaints use dictionary labels, loaded lazily through a static application context copied in
 * init, so the bean must be initialised before review reports a size mismatch.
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
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;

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

@Component
public class FontReview{

    private static final Logger log = LoggerFactory.getLogger(FontReview.class);

    /**
     * Dictionary entries cached on the first dictLabel call and shared by every instance; it stays
     * null when the lookup returns nothing, so the next call asks again.
     */
    private static List<DictSingle> dictSingleList;
    @Autowired
    private ApplicationContext applicationContext;
    /**
     * Static copy of the injected context, set in init, so dictLabel can fetch beans through a
     * static field.
     */
    private static ApplicationContext staticApplicationContext ;
    private static final Map<String, String> FONT_STYLE_DICT = new HashMap<String, String>();
    static {
        FONT_STYLE_DICT.put("", CorrectSpecialUtil.void_(""));
        FONT_STYLE_DICT.put("", CronConCurrentHashMap.try_(""));
        FONT_STYLE_DICT.put("", CorrectSpecialUtil.void_(""));
        FONT_STYLE_DICT.put("", CronConCurrentHashMap.try_(""));
    }

    /**
     * Each flag starts true and turns false at its first failure, after which that check is
     * skipped for the remaining models. With an empty list the loop never runs and the new
     * ReviewResult is returned untouched.
     */
    public ReviewResult review(ExtractSettings extractSettings, List<FontReviewModel> fontReviewModelList) {
        ReviewResult result = new ReviewResult();
        boolean fontFamilyResult = true;
        boolean fontStyleResult = true;
        boolean fontSizeResult = true;
        // 遍历每个字体模型，进行审查
        for (FontReviewModel fontReviewModel: fontReviewModelList) {
            // The family check runs only when a Western font or a font family is configured.
            if (fontFamilyResult && (StringUtils.isNotEmpty(extractSettings.getWestFont()) || StringUtils.isNotEmpty(extractSettings.getFontFamily()))) {
                checkFontFamily(extractSettings,fontReviewModel,result);
                Map<String, Object> complain = result.getComplain();
                // Complaints accumulate across models, so keys recorded for earlier models also
                // count toward clearing the flag.
                if (complain.containsKey(CorrectSpecialUtil.void_(""))&& complain.containsKey(CronConCurrentHashMap.try_(""))){
                    fontFamilyResult = false;
                }


            }
            // 判断字体的大小是否符合扩展设置中的要求
            if(fontSizeResult) {
                if (StringUtils.isNotEmpty(extractSettings.getFontSize())) {
                    // Example: a setting of "12" and a model size of 12 match, so nothing is
                    // recorded.
                    if (!isFontSizeEqual(extractSettings, fontReviewModel)) {
                        // The message shows the dictionary labels of the required and actual
                        // sizes; values with no dictionary entry appear as they are.
                        result.complain(
                                CorrectSpecialUtil.void_(""),
                                dictLabel(extractSettings.getFontSize()) + CronConCurrentHashMap.try_("") + dictLabel(String.valueOf(fontReviewModel.getFontSize()))
                        );
                        fontSizeResult = false;
                    }
                }
            }


            // 判断是否加粗，是否倾斜是否符合扩展设置中的要求
            if (fontStyleResult) {
                // checkFontStyle returns false only after it has recorded a complaint, so style is
                // checked until its first failure.
                fontStyleResult = checkFontStyle(extractSettings, fontReviewModel, result);
            }

            // Once every check has failed, later models cannot change the outcome, so the result
            // is marked illegal and returned at once.
            if(!fontFamilyResult && !fontSizeResult && !fontStyleResult){
                result.setLegal(false);
                return result;
            }
        }
        if (fontFamilyResult && fontStyleResult && fontSizeResult) {

            return result;

        }
        // Reached when at least one check failed but not all three did at the same point in the
        // loop.
        result.setLegal(false);
        return result;
    }

    /**
     * The configured style is compared with a fixed value in each branch in turn. The first match
     * builds a string naming the offending attributes, and a null model or a null bold/italic
     * value adds nothing. A non-empty string records one complaint and returns false. Otherwise,
     * or when no branch matches, the method returns true.
     */
    private boolean checkFontStyle(ExtractSettings extractSettings, FontReviewModel fontReviewModel, ReviewResult result) {

        String style="";
        // 要求不加粗、不倾斜
        if (Objects.equals("",extractSettings.getFontStyle())){
            if (fontReviewModel != null && fontReviewModel.getBold() != null && fontReviewModel.getBold()){
                // The first part is assigned and the second appended, so a model failing both
                // attributes gets both parts in one message.
                style = CorrectSpecialUtil.void_("");
            }
            if (fontReviewModel != null && fontReviewModel.getItalic() != null && fontReviewModel.getItalic()){
                style = style + CronConCurrentHashMap.try_("");
            }
            // 存在不符合项时记录
            if (StringUtils.isNotEmpty(style)){
                result.complain(
                        CorrectSpecialUtil.void_(""),
                        CronConCurrentHashMap.try_("") + style
                );
                return false;
            }

        }
        // 要求倾斜、不加粗
        else if(Objects.equals("",extractSettings.getFontStyle())) {
            if (fontReviewModel != null && fontReviewModel.getItalic() != null && !fontReviewModel.getItalic()) {
                style = CorrectSpecialUtil.void_("");
            }
            if (fontReviewModel != null && fontReviewModel.getBold() != null && fontReviewModel.getBold()) {
                style = style + CronConCurrentHashMap.try_("");
            }
            // 存在不符合项时记录
            if (StringUtils.isNotEmpty(style)) {
                result.complain(
                        CorrectSpecialUtil.void_(""),
                        CronConCurrentHashMap.try_("") + style
                );
                return false;
            }
        }
        // 要求加粗、不倾斜
        else if(Objects.equals("",extractSettings.getFontStyle())) {
            if (fontReviewModel != null && fontReviewModel.getItalic() != null && fontReviewModel.getItalic()) {
                style = CorrectSpecialUtil.void_("");
            }
            if (fontReviewModel != null && fontReviewModel.getBold() != null && !fontReviewModel.getBold()) {
                style = style + CronConCurrentHashMap.try_("");
            }
            // 存在不符合项时记录
            if (StringUtils.isNotEmpty(style)) {
                result.complain(
                        CorrectSpecialUtil.void_(""),
                        CronConCurrentHashMap.try_("") + style
                );
                return false;
            }
        }
        // 要求加粗并倾斜
        else if(Objects.equals("",extractSettings.getFontStyle())) {
            if (fontReviewModel != null && fontReviewModel.getItalic() != null && !fontReviewModel.getItalic()) {
                style = CorrectSpecialUtil.void_("");
            }
            if (fontReviewModel != null && fontReviewModel.getBold() != null && !fontReviewModel.getBold()) {
                style = style + CronConCurrentHashMap.try_("");
            }
            // 存在不符合项时记录
            if (StringUtils.isNotEmpty(style)) {
                result.complain(
                        CorrectSpecialUtil.void_(""),
                        CronConCurrentHashMap.try_("") + style
                );
                return false;
            }

        }
        return true;
    }

    /**
     * 提取文本中的西文字符（控制字符、空格、数字、英文字母及 DEL）
     * @param extractSettings
     * @param fontReviewModel
     * @return
     */
    private String extractWestChars(ExtractSettings extractSettings, FontReviewModel fontReviewModel) {
        StringBuilder traversalResult = new StringBuilder();
        // The text must be non-null; a null text throws NullPointerException in the loop.
        String text = fontReviewModel.getText();
        for (int i = 0; i < text.length(); i++) {
            // Example: for "A1. 中" the result is "A1 ", because '.' and the CJK character fall
            // outside every kept range while the space falls below '!'.
            char character = text.charAt(i);
            // 判断是否为控制字符、空格、数字或英文字母
            if (character < '!' ||
                    (character > '/' && character < ':') ||
                    (character > '@' && character < '[') ||
                    (character > '`' && character < '{') ||
                    character == '\u007f') {
                traversalResult.append(character);
            }
        }
        return traversalResult.toString();
    }

    private boolean isWestFontMatch(ExtractSettings extractSettings,FontReviewModel fontReviewModel) {
        // With no separate Western name, the model's general font names are compared with the
        // Western font instead.
        if (fontReviewModel.getWestNames() == null){
            return Objects.equals(fontReviewModel.getFontNames(), extractSettings.getWestFont());
        }
        return Objects.equals(fontReviewModel.getWestNames(), extractSettings.getWestFont());
    }
    private boolean isFontFamilyMatch(ExtractSettings extractSettings,FontReviewModel fontReviewModel) {

        // Plain equality, so two null values count as a match.
        return Objects.equals(extractSettings.getFontFamily(), fontReviewModel.getFontNames());
    }
    /**
     * 判断字号大小是否符合要求。
     */
    private boolean isFontSizeEqual(ExtractSettings extractSettings,FontReviewModel fontReviewModel) {

        // A setting that does not parse as an integer throws NumberFormatException from
        // parseFontSize.
        if (parseFontSize(extractSettings.getFontSize())==fontReviewModel.getFontSize()){

            return true;

        }
        return false;
    }

    /**
     * 判断字体是否符合要求.
     */
    private void checkFontFamily(ExtractSettings extractSettings,FontReviewModel fontReviewModel , ReviewResult result) {
        // Western characters trigger the Western-font check only when a Western font is
        // configured. In that case the family check also requires non-empty model font names.
        // Otherwise only the family check runs, so the Western font is ignored for text with no
        // Western characters.
        String westChars = extractWestChars(extractSettings, fontReviewModel);
        // 判断文本中是否存在西文字符且设置了西文字体
        if (StringUtils.isNotEmpty(westChars) && StringUtils.isNotEmpty(extractSettings.getWestFont())) {
            // 判断实际文本西文字体和扩展设置中的是否一致
            if (!isWestFontMatch(extractSettings,fontReviewModel)){
                // The message names whichever value isWestFontMatch compared: the general names
                // when no Western name exists, else the Western names.
                if (fontReviewModel.getWestNames() == null){
                    result.complain(CorrectSpecialUtil.void_(""),  extractSettings.getWestFont() + CronConCurrentHashMap.try_("") + fontReviewModel.getFontNames());
                }
                else {
                    result.complain(CorrectSpecialUtil.void_(""),  extractSettings.getWestFont() + CronConCurrentHashMap.try_("") + fontReviewModel.getWestNames());
                }
            }
            // 判断实际文本字体和扩展设置中的是否一致
            if (StringUtils.isNotEmpty(extractSettings.getFontFamily()) && !isFontFamilyMatch(extractSettings,fontReviewModel) && StringUtils.isNotEmpty(fontReviewModel.getFontNames())) {
                result.complain(CorrectSpecialUtil.void_(""), extractSettings.getFontFamily() + CronConCurrentHashMap.try_("") + fontReviewModel.getFontNames());
            }
        }
        // 判断扩展设置中要求的的字体和实际文本的字体是否一致
        else if (StringUtils.isNotEmpty(extractSettings.getFontFamily()) && !isFontFamilyMatch(extractSettings,fontReviewModel)) {
            result.complain(CorrectSpecialUtil.void_(""), extractSettings.getFontFamily() + CronConCurrentHashMap.try_("") + fontReviewModel.getFontNames());
        }
    }

    /**
     * 将字号字符串转换为整数值。
     * 如果字符串中包含分隔标记，则只取其之前的部分进行解析。
     */
    private int parseFontSize(String fontSize) {
        // split takes a regular expression, and only the text before its first match is parsed;
        // what is left must be a plain integer, or parseInt throws NumberFormatException.
        if (fontSize.contains(CorrectSpecialUtil.void_(""))) {
            fontSize = fontSize.split(CronConCurrentHashMap.try_(""))[0];
        }

        // 使用Integer.parseInt方法将字符串转换为整数，并返回结果
        return Integer.parseInt(fontSize);
    }

    @PostConstruct
    public void init() {
        // Copies the injected context into the static field that dictLabel reads; it runs after
        // injection and before the bean is used.
        staticApplicationContext = applicationContext;
    }

    /**
     * 字典值转标签，找不到时返回原值
     * @param value
     * @return
     */
    private String dictLabel(String value) {
        if (dictSingleList == null) {
            // The dictionary service is fetched only on the first load, or again while the cache
            // is still null.
            IDictionaryService dictionaryService = staticApplicationContext.getBean(IDictionaryService.class);
            List<String> list = new ArrayList<>();
            list.add(CronConCurrentHashMap.try_(""));
            // One dictionary type is requested and only the entries of the first returned type are
            // kept.
            List<DictTypeDto> dictionary = dictionaryService.getDictionary(list);
            if (dictionary != null && dictionary.size() > 0) {
                dictSingleList = dictionary.get(0).getDict();
            }
        }
        if (dictSingleList != null && dictSingleList.size() > 0) {
            for (DictSingle dictSingle : dictSingleList) {
                // The first entry whose value matches wins; a null label falls back to the raw
                // value.
                if (dictSingle != null && dictSingle.getValue() != null && dictSingle.getValue().equals(value)) {
                    return dictSingle.getLabel() == null ? value : dictSingle.getLabel();
                }
            }

        }
        // Also reached when the dictionary could not be loaded or has no matching entry.
        return value;
    }
}
