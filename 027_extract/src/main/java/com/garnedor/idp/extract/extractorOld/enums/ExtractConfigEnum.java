/*
 * Maps each old-style extraction type code to the ExtractConfig subclass that holds its settings,
 * and the constant name itself is the code. extractConfig resolves a code through the enum's
 * built-in valueOf, so the lookup is exact and case-sensitive.
 */
package com.garnedor.idp.extract.extractorOld.enums;

import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.excel.ExcelBasicTypeConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.excel.ExcelObjectConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.info.InfoExtractConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrSignConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr.OcrTextConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.AnalysePDFTableConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.AnalysePDFTextRGConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.ResolvablePDFTableConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.pdf.ResolvablePDFTextConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordBasicTypeConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordChapterConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordPageConfig;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.word.WordTableConfig;

/**
 * 提取类型与配置的对应关系
 *
 */
public enum ExtractConfigEnum {

    /**
    * word类型
    */
    wordChapter(WordChapterConfig.class),
    wordTable(WordTableConfig.class),
    wordBasicType(WordBasicTypeConfig.class),
    wordPage(WordPageConfig.class),
    /**
    * excel类型
    */
    excelBasicType(ExcelBasicTypeConfig.class),
    excelObject(ExcelObjectConfig.class),
    /**
    * ocr类型
    */
    ocrSimple(OcrTextConfig.class),
    ocrSign(OcrSignConfig.class),
    /**
     * ocrSign, ocrSeal and ocrSealList all resolve to OcrSignConfig, so one config class serves
     * all three OCR sign and seal types.
     */
    ocrSeal(OcrSignConfig.class),
    ocrSealList(OcrSignConfig.class),
    /**
     * pdf类型
     */
    analysePdfTable(AnalysePDFTableConfig.class),
    /**
     * The strict table variant reuses AnalysePDFTableConfig, and the next line maps
     * analysePdfTableArray to the same class as analysePdfTextRG.
     */
    analysePdfTableStrict(AnalysePDFTableConfig.class),
    analysePdfTableArray(AnalysePDFTextRGConfig.class),
    analysePdfTextRG(AnalysePDFTextRGConfig.class),
    resolvablePdfText(ResolvablePDFTextConfig.class),
    resolvablePdfTable(ResolvablePDFTableConfig.class),
    /**
     * 信息抽取
     */
    infoExtract(InfoExtractConfig.class),
    ;

    private Class<? extends ExtractConfig> configClass;

    /**
     * 返回code 对应的配置class
     */
    public static Class<? extends ExtractConfig> extractConfig(String code){
       // An unknown code throws IllegalArgumentException and a null code throws
       // NullPointerException. For example, "ocrSeal" yields OcrSignConfig.class, while a
       // GroupLevel3Enum code with no constant here, such as "wordImage" or "jsonObject", throws.
       return ExtractConfigEnum.valueOf(code).configClass;
    }

    ExtractConfigEnum(Class<? extends ExtractConfig> configClass) {
        this.configClass = configClass;
    }
}
