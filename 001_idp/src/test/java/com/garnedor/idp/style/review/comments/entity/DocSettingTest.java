/*
 * Checks which corrective method DocSetting assigns to the single plan it builds for a
 * picture-caption rule whose caption uses automatic numbering. With only the picture caption on
 * numId 5, the method is 2, which correctAutoNumber handles by calling setNumStart. When a table
 * caption shares numId 5 and abstract numbering 2, the method is 3, for which correctAutoNumber
 * creates a new numbering for the group.
 */
package com.garnedor.idp.style.review.comments.entity;

import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.docparse.util.word.WordNumberInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.ruleEntity.ExtractRule;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Correction plans that DocSetting builds for captions with automatic numbering.
 */
class DocSettingTest {

    /**
     * A caption at level 0 with the given numId and abstractNumId; paraType marks the caption's
     * kind, picture or table.
     */
    private static WordElementFormatInfo caption(String paraType, String paragraph, String numId, String abstractNumId) {
        WordElementFormatInfo info = new WordElementFormatInfo();
        info.setParagraph(paragraph);
        WordNumberInfo numberInfo = new WordNumberInfo();
        numberInfo.setParaType(paraType);
        numberInfo.setNumId(numId);
        numberInfo.setAbstractNumId(abstractNumId);
        numberInfo.setLvl(0);
        info.setNumberInfo(numberInfo);
        return info;
    }

    /** Builds the plans for a picture-caption rule whose only caption is to be corrected. */
    private static ListItemCorrectivePlan picturePlan(WordElementFormatInfo... infos) {
        // Only the first info gets a style result, keyed 0 and 0, with continueNum off. The others
        // reach DocSetting only as base infos, so they can affect the plan without being corrected
        // themselves.
        ListItemSetting setting = new ListItemSetting(new ExtractSettings(), new HashMap<>(), ReviewCode.BODY_PIC_VIEW, false);
        setting.setContinueNum(false);
        WordStyleResult result = new WordStyleResult();
        result.setWordBaseInfo(infos[0]);
        result.setStyleSetting(setting);
        Map<Integer, WordStyleResult> results = new HashMap<>();
        results.put(0, result);
        Map<Integer, Map<Integer, WordStyleResult>> resultMap = new HashMap<>();
        resultMap.put(0, results);
        ExtractRule rule = new ExtractRule();
        rule.setExtractSettings(new ExtractSettings());
        LinkedHashMap<ReviewCode, ExtractRule> ruleMap = new LinkedHashMap<>();
        ruleMap.put(ReviewCode.BODY_PIC_VIEW, rule);
        List<WordBaseInfo> baseInfos = new ArrayList<>(Arrays.asList(infos));
        DocSetting docSetting = new DocSetting(resultMap, ruleMap, baseInfos, new ArrayList<>(), true);
        // Exactly one plan is expected for the single corrected caption.
        assertThat(docSetting.getListItemCorrectivePlans()).hasSize(1);
        return docSetting.getListItemCorrectivePlans().get(0);
    }

    @Test
    void captionNumberingOfItsOwnTypeIsNotShared() {
        ListItemCorrectivePlan plan = picturePlan(caption("pic", "图1 示意图", "5", "2"));
        assertThat(plan.getCorrectiveMethod()).isEqualTo(2);
    }

    @Test
    void captionNumberingUsedByAnotherTypeIsShared() {
        // The table caption shares both numId and abstractNumId with the picture caption.
        ListItemCorrectivePlan plan = picturePlan(caption("pic", "图1 示意图", "5", "2"), caption("table", "表1 清单", "5", "2"));
        assertThat(plan.getCorrectiveMethod()).isEqualTo(3);
    }
}
