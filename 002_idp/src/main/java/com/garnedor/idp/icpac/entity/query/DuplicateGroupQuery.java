/*
 * Holds a group similarity query as one flat list of document ids plus a top-n count, built either
 * from a request DTO or from values given directly.
 */
package com.garnedor.idp.icpac.entity.query;

import com.garnedor.idp.duplicatecheck.api.base.entity.dto.GroupDuplicateRequestDto;
import com.garnedor.idp.icpac.api.controller.IDuplicateCheckDataController;
import com.garnedor.idp.icpac.listen.event.DuplicateCheckEvent;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * <p>
 * 集团排重相似度查询条件
 * </p>
 */
@Data
@NoArgsConstructor
public class DuplicateGroupQuery {

    private List<String> docIds;

    private int topn;

    public DuplicateGroupQuery(GroupDuplicateRequestDto groupDuplicateRequestDto){
        // Ids from every group query entry are appended in order into one new list, and ids
        // repeated across groups are kept.
        docIds=new ArrayList<>();
        groupDuplicateRequestDto.getGroupQueryDtoList().stream().forEach(u->{
            docIds.addAll(u.getDocIds());
        });
        this.topn=groupDuplicateRequestDto.getTopn();
    }

    public DuplicateGroupQuery(List<String> docIds,int topn){
        // The given list is stored by reference, so later changes made by the caller show through.
        this.docIds=docIds;
        this.topn=topn;
    }

    @Override
    public String toString() {
        return DuplicateCheckEvent.double_("")+getDocIds()+IDuplicateCheckDataController.abstract_("")+getTopn()+DuplicateCheckEvent.double_("");
    }
}
