package com.garnedor.idp.docmanger.directory.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**  
* @Description: 目录展示树 对象
*/
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DirectoryTreeDto extends DirectoryDto {

	/**
	 * 树集合
	 */
	private List<DirectoryRequestDto> children;

}
