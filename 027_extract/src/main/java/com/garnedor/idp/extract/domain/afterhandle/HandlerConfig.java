/*
 * Holds three strings (interface code, interface name and config) and builds a sorted parameter
 * list for any class whose fields carry HandlerParamProperty. getParamInfo reads each annotated
 * field reflectively into a HandlerParamInfo and sorts by the annotation's order. interface_ is an
 * XOR string transformer that HandlerParamInfo.toString uses for separators, and import_ returns
 * its argument unchanged.
 */
package com.garnedor.idp.extract.domain.afterhandle;

import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;
import com.garnedor.idp.extract.domain.vo.AIExtractConversationVO;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class HandlerConfig {

    public String getInterfaceCode() {
        return interfaceCode;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getConfig() {
        return config;
    }

    public void setInterfaceCode(String interfaceCode) {
        this.interfaceCode = interfaceCode;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * 查询提取接口参数
     * @param tClass 带有HandlerParamProperty注解字段的类
     * @return 提取接口的参数集合
     * @param <T> 类
     */
    public <T> List<HandlerParamInfo> getParamInfo(Class<T> tClass){
        List<HandlerParamInfo> res = new ArrayList<>();
        // getDeclaredFields covers only fields declared on tClass itself, private ones included,
        // so annotated superclass fields are not picked up; fields without the annotation are
        // skipped.
        Field[] fields = tClass.getDeclaredFields();
        for (Field field : fields) {
            HandlerParamProperty property = field.getAnnotation(HandlerParamProperty.class);
            if (property != null) {
                HandlerParamInfo info = new HandlerParamInfo();
                info.setName(property.name());
                info.setDescription(property.description());
                info.setType(property.type());
                info.setRequired(property.required());
                info.setEnName(field.getName());
                info.setOrder(property.order());
                res.add(info);
            }
        }
        // Sorts ascending by order; the sort is stable, so equal orders (0 when unset) keep the
        // getDeclaredFields order, which the JDK does not fix. Example: orders 2, 0, 1 return as
        // 0, 1, 2.
        return res.stream().sorted(Comparator.comparingInt(HandlerParamInfo::getOrder)).collect(Collectors.toList());
    }


    /**
     * 从末尾起交替按两个值异或还原字符串
     */
    public static String interface_(String encodedString) {
        char[] encodedCharArray = encodedString.toCharArray();
        int xorValue3 = 5 << 4 ^ (3 ^ 5) << 1;
        int xorValue4 = 4 << 4;

        // Walks back from the last character in pairs: for "abc", indexes 2 and 0 get xorValue4
        // and index 1 gets xorValue3. XOR undoes itself, so a second pass restores the input.
        for (int i = encodedCharArray.length - 1; i >= 0; --i) {
            encodedCharArray[i] = (char) (encodedCharArray[i] ^ xorValue4);
            // Steps to the partner character; the check ends the loop when an odd length leaves
            // index 0 without one.
            --i;
            if (i < 0) {
                break;
            }

            encodedCharArray[i] = (char) (encodedCharArray[i] ^ xorValue3);
        }

        return new String(encodedCharArray);
    }

    private String interfaceCode;

    private String interfaceName;

    private String config;

    @Override
    public String toString() {
        return AIExtractConversationVO.throw_("") + this.getInterfaceCode() + OcrBaseRequest.continue_("")
                + this.getInterfaceName() + AIExtractConversationVO.throw_("")
                + this.getConfig() + OcrBaseRequest.continue_("");
    }

    public static String import_(String s) {
        return s;
    }
}
