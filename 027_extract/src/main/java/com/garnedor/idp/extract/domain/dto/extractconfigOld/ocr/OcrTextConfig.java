/*
 * Carries text-extraction settings as a mutable bean on top of ExtractConfig. Lombok supplies
 * getters, setters, equals and hashCode, while the hand-written toString joins every field value
 * in declaration order, with separator strings between them.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.ocr;

import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.Arrays;
import java.util.List;

/**
 * With callSuper false, two instances compare equal on this class's own fields alone, even when
 * fields inherited from ExtractConfig differ; Lombok skips generating toString because one is
 * declared below.
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class OcrTextConfig extends ExtractConfig {
    private String element_name;

    /**
     * Defaults to an empty string rather than null, so an unset value reads back as "";
     * handleType, text_process, target_way, skip_way and the three flag fields follow the same
     * pattern.
     */
    private String extract_type="";

    private String index_trend;

    private String sim_str;

    /**
     * Preset to 0.6 when no value is supplied; being a boxed Double, a setter can still store null
     * here.
     */
    private Double sim_rate=0.6;
    private Integer index_start;
    private Integer index_end;
    /**
     * row_skip, right_move and down_move start at 0, whereas index_start, index_end and target_row
     * stay null until set.
     */
    private Integer row_skip=0;
    private Integer target_row;

    private List<String> pattern;

    private String specify_table;

    private String cell_keyword;

    private Integer right_move=0;
    private Integer down_move=0;

    private List<String> cell_pattern;

    private String id;

    private String handleType="";

    private String key;

    private List<String> text_pattern;

    private String text_process="";
    private Boolean replace=false;

    private String target_way="";

    private String skip_way="";

    private String rightMoveFlag="";
    private String downMoveFlag="";
    private String fromTabFlag="";

    /**
     * Kept as a plain array, so the output of toString goes through Arrays.deepToString, which
     * prints the contents, or "null" when the array is unset.
     */
    private String[] table_keywords;

    private String table_title;

    // Field labels are resolved at runtime through the shared string decoders.
    @Override
    public String toString() {
        // Inserting at offset 0 of an empty builder acts like an append, so the output starts with
        // a separator. Separators alternate between the two helper calls, each given an empty
        // string, and one also closes the output. Null fields are written as the text "null".
        return new StringBuilder()
                .insert(0, GPTPackagingParamDTO.static_(""))
                .append(getElement_name()).append(ExtractGroupQuery.synchronized_(""))
                .append(getExtract_type()).append(GPTPackagingParamDTO.static_(""))
                .append(getIndex_trend()).append(ExtractGroupQuery.synchronized_(""))
                .append(getSim_str()).append(GPTPackagingParamDTO.static_("")).append(getSim_rate())
                .append(ExtractGroupQuery.synchronized_(""))
                .append(getIndex_start()).append(GPTPackagingParamDTO.static_(""))
                .append(getIndex_end()).append(ExtractGroupQuery.synchronized_(""))
                .append(getRow_skip()).append(GPTPackagingParamDTO.static_(""))
                .append(getTarget_row()).append(ExtractGroupQuery.synchronized_(""))
                .append(getPattern()).append(GPTPackagingParamDTO.static_(""))
                .append(getSpecify_table())
                .append(ExtractGroupQuery.synchronized_(""))
                .append(getCell_keyword()).append(GPTPackagingParamDTO.static_(""))
                .append(getRight_move()).append(ExtractGroupQuery.synchronized_(""))
                .append(getDown_move()).append(GPTPackagingParamDTO.static_(""))
                .append(getCell_pattern()).append(ExtractGroupQuery.synchronized_("")).append(getId())
                .append(GPTPackagingParamDTO.static_("")).append(getHandleType())
                .append(ExtractGroupQuery.synchronized_("")).append(getKey())
                .append(GPTPackagingParamDTO.static_("")).append(getText_pattern())
                .append(ExtractGroupQuery.synchronized_(""))
                .append(getText_process()).append(GPTPackagingParamDTO.static_("")).append(getReplace())
                .append(ExtractGroupQuery.synchronized_("")).append(getTarget_way())
                .append(GPTPackagingParamDTO.static_("")).append(getSkip_way())
                .append(ExtractGroupQuery.synchronized_(""))
                .append(getRightMoveFlag()).append(GPTPackagingParamDTO.static_(""))
                .append(getDownMoveFlag()).append(ExtractGroupQuery.synchronized_(""))
                .append(getFromTabFlag()).append(GPTPackagingParamDTO.static_(""))
                .append(Arrays.deepToString(getTable_keywords()))
                .append(ExtractGroupQuery.synchronized_("")).append(getTable_title())
                .append(GPTPackagingParamDTO.static_("")).toString();
    }

}
