/*
 * Checks a table-of-contents entry's outline level against a configured second-level limit and
 * records any complaint in a ReviewResult. The single review method reads only its arguments and
 * keeps no state between calls, so one instance can serve many entries.
 */
package com.garnedor.idp.style.review.review.processor;

import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewResult;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import com.garnedor.idp.style.review.correct.util.CorrectSpecialUtil;

public class CatalogReview {

    /**
     * 校审目录二级条目的规则
     *
     * @param settings         需要校审的样式规则
     * @param wordFormatInfo   当前正在校审的文章词语信息
     * @param outlineLevelItem 目录级别
     * @return {@link ReviewResult} 校审结果
     */
    public ReviewResult review(ExtractSettings settings, WordElementFormatInfo wordFormatInfo, Integer outlineLevelItem) {
        ReviewResult reviewResult = new ReviewResult();
        // A missing, zero or negative level skips every check and yields an empty result.
        if (outlineLevelItem == null || outlineLevelItem <= 0) {
            return reviewResult;
        }
        // There is no null check here, so wordFormatInfo and its spacing property must be present.
        String styleName = wordFormatInfo.getSpacingProperty().getStyleName();
        System.out.println(settings.getCatelogErjNumEnable());
        if (StringUtils.isNotEmpty(settings.getCatelogErjNumEnable()) && (CorrectSpecialUtil.void_("")).equals(settings.getCatelogErjNumEnable()) && settings.getCatelogErjNum() != null) {
            if (StringUtils.isNotEmpty(styleName) && StringUtils.isNotEmpty(settings.getCatelogErjNum().toString()) && wordFormatInfo.getIsSecondDirectory() != null) {
                // For example, with a limit of 2, level 3 and the second-directory flag false, a
                // complaint is added; level 2 or a true flag adds nothing.
                if (outlineLevelItem > settings.getCatelogErjNum() && !wordFormatInfo.getIsSecondDirectory()) {
                    reviewResult.complain(CorrectSpecialUtil.void_(""), settings.getCatelogErjNum() + CorrectSpecialUtil.void_("") + outlineLevelItem);
                }
            } else {
                // If the style name, the limit text or the second-directory flag is missing, the
                // entry is reported whatever its level.
                reviewResult.complain(CorrectSpecialUtil.void_(""), settings.getCatelogErjNum() + CorrectSpecialUtil.void_("") + outlineLevelItem);
            }
        }
        return reviewResult;
    }
}
