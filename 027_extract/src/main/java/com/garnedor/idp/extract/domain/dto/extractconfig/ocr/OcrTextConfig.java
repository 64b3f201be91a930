/*
 * Holds the settings for one OCR text extraction as a Lombok data class that extends
 * ExtractConfig; field initializers supply defaults that stay until a setter replaces them.
 */
package com.garnedor.idp.extract.domain.dto.extractconfig.ocr;

import com.garnedor.idp.extract.domain.extractconfig.ExtractConfig;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper=false)
public class OcrTextConfig extends ExtractConfig {
    private String element_name;
    private String extract_type = "text";
    private String index_trend;
    private String sim_str;
    private Double sim_rate = 0.6;
    private Integer index_start;
    private Integer index_end;
    private Integer row_skip = 0;
    private Integer target_row;
    private List<String> pattern;
    private String specify_table;
    private String cell_keyword;
    /**
     * right_move and down_move start at 0, while index_start, index_end and target_row stay null
     * until set.
     */
    private Integer right_move = 0;
    private Integer down_move = 0;
    private String cell_pattern;
    private String id;
    private String handleType ="text";
    private String key;
    private List<String> text_pattern;
    private String text_process = "1";
    private Boolean replace = false;
    private String target_way = "ind";
    private String skip_way = "3";

    private String rightMoveFlag = "right";//匹配到表格内的表头,需要向右搜索
    private String downMoveFlag = "down";    //第一个条件匹配到表头,向右移动后(既rightMoveFlag)得到肯定还是表头,向下移动得到的就是行
    private String fromTabFlag="0";

}
