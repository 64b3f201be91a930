/*
 * Holds the message, the list of document strings and the ask time sent to a GPT stream call.
 * Lombok's @Data generates the accessors, equals and hashCode, while toString is written by hand.
 */
package com.garnedor.idp.extract.domain.restTemplate.nlp;

import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.util.ThreadPoolUtil;

import java.util.List;

import lombok.Data;

/**
 * <p> GPT- 打包接口参数类. </p>
 *
 */

@Data
public class GPTSseParamDTO {
    private String message;
    private List<String> doc;
    private String askTime;

    @Override
    public String toString() {
        // Puts each field between pieces returned by helper calls, so the output depends on those
        // helpers.
        return new StringBuilder()
                .insert(0, ThreadPoolUtil.synchronized_(""))
                .append(getMessage()).append(ExtractExportDto.public_("")).append(getDoc())
                .append(ThreadPoolUtil.synchronized_("")).append(getAskTime())
                .append(ExtractExportDto.public_("")).toString();
    }

}
