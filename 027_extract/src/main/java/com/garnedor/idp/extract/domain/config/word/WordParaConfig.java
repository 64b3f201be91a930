/*
 * Holds an optional regex setting for a Word paragraph extractor; Lombok's Data generates the
 * accessors, and equals and hashCode compare only the regex because superclass fields are
 * excluded.
 */
package com.garnedor.idp.extract.domain.config.word;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.location.ExcelLocationInfo;
import com.garnedor.idp.extract.domain.restTemplate.ocrtemplate.OcrCoord;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class WordParaConfig extends DefaultConfig {

    /**
     * Unlike the OCR variant, isRequired is false, so this may be left unset, and toString then
     * shows null in its place.
     */
    @ExtractorConfig(name ="", type = DynamicFormElements.STRING, isRequired = false)
    private String regex;

    @Override
    public String toString() {
        // Inserting at index 0 of an empty builder acts like an append, so the output reads
        // prefix, regex, suffix.
        return new StringBuilder().insert(0, OcrCoord.instanceof_("")).append(getRegex())
                .append(ExcelLocationInfo.transient_("")).toString();
    }

}
