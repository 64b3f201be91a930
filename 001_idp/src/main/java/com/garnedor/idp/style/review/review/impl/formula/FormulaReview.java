/*
 * Spring service that selects paragraphs for the formula review: a paragraph qualifies only when
 * it is visible and has at least one formula property.
 */
package com.garnedor.idp.style.review.review.impl.formula;

import com.garnedor.idp.docparse.parser.docx4j.dto.properties.FormulaProperty;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordBaseInfo;
import com.garnedor.idp.docparse.parser.docx4j.dto.word.WordElementFormatInfo;
import com.garnedor.idp.style.api.dto.ReviewCode;
import com.garnedor.idp.style.entity.ruleEntity.ExtractSettings;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class FormulaReview extends AbstractFormulaReview{

    public FormulaReview() {
        super(ReviewCode.FORMULA.getCode());
    }

    @Override
    protected boolean isReview(WordElementFormatInfo paraInfo, ExtractSettings settings, List<WordBaseInfo> allParaInfos) {
        // A hidden paragraph is rejected first, even if it holds formulas.
        if (paraInfo.isHide()) {
            return false;
        }
        List<FormulaProperty> formulaProperties = paraInfo.getFormulaProperties();
        // A null list and an empty list both mean no formulas; the null check comes first so
        // isEmpty is never called on null.
        if (formulaProperties != null && !formulaProperties.isEmpty()) {
            return true;
        }
        return false;
    }
}
