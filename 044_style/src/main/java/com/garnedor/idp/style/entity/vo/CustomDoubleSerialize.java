/*
 * A Jackson serializer that writes a Double as a JSON number rounded to two decimal places, or
 * writes JSON null.
 */
package com.garnedor.idp.style.entity.vo;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Double 输出为保留两位小数的数值
 */
public class CustomDoubleSerialize extends JsonSerializer<Double> {

    @Override
    public void serialize(Double value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
        if (value == null) {
            gen.writeNull();
        } else {
            // valueOf works from the decimal text, so 2.345 is written as 2.35 under HALF_UP and
            // 3.0 is written as 3.00.
            gen.writeNumber(BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP));
        }
    }
}
