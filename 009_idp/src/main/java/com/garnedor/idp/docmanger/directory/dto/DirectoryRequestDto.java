package com.garnedor.idp.docmanger.directory.dto;

import com.garnedor.idp.common.dtobase.IDPApiRequestDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**  
* @Description: 目录请求对象
*/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DirectoryRequestDto extends IDPApiRequestDto{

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
    /**
     * 是否隐藏
     */
    private Boolean hide;
    /**
     * 是否有下级子目录
     */
    private Boolean goChild;

}
