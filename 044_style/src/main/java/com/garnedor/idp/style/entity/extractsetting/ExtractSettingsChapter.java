/*
 * Settings bean holding just basis texts and a match strategy, with Lombok accessors and value
 * equality.
 */
package com.garnedor.idp.style.entity.extractsetting;

import com.garnedor.idp.style.entity.vo.BasisText;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@NoArgsConstructor
@Data
public class ExtractSettingsChapter {
    private List<BasisText> basisTexts;

    private String matchStrategy;

}
