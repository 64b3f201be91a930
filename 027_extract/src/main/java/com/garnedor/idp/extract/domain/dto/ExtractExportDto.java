/*
 * Serializable bundle of the groups, group relations, items and type-info entries to export. It is
 * filled either through the four-list constructor or through the setters after the no-argument
 * constructor. getSize adds the four list sizes, and toString joins the lists with separators from
 * OcrBaseRequest.continue_ and ExtractTaskDto.null_. false_ and public_ return their argument
 * unchanged.
 */
package com.garnedor.idp.extract.domain.dto;

import com.garnedor.idp.extract.domain.po.ExtractGroup;
import com.garnedor.idp.extract.domain.po.ExtractGroupRel;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractTypeInfo;
import com.garnedor.idp.extract.domain.restTemplate.request.OcrBaseRequest;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

@Data
@NoArgsConstructor
public class ExtractExportDto implements Serializable {

    private List<ExtractGroup> groups;

    private List<ExtractGroupRel> groupRels;

    private List<ExtractItem> itemList;

    public List<ExtractGroup> getGroups() {
        return groups;
    }

    public List<ExtractGroupRel> getGroupRels() {
        return groupRels;
    }

    public List<ExtractItem> getItemList() {
        return itemList;
    }

    public List<ExtractTypeInfo> getTypeInfoList() {
        return typeInfoList;
    }

    public void setGroups(List<ExtractGroup> groups) {
        this.groups = groups;
    }

    public void setGroupRels(List<ExtractGroupRel> groupRels) {
        this.groupRels = groupRels;
    }

    public void setItemList(List<ExtractItem> itemList) {
        this.itemList = itemList;
    }

    public void setTypeInfoList(List<ExtractTypeInfo> typeInfoList) {
        this.typeInfoList = typeInfoList;
    }

    private List<ExtractTypeInfo> typeInfoList;

    /**
     * Stores the caller's list references as given, so later changes to those lists show up here.
     */
    public ExtractExportDto(List<ExtractGroup> groups, List<ExtractGroupRel> groupRels,
                            List<ExtractItem> itemList, List<ExtractTypeInfo> typeInfoList) {
        this.groups = groups;
        this.groupRels = groupRels;
        this.itemList = itemList;
        this.typeInfoList = typeInfoList;
    }

    public Integer getSize(){
        // Every list must be non-null, or this throws NullPointerException. Example: 2 groups, 3
        // relations, 10 items and 1 type-info entry give 16.
        return groups.size() + groupRels.size() + itemList.size() + typeInfoList.size();
    }

    /**
     * Fixed serialization version; changing it makes earlier serialized instances fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID=1L;

    @Override
    public String toString() {
        return OcrBaseRequest.continue_("") + getGroups() +
                ExtractTaskDto.null_("") + getGroupRels() +
                OcrBaseRequest.continue_("") + getItemList() +
                ExtractTaskDto.null_("") + getTypeInfoList() +
                OcrBaseRequest.continue_("") ;
    }

    public static String false_(String s) {
        return s;
    }

    public static String public_(String s) {
        return s;
    }
}
