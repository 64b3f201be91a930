package com.garnedor.idp.docmanger.directory.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**  
* @Description: 目录入参类
*/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DirectoryDto {

    /**
     * 目录id
     */
    private Long directoryId;

    /**
     * 上级目录id
     */
    private Long parentDirectoryId;
    
    /**
     * 目录名称
     */
    private String directoryName;

}
