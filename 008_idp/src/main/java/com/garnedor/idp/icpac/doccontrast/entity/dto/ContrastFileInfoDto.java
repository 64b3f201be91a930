/*
 * Carries the loaded left and right files of one comparison, together with that task's id.
 */
package com.garnedor.idp.icpac.doccontrast.entity.dto;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import lombok.Data;

@Data
public class ContrastFileInfoDto {

    /**
     * 左侧文件信息
     */
    private FileBytesInfo leftFileInfo;

    /**
     * 右侧文件信息
     */
    private FileBytesInfo rightFileInfo;

    /**
     * 对比任务ID
     */
    private String id;

}
