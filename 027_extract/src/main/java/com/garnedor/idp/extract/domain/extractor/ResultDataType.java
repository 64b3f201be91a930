package com.garnedor.idp.extract.domain.extractor;

import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;
import com.garnedor.idp.extract.enums.ReturnTypeEnum;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 结果中数据类型
 */
@Data
@NoArgsConstructor
public class ResultDataType {
    private int sort;
    private String key;
    private String value;
    private Class<?> dataClass;

    /**
     * constructor : key, value, dataClass
     *
     * @param key the key
     * @param value the value
     * @param dataClass the data class
     */
    public ResultDataType(String key, String value, Class<?> dataClass){
        this.key = key;
        this.value = value;
        this.dataClass = dataClass;
    }

    public static final ResultDataType defaultInstance = new ResultDataType(AIExtractConversationVO.throw_(""),
            HandlerParamInfo.short_(""), Object.class);

    /**
     * constructor : returnTypeEnum
     *
     * @param returnTypeEnum the return type enum
     */
    public ResultDataType(ReturnTypeEnum returnTypeEnum) {
        this.key = returnTypeEnum.getKey();
        this.value = returnTypeEnum.getValue();
        this.dataClass = returnTypeEnum.getTclass();
        this.sort = returnTypeEnum.getSort();
    }

    /**
     * constructor : key, value, dataClass, sort
     *
     * @param key the key
     * @param value the value
     * @param dataClass the data class
     * @param sort the sort
     */
    public ResultDataType(String key, String value, Class<?> dataClass, int sort) {
        this.key = key;
        this.value = value;
        this.dataClass = dataClass;
        this.sort = sort;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, HandlerParamInfo.short_(""))
                .append(getKey()).append(AIExtractConversationVO.throw_("")).append(getValue())
                .append(HandlerParamInfo.short_("")).append(getDataClass())
                .append(AIExtractConversationVO.throw_("")).append(getSort())
                .append(HandlerParamInfo.short_("")).toString();
    }
}
