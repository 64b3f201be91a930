package com.garnedor.idp.compare.entity.dto;

import com.garnedor.idp.common.base.dto.FileBytesInfo;

import lombok.Data;

/**
 * @description 对比文件信息
 *
 */
@Data
public class ContrastFileInfoDto {
    /**
     * @description 前
     */
    private FileBytesInfo leftFileInfo;

    /**
     * @description 后
     */
    private FileBytesInfo rightFileInfo;

    /**
     * @description id
     */
    private String id;
}
