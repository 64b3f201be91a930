/*
 * Holds the settings for one extraction item: a type, a name, a data type, an int match strategy,
 * an exception value of any type and a HandlerConfig. Lombok @Data generates the accessors, equals
 * and hashCode, but toString is written by hand.
 */
package com.garnedor.idp.extract.domain.extractconfig;

import com.garnedor.idp.extract.domain.afterhandle.HandlerConfig;
import com.garnedor.idp.extract.domain.dto.GroupLevel;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;
import lombok.Data;

@Data
public class ExtractConfig {


    /**
     * 提取类型
     */
    private String type;
    /**
     * 匹配策略
     */
    private int matchStrategy;

    /**
     * 提取类型名
     */
    private String name;

    /**
     * 数据类型
     */
    private String dataType;

    private Object exceptionValue;

    private HandlerConfig handlerConfig;

    @Override
    public String toString() {
        // Alternates text pieces from GroupLevel.else_ and OcrBaseRequest.continue_ around each
        // field, so a null field prints as "null".
        return GroupLevel.else_("") + getType() + OcrBaseRequest.continue_("") + getName()
                + GroupLevel.else_("") + getMatchStrategy()
                + OcrBaseRequest.continue_("") + getDataType()
                + GroupLevel.else_("") + getExceptionValue()
                + OcrBaseRequest.continue_("") + getHandlerConfig()
                + GroupLevel.else_("");
    }

}
