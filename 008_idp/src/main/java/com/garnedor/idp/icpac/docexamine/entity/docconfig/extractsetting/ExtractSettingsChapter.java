/*
 * Holds only the basis-text list and the match strategy. It is not a subclass of ExtractSettings,
 * so it cannot be passed where ExtractSettings is expected.
 */
package com.garnedor.idp.icpac.docexamine.entity.docconfig.extractsetting;

import com.garnedor.idp.style.entity.vo.BasisText;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@ToString
@EqualsAndHashCode
public class ExtractSettingsChapter {

    private List<BasisText> basisTexts;

    private String matchStrategy;

    public List<BasisText> getBasisTexts() {
        return basisTexts;
    }

    public String getMatchStrategy() {
        return matchStrategy;
    }

    public void setBasisTexts(List<BasisText> basisTexts) {
        this.basisTexts = basisTexts;
    }

    public void setMatchStrategy(String matchStrategy) {
        this.matchStrategy = matchStrategy;
    }
}
