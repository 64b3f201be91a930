/*
 * Carries one node of a document-class tree for the front end, linking to its parent by pid and
 * holding its child nodes in children, along with unit, version, template, task and element-count
 * details.
 */
package com.garnedor.idp.common.entity.dto;

import com.alibaba.fastjson.annotation.JSONField;

import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import org.springframework.format.annotation.DateTimeFormat;

/*
	此类是文档分类树形结构前端展示实体对象
 */
@Data
public class DocClassTree {

    private Long id;

    private Long pid;
    private String documentFormat;
    private String documentClassName;
    private String unitId;
    private String unitName;
    @JSONField(format = "yyyy-MM-dd HH:mm:ss")
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    private LocalDateTime createTime;
    private String creator;
    /**
     * Child nodes of the same type, so a whole tree can be nested in one object; it has no initial
     * value and stays null until it is set.
     */
    private List<DocClassTree> children;
    /**
     * Starts false on every new instance.
     */
    private boolean chosen = false;
    private int taskNum;
    private Long docVersionId;
    private String docVersionName;

    /**
     * 模板名称
     */
    private String templateName;

    /**
     * 模板id
     */
    private String templateId;

    /**
     * 元素数量
     */
    private int elementNum;


}
