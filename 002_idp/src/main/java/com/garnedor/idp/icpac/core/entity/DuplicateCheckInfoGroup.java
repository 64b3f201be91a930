/*
 * Holds one batch of documents to be duplicate-checked under a shared group id, together with an
 * exclusion id list, an execution mode and an operation type. Lombok @Data supplies the accessors,
 * but the hand-written constructor, setInfoList and addCheckInfo each write the group's id into
 * every DuplicateCheckInfo they receive, so each item carries its group's id.
 */
package com.garnedor.idp.icpac.core.entity;

import cn.hutool.core.util.IdUtil;

import com.garnedor.idp.icpac.core.info.DuplicateCheckExecuteModelEnum;
import com.garnedor.idp.icpac.core.info.DuplicateCheckOperationEnum;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
public class DuplicateCheckInfoGroup {

    /**
     * 本次查重任务组id
     */
    private String groupId;

    /**
     * 待查重文件信息集合
     */
    private List<DuplicateCheckInfo> infoList = new ArrayList<>();

    /**
     * 排除等待查重文件id集合
     */
    private List<String> excludeDocumentIdList;

    /**
     * 执行模式
     */
    private DuplicateCheckExecuteModelEnum executeModel;

    /**
     * 操作类型
     */
    private DuplicateCheckOperationEnum operationEnum;

    public DuplicateCheckInfoGroup(String groupId, List<DuplicateCheckInfo> infoList,
                                   List<String> excludeDocumentIdList,
                                   DuplicateCheckExecuteModelEnum executeModel,
                                   DuplicateCheckOperationEnum operationEnum) {
        this.groupId = groupId;
        this.infoList = infoList;
        this.excludeDocumentIdList = excludeDocumentIdList;
        this.executeModel = executeModel;
        this.operationEnum = operationEnum;
        // Stamps the id passed in, not a generated one; it runs after the field assignments so
        // getGroupId already returns that id.
        infoList.forEach(k -> k.setGroupId(this.getGroupId()));
    }

    /**
     * Only this constructor generates a groupId.
     */
    public DuplicateCheckInfoGroup() {
        this.groupId = IdUtil.simpleUUID();
    }

    public void setInfoList(List<DuplicateCheckInfo> infoList) {
        // Stamping before the assignment means a null list throws before infoList changes; Lombok
        // skips a setter that already exists, so this one replaces the generated setter.
        infoList.forEach(k -> k.setGroupId(this.getGroupId()));
        this.infoList = infoList;
    }

    /**
     * Like setInfoList, this stamps the groupId onto the item.
     */
    public void addCheckInfo(DuplicateCheckInfo checkInfo) {
        checkInfo.setGroupId(this.getGroupId());
        infoList.add(checkInfo);
    }
}
