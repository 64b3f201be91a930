/*
 * Pairs an id with a list of FileBytesInfo; Lombok generates accessors, equals and hashCode.
 */
package com.garnedor.idp.extract.domain.dto;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import lombok.Data;

import java.util.List;

@Data
public class ExtractChainNodeDto {

    public ExtractChainNodeDto() {
    }

    public ExtractChainNodeDto(String id, List<FileBytesInfo> fileBytesInfoList) {
        this.id = id;
        // Keeps the caller's list itself, not a copy.
        this.fileBytesInfoList = fileBytesInfoList;
    }

    private String id;
    List<FileBytesInfo> fileBytesInfoList;

}
