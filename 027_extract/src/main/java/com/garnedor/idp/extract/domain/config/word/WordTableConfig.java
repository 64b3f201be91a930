/*
 * Settings with a string basicText and an int offset, each tagged with its form element type;
 * Lombok generates accessors, and equality ignores inherited fields.
 */
package com.garnedor.idp.extract.domain.config.word;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = false)
@ToString
public class WordTableConfig extends DefaultConfig {

    @ExtractorConfig(name = "", type = DynamicFormElements.STRING)
    private String basicText;

    /**
     * Stays 0 when never set.
     */
    @ExtractorConfig(name = "", type = DynamicFormElements.NUMBER)
    private int offset;

}
