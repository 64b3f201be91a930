/*
 * Turns annotations on the fields of an extractor's config and output classes, as resolved by
 * ExtractorUtils, into form-field descriptions, and checks a JSON config against them.
 * getConfigFields reads @ExtractorConfig fields. verifyValue calls it again, so the same
 * annotations both describe the config form and decide which keys must be present and match a
 * regex. getOutputFields reads @AttributeAnnotation fields, or returns one synthetic "result"
 * field when the output class is String.
 */
package com.garnedor.idp.extract.params.common;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import cn.hutool.core.util.ReflectUtil;
import com.garnedor.idp.extract.annotation.AttributeAnnotation;
import com.garnedor.idp.common.enums.DynamicFormElements;
import com.garnedor.idp.extract.chain.common.ExtractorUtils;
import com.garnedor.idp.extract.extractor.IExtractor;
import com.garnedor.idp.extract.params.annotation.ExtractorConfig;
import com.garnedor.idp.extract.params.entity.ExtractConfigField;
import com.garnedor.idp.extract.params.entity.ExtractOutputField;
import com.garnedor.idp.extract.params.exception.FieldValueNullException;
import com.garnedor.idp.extract.params.exception.FieldValueRegexException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
* @description 使用注解方式进行配置
 */
public class ExtractorConfigUtils {


    /**
     * @description 获取配置参数
     */
    public static List<ExtractConfigField> getConfigFields(IExtractor<?, ?, ?> extractor) {
        List<ExtractConfigField> extractConfigFields = new ArrayList<>();
        // 获取配置类
        Class<?> configClass = ExtractorUtils.getConfigClass(extractor);
        // 获取字段
        Field[] fields = ReflectUtil.getFields(configClass);
        // Fields without @ExtractorConfig are skipped, so a config class with no annotated fields
        // yields an empty list.
        for (Field field : fields) {
            ExtractorConfig extractorConfig = field.getAnnotation(ExtractorConfig.class);
            if (extractorConfig != null) {
                ExtractConfigField extractConfigField = new ExtractConfigField();
                extractConfigField.setName(extractorConfig.name());
                extractConfigField.setDescription(extractorConfig.description());
                // The code is the Java field name, which verifyValue later uses as the key to look
                // up in the config JSON.
                extractConfigField.setCode(field.getName());
                extractConfigField.setType(extractorConfig.type());
                extractConfigField.setRequired(extractorConfig.isRequired());
                extractConfigField.setVariable(extractorConfig.isVariable());
                extractConfigField.setDefaultValue(extractorConfig.defaultValue());
                // Linkage is set to false for every field built here, whatever the annotation
                // holds.
                extractConfigField.setLinkage(false);
                extractConfigField.setRegex(extractorConfig.regex());
                // The annotation's value text is parsed as JSON by fastjson, so text that is not
                // valid JSON makes this call fail for the whole extractor.
                extractConfigField.setValue(JSONArray.parse(extractorConfig.value()));
                extractConfigField.setUrl(extractorConfig.url());
                extractConfigField.setSelectCode(extractorConfig.selectCode());
                extractConfigField.setSelectName(extractorConfig.selectName());
                extractConfigFields.add(extractConfigField);
            }
        }
        return extractConfigFields;
    }

    /**
     * @description 获取输出参数
     */
    public static List<ExtractOutputField> getOutputFields(IExtractor extractor) {
        List<ExtractOutputField> extractOutputFields = new ArrayList<>();
        Class<?> configClass = ExtractorUtils.getOutputClass(extractor);
        // 如果返回类型是字符串
        if(configClass.equals(String.class)){
            // 添加提取结果输出参
            ExtractOutputField extractOutputField = new ExtractOutputField();
            extractOutputField.setName("提取结果");
            extractOutputField.setDescription("提取结果");
            extractOutputField.setCode("result");
            extractOutputField.setType(DynamicFormElements.STRING);
            extractOutputFields.add(extractOutputField);
            // 仅返回提取结果一个输出参
            return extractOutputFields;
        }
        // 获取字段
        Field[] fields = ReflectUtil.getFields(configClass);
        // Only fields carrying @AttributeAnnotation become outputs; name, description and type
        // come from the annotation, and the code comes from the field name.
        for (Field field : fields) {
            AttributeAnnotation attributeAnnotation = field.getAnnotation(AttributeAnnotation.class);
            if (attributeAnnotation != null) {
                ExtractOutputField extractOutputField = new ExtractOutputField();
                extractOutputField.setName(attributeAnnotation.name());
                extractOutputField.setDescription(attributeAnnotation.description());
                extractOutputField.setCode(field.getName());
                extractOutputField.setType(attributeAnnotation.type());
                extractOutputFields.add(extractOutputField);
            }
        }
        return extractOutputFields;
    }


    /**
     * @description 校验必填字段
     */
    public static void verifyValue(String nodeName, IExtractor extractor, JSONObject config) {
        // Config fields are rebuilt by reflection on every call, and fields not marked required
        // are never checked, not even against their regex.
        List<ExtractConfigField> fields = getConfigFields(extractor);
        for (ExtractConfigField field : fields) {
            if (field.isRequired()) {
                // A missing key and a key mapped to null both come back as null here and fail the
                // same way.
                Object value = config.get(field.getCode());
                if(value == null) {
                    throw new FieldValueNullException(StrUtil.format("{}配置{}不能为空", nodeName, field.getName()));
                } else {
                    String valueString = value.toString();
                    // The blank check applies only to String values, so a required number or an
                    // empty JSON array passes this step.
                    if (value instanceof String) {
                        if (StringUtils.isBlank(valueString)) {
                            throw new FieldValueNullException(StrUtil.format("{}配置{}不能为空", nodeName, field.getName()));
                        }
                    }
                    // The regex must match the whole toString form of any value type; for example,
                    // with regex \d+ the Integer 12 passes as "12", while the string "12a" throws.
                    if (StringUtils.isNotBlank(field.getRegex()) && !ReUtil.isMatch(field.getRegex(), valueString)) {
                        throw new FieldValueRegexException(StrUtil.format("{}配置{}格式不正确", nodeName, field.getName()));
                    }

                }
            }
        }
    }

    /**
     * Returns its argument unchanged.
     */
    public static String import_(String s) {
        return s;
    }
}
