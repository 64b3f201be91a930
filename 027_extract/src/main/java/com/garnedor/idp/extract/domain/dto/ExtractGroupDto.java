/*
 * Group DTO that adds a parent id, child groups of the same type, a creator and an item list to
 * the group record, so groups can be nested.
 */
package com.garnedor.idp.extract.domain.dto;

import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.ArrayList;
import java.util.List;

/**
 * equals and hashCode use only the fields declared here, so inherited fields such as id and name
 * do not affect equality.
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class ExtractGroupDto extends ExtractGroup {
    public ExtractGroupDto(){};

    /**
     * children stays null and itemList keeps its empty default.
     */
    public ExtractGroupDto(Long parentId, Long id, String name, Integer flag){
        this.parentId = parentId;
        super.setId(id);
        super.setName(name);
        super.setFlag(flag);
    }

    public ExtractGroupDto(Long parentId, List<ExtractGroupDto> children, String creator,  List<ExtractItem> itemList){
        this.parentId = parentId;
        this.children = children;
        this.creator = creator;
        // The argument replaces the default empty itemList, even when it is null.
        this.itemList = itemList;
    }

    private Long parentId;

    private List<ExtractGroupDto> children;

    private String creator;

    private List<ExtractItem> itemList = new ArrayList<>();
}
