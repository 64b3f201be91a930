/*
 * Maps an extraction type code to the configuration class that holds that type's settings, so a
 * caller can pick the concrete ExtractConfig subtype for a stored code. The constant names match
 * the leaf codes used in GroupLevel3Enum.
 */
package com.garnedor.idp.extract.enums;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfig.excel.ExcelBasicTypeConfig;
import com.garnedor.idp.extract.domain.dto.extractconfig.excel.ExcelObjectConfig;
import com.garnedor.idp.extract.domain.dto.extractconfig.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.dto.extractconfig.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordChapterConfig;
import com.garnedor.idp.extract.domain.dto.extractconfig.word.WordTableConfig;

public enum ExtractConfigEnum {

    wordChapter(WordChapterConfig.class),
    wordTable(WordTableConfig.class),
    wordBasicType(WordBasicTypeConfig.class),
    excelBasicType(ExcelBasicTypeConfig.class),
    excelObject(ExcelObjectConfig.class),
    ocrSimple(OcrTextConfig.class),
    ocrSign(OcrSignConfig.class),
    /**
     * ocrSign and ocrSeal share OcrSignConfig, so both resolve to the same configuration class.
     */
    ocrSeal(OcrSignConfig.class);
    private Class<? extends ExtractConfig> configClass;

    /**
     * Resolves by exact, case-sensitive constant name through valueOf. An unknown code such as
     * nlpContrastRisk throws IllegalArgumentException, and null throws NullPointerException;
     * neither returns null.
     */
    public static Class<? extends ExtractConfig> extractConfig(String code){
        ExtractConfigEnum anEnum = ExtractConfigEnum.valueOf(code);
        return anEnum.configClass;
    }

    ExtractConfigEnum(Class<? extends ExtractConfig> configClass) {
        this.configClass=configClass;
    }
}
