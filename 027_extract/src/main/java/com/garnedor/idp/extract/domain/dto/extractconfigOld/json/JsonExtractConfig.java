/*
 * Adds a JSON key to the base extraction settings.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.json;

import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemFileDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import lombok.Data;

@Data
public class JsonExtractConfig extends ExtractConfig {

    /**
     * json字段Key
     */
    private String jsonKey;


    @Override
    public String toString() {
        // Prints only jsonKey between two labels, so inherited fields such as type and name are
        // left out.
        return ExtractItemFileDto.catch_("") +
                jsonKey + ExtractExportDto.public_("");
    }
}
