/*
 * Holds where a value sits in a spreadsheet: the sheet by name and index, x and y kept as strings,
 * and a direction, with Lombok generating accessors, equals and hashCode.
 */
package com.garnedor.idp.extract.domain.location;

import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * excel定位信息
 **/
@Data
@NoArgsConstructor
public class ExcelLocationInfo {
    private Integer sheetIndex;
    private String sheetName;
    private String x;
    private String y;
    private String direction;

    /**
     * Takes the sheet name before the sheet index, the reverse of the field order, so positional
     * callers must keep this order.
     */
    public ExcelLocationInfo(String sheetName, Integer sheetIndex, String x, String y, String direction) {
        this.sheetName = sheetName;
        this.sheetIndex = sheetIndex;
        this.x = x;
        this.y = y;
        this.direction = direction;
    }

    @Override
    public String toString() {
        // Alternates field values with separators from two static helper calls; null fields print
        // as null.
        return new StringBuilder()
                .insert(0, AIExtractConversationVO.throw_(""))
                .append(getSheetName()).append(ExtractTaskDto.null_("")).append(getSheetIndex())
                .append(AIExtractConversationVO.throw_("")).append(getX()).append(ExtractTaskDto.null_(""))
                .append(getY()).append(AIExtractConversationVO.throw_(""))
                .append(getDirection()).append(ExtractTaskDto.null_("")).toString();
    }

    /**
     * Returns its argument unchanged.
     */
    public static String transient_(String s) {
        return s;
    }
}
