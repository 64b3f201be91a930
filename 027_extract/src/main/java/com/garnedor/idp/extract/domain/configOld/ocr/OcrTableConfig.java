/*
 * Adds no fields and carries only the inherited task context and node id.
 */
package com.garnedor.idp.extract.domain.configOld.ocr;

import com.garnedor.idp.extract.domain.configOld.ExtractorConfig;
import lombok.Data;

@Data
public class OcrTableConfig extends ExtractorConfig {

}
