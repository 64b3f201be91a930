/*
 * Defines the leaf extraction types, each with a level-2 parent, a code and a display name, plus a
 * DEFAULT sentinel built by the no-argument constructor, so its parent, code and name are null.
 * init groups the leaves by parent for GroupLevel2Enum. The two get methods look types up by code
 * or list them by parent, and each skips DEFAULT.
 */
package com.garnedor.idp.extract.extractorOld.enums;

import com.garnedor.idp.extract.domain.dto.GroupLevel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 提取类型
 *
 */
public enum GroupLevel3Enum {

    /**
     * 文本解析
     */
    WORD_BASIC_TYPE(GroupLevel2Enum.WORD,"wordBasicType","Word-文本解析"),
    WORD_CHAPTER(GroupLevel2Enum.WORD,"wordChapter","Word-章节解析"),
    WORD_TABLE(GroupLevel2Enum.WORD,"wordTable","Word-表格解析"),
    WORD_PAGE(GroupLevel2Enum.WORD,"wordPage","Word-全文解析"),
    WORD_IMAGE(GroupLevel2Enum.WORD,"wordImage","Word-图片解析"),

    /**
     * 表格解析
     */
    EXCEL_OBJECT(GroupLevel2Enum.EXCEL,"excelObject","Excel-表格解析"),
    EXCEL_BASIC_TYPE(GroupLevel2Enum.EXCEL,"excelBasicType","Excel-文本解析"),
    /**
     * 可解析PDF 解析
     */
    ANALYSE_PDF_TABLE(GroupLevel2Enum.PDF,"analysePdfTable","PDF表格解析(python)"),
    ANALYSE_PDF_TEXT_RG_ARRAY(GroupLevel2Enum.PDF,"analysePdfTableArray","合同明细解析数组"),
    ANALYSE_PDF_TEXT_RG_JSON(GroupLevel2Enum.PDF,"analysePdfTextRG","合同明细解析json"),
    RESOLVABLE_PDF_TEXT(GroupLevel2Enum.PDF,"resolvablePdfText","PDF文本解析"),
    RESOLVABLE_PDF_TABLE(GroupLevel2Enum.PDF,"resolvablePdfTable","PDF表格解析"),
    /**
     * OCR识别 解析
     */
    OCR_SIMPLE(GroupLevel2Enum.OCR,"ocrSimple","PDF文本识别解析"),
    OCR_SIGN(GroupLevel2Enum.OCR,"ocrSign","PDF签字识别"),
    OCR_TABLE(GroupLevel2Enum.OCR,"ocrTable","PDF表格识别"),
    OCR_SEAL(GroupLevel2Enum.OCR,"ocrSeal","PDF印章识别"),
    OCR_SEAL_LIST(GroupLevel2Enum.OCR,"ocrSealList","PDF印章列表识别"),
    OCR_WRITE_DATE(GroupLevel2Enum.OCR,"ocrWriteDate","手写日期识别"),
    OCR_WRITE_DATE_LIST(GroupLevel2Enum.OCR,"ocrWriteDateList","手写日期列表识别"),
    OCR_INVOICE(GroupLevel2Enum.OCR,"ocrInvoice","发票识别"),
    /**
     * 自然语言 解析
     */
    NLP_CONTRACT_RISK(GroupLevel2Enum.NLP,"nlpContrastRisk","语义理解"),
    /**
     * Although listed under the NLP heading, this type belongs to MLLM, so it appears under
     * LLM_PARSE in the built tree.
     */
    NLP_CONTRACT_CHAT(GroupLevel2Enum.MLLM,"nlpContrastChat","多模态大模型问答"),
    /**
     * TextMind 解析
     */
    TEXTMIND_DOC_ANALYSIS(GroupLevel2Enum.TMD,"textMindDocAnalysis","TextMind文档解析"),
    TEXTMIND_DOC_EXTRACT(GroupLevel2Enum.TMD,"textMindDocExtract","TextMind文档抽取"),
    /**
     * 信息抽取
     */
    INFO_EXTRACT(GroupLevel2Enum.INFO,"infoExtract","信息抽取"),
    /**
     * JSON解析
     */
    JSON_OBJECT(GroupLevel2Enum.JSON,"jsonObject","JSON解析"),

    DEFAULT
    ;

    private GroupLevel2Enum level2Enum;
    private String code;
    private String name;

    /**
     * Filled only by init. DEFAULT is not skipped there, so the HashMap stores a null key holding
     * one GroupLevel with null code and name; no level-2 constant looks that key up.
     */
    public static Map<GroupLevel2Enum,List<GroupLevel>> map = new HashMap<>();
    public static void init(){
        for (GroupLevel3Enum value : GroupLevel3Enum.values()) {
            List<GroupLevel> groupLevels = map.computeIfAbsent(value.getLevel2Enum(), k -> new ArrayList<>());
            groupLevels.add(new GroupLevel(value.code, value.name));

        }
    }

    /**
     * Scans all constants in order, and DEFAULT must be skipped before getCode().equals is called,
     * since its code is null. Any code with no match, null included, returns DEFAULT rather than
     * null; for example, get("ocrSeal") gives OCR_SEAL and get("pdf") gives DEFAULT.
     */
    public static GroupLevel3Enum get(String code) {
        for (GroupLevel3Enum value : GroupLevel3Enum.values()) {
            if (!DEFAULT.equals(value)&&value.getCode().equals(code)){
                return value;
            }
        }
        return DEFAULT;
    }

    /**
     * Returns code/name maps for every leaf whose parent equals type, in declaration order.
     * DEFAULT is skipped because its null parent would fail the equals call. A null or childless
     * type yields an empty list; for example, OFD gives none while WORD gives five.
     */
    public static  List<Map<String,String>> get(GroupLevel2Enum type) {
        ArrayList<Map<String, String>> res = new ArrayList<>();
        for (GroupLevel3Enum value : GroupLevel3Enum.values()) {
            if(!DEFAULT.equals(value) && value.getLevel2Enum().equals(type)){
                Map<String,String> map = new HashMap<>();
                map.put("code",value.getCode());
                map.put("name",value.getName());
                res.add(map);
            }
        }
        return res;
    }
    public GroupLevel2Enum getLevel2Enum() {
        return level2Enum;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    GroupLevel3Enum(GroupLevel2Enum level2Enum, String code, String name) {
        this.level2Enum = level2Enum;
        this.code = code;
        this.name = name;
    }

    GroupLevel3Enum(){

    }
}
