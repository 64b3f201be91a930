/*
 * Holds the single regex setting for an OCR paragraph extractor as a DefaultConfig subclass;
 * Lombok supplies the accessors, and because superclass fields are excluded, equals and hashCode
 * compare only the regex.
 */
package com.garnedor.idp.extract.domain.config.ocr;

import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.domain.config.DefaultConfig;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import com.garnedor.idp.extract.params.entity.ExtractConfigField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
public class OcrParaConfig extends DefaultConfig {


   /**
    * Declared as a required STRING dynamic form element, and it is the only field that takes part
    * in equality.
    */
   @ExtractorConfig(name ="",type = DynamicFormElements.STRING)
   private String regex;

   @Override
   public String toString() {
      // Places the regex between fragments returned by two static helpers; a null regex is
      // appended as the text null.
      return new StringBuilder().insert(0, ExtractResultRecord.assert_(""))
              .append(getRegex()).append(ExtractConfigField.for_("")).toString();
   }
}
