/*
 * Adds a page number setting, held as a string, to the base extraction settings.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.word;

import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import lombok.Data;

@Data
public class WordPageConfig extends ExtractConfig {
    /**
     * 页码配置
     */
    private String pageNum;

    @Override
    public String toString() {
        // Prints only pageNum between two labels from GPTPackagingParamDTO.static_, leaving out
        // inherited fields.
        return GPTPackagingParamDTO.static_("") +
                pageNum + GPTPackagingParamDTO.static_("");
    }
}
