/*
 * Extends the generic OCR request with one extra option, angle_det, for the comparison flow.
 * Because callSuper is false, Lombok's equals and hashCode compare only angle_det and ignore every
 * inherited field.
 */
package com.garnedor.idp.common.enums.dto;

import com.garnedor.idp.common.entity.threepartapi.BatchQuestion;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class ComparisonOcrGenericRequest extends OcrGenericRequest {
    private String angle_det; //是否进行旋转角度识别

    @Override
    public String toString() {
        // Only angle_det is printed; inherited fields are left out.
        return new StringBuilder().insert(0, BatchQuestion.const_(""))
                .append(getAngle_det()).append(Knowledge.final_("")).toString();
    }

}
