/*
 * MyBatis-Plus entity for one row of IDP_EXTRACT_TYPE_RELEVANCY, keeping a type's configuration as
 * a JSON string in CONFIG. The non-column extractConfig map is a parsed view of it:
 * extractConfig() refreshes the map from config and toConfig() writes the map back, so edits to
 * the map reach the stored string only after toConfig() runs.
 */
package com.garnedor.idp.extract.domain.po;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

/**
 * <p>
 * 提取字段的提取类型及其配置（一个字段可配多个提取类型）
 * </p>
 */
@Data
@TableName("IDP_EXTRACT_TYPE_RELEVANCY")
public class ExtractTypeInfo implements Serializable {

    /**
     * exist = false keeps this constant out of the table mapping.
     */
    @TableField(exist = false)
    private static final long serialVersionUID = 1L;

    /**
     * 主键ID
     */
    @TableId(value = "ID", type = IdType.ASSIGN_ID)
    private Long id;

    /**
     * 所属提取字段编码
     */
    @TableField("CODE")
    private String code;

    /**
     * 名称
     */
    @TableField("NAME")
    private String name;

    /**
     * 提取类型分类
     */
    @TableField("TYPE")
    private String type;

    /**
     * 提取类型（三级提取器编码）
     */
    @TableField("EXTRACT_TYPE")
    private String extractType;

    /**
     * 提取配置（JSON）
     */
    @TableField("CONFIG")
    private String config;

    /**
     * 提取配置（解析后）
     */
    @TableField(exist = false)
    private Map<String, Object> extractConfig;

    /**
     * 解析 config 到 extractConfig
     */
    public Map<String, Object> extractConfig() {
        // Replaces any earlier map on every call, with null when config is null, so map edits not
        // yet written back by toConfig() are discarded.
        this.extractConfig = config == null ? null : JSON.parseObject(config);
        return this.extractConfig;
    }

    /**
     * 按配置类解析 config
     */
    public <T> T extractConfig(Class<T> clazz) {
        // Builds a new object of the given class from config each time and leaves the cached map
        // untouched.
        return config == null ? null : JSON.parseObject(config, clazz);
    }

    /**
     * 把 extractConfig 写回 config
     */
    public String toConfig() {
        // A null map leaves config as it was; for example, after extractConfig() on a null config,
        // toConfig() still returns null.
        if (extractConfig != null) {
            this.config = new JSONObject(extractConfig).toJSONString();
        }
        return this.config;
    }

    public static String short_(String s) {
        return s;
    }
}
