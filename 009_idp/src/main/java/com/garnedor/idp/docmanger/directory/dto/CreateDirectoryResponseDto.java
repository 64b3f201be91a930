package com.garnedor.idp.docmanger.directory.dto;

import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**  
* @Description: 创建目录返回
*/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CreateDirectoryResponseDto extends IDPApiResponseDto<CreateDirectoryResponseDto> {

    /**
     * 目录id
     */
	private Long directoryId;

}
