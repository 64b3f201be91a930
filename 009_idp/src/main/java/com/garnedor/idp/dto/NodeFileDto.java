package com.garnedor.idp.dto;

import lombok.Data;

import java.util.List;

/**
 * @ClassName NodeFileDto
 */
@Data
public class NodeFileDto {
    //文件夹id集合
    private List<Long> nodeIds;
    //文件id集合
    private List<Long> fileIds;
}
