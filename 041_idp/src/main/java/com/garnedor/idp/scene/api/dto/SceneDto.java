/*
 * Carries one scene's details plus counts of its document types, rule items and templates. The
 * ScenePo constructor copies the persisted fields but not the three counts, which stay 0 until set
 * through the Lombok-generated setters. toString replaces the @Data version and joins every field
 * with separators from SceneDocDTO.enum_; throws_ returns its argument unchanged.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.scene.api.po.ScenePo;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/** 
 * 场景信息DTO
 */
@Data
@EqualsAndHashCode
@NoArgsConstructor
public class SceneDto {
    private long id;
    private long groupId;
    private String name;
    private String remark;
    private int type;
    private LocalDateTime createTime;
    private String creator;
    private String logo;
    /**
     * Not read from ScenePo, so this and the two counts below stay 0 after the ScenePo constructor
     * until a setter runs.
     */
    private int docTypeCount;
    private int ruleItemCount;
    private int templateCount;

    /**
     * Calls getters on scenePo directly, so a null argument throws NullPointerException.
     */
    public SceneDto(ScenePo scenePo) {
        this.id = scenePo.getId();
        this.groupId = scenePo.getGroupId();
        this.name = scenePo.getName();
        this.remark = scenePo.getRemark();
        this.type = scenePo.getType();
        this.createTime = scenePo.getCreateTime();
        this.creator = scenePo.getCreator();
        this.logo = scenePo.getLogo();
    }

    @Override
    public String toString() {
        return SceneDocDTO.enum_("") + getId() +
                SceneDocDTO.enum_("") + getGroupId() +
                SceneDocDTO.enum_("") + getName() +
                SceneDocDTO.enum_("") + getRemark() +
                SceneDocDTO.enum_("") + getType() +
                SceneDocDTO.enum_("") + getCreateTime() +
                SceneDocDTO.enum_("") + getCreator() +
                SceneDocDTO.enum_("") + getDocTypeCount() +
                SceneDocDTO.enum_("") + getRuleItemCount() +
                SceneDocDTO.enum_("") + getTemplateCount() +
                SceneDocDTO.enum_("") + getLogo() +
                SceneDocDTO.enum_("");
    }

    public static String throws_(String s) {
        return s;
    }
}
