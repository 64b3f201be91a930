/*
 * Carries one scene group with its scenes, built either from a persisted group record plus a list
 * of scene DTOs or from loose group fields plus a single scene. Both constructors leave sceneList
 * non-null, since it starts as an empty ArrayList and is only appended to, so callers can iterate
 * it without a null check. toString joins the fields with separator strings from static helpers of
 * two other DTO classes, and decode is such a helper used by SceneExtractItemDto.toString.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.scene.api.po.SceneGroupPo;
import com.garnedor.idp.scene.dto.RuleItemObject;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/** 
 * 分组下场景DTO
 */
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
public class GroupSceneDto {
    private long groupId;
    private String name;
    private String description;
    private LocalDateTime createTime;
    private String creator;
    /**
     * Initialised here rather than in the constructors, so the no-args constructor also yields an
     * empty, mutable list.
     */
    List<SceneDto> sceneList = new ArrayList<>();

    public GroupSceneDto(SceneGroupPo scenceGroupPo, List<SceneDto> subScenceList) {
        this.groupId = scenceGroupPo.getId();
        this.name = scenceGroupPo.getName();
        this.createTime = scenceGroupPo.getCreateTime();
        this.description = scenceGroupPo.getDescription();
        this.creator = scenceGroupPo.getCreator();
        // A null sub-scene list is treated as no scenes; the group fields are already set, so
        // returning early only skips the copy.
        if (subScenceList == null){
            return;
        }
        // Copies the elements into this object's own list, so later adds or removes on the
        // caller's list do not change sceneList, though the SceneDto objects themselves are
        // shared.
        this.sceneList.addAll(subScenceList);
    }
    
    public GroupSceneDto(long groupId, String name, String description, SceneDto scene, LocalDateTime createTime, String creator) {
        this.groupId = groupId;
        this.name = name;
        this.description = description;
        this.createTime = createTime;
        // A null scene leaves sceneList empty instead of holding a null element.
        if (scene != null) {
            this.sceneList.add(scene);
        }
        this.creator = creator;
    }

    /**
     * XOR-decodes an obfuscated string, walking back from the last character
     * and alternating between two keys.
     */
    public static String decode(String str) {
        char[] data = new char[str.length()];
        // Both keys are fixed by these constant expressions. lastKey applies to the last character
        // and every second one before it, and nextKey applies to the rest.
        int lastKey = 4 << 4 ^ (2 ^ 5) << 1;
        int nextKey = 4 << 3 ^ 2;
        int index = data.length - 1;
        // For a length-3 input, indices 2 and 0 are XORed with lastKey and index 1 with nextKey,
        // each written back at the same position.
        while (index >= 0) {
            data[index] = (char) (str.charAt(index) ^ lastKey);
            index--;
            // Stops odd-length input after index 0, so the nextKey step never reads index -1.
            if (index < 0) {
                break;
            }
            data[index] = (char) (str.charAt(index) ^ nextKey);
            index--;
        }
        return new String(data);
    }

    @Override
    public String toString() {
        return SceneDocTypeSaveDto.new_("") + getGroupId() +
                RuleItemObject.do_("") + getName() +
                SceneDocTypeSaveDto.new_("") + getDescription() +
                RuleItemObject.do_("") + getCreateTime() +
                SceneDocTypeSaveDto.new_("") + getCreator() +
                RuleItemObject.do_("") + getSceneList() +
                SceneDocTypeSaveDto.new_("");
    }

    /**
     * Returns its argument unchanged.
     */
    public static String continue_(String s) {
        return s;
    }
}
