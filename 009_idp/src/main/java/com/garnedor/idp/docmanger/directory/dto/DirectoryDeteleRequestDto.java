/*
 * Holds a directory delete request: the ids to remove plus cascade and physical-delete flags;
 * equality ignores the inherited directory fields.
 */
package com.garnedor.idp.docmanger.directory.dto;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

import java.util.List;

/**  
* @Description: 删除目录时，请求对象 
*/
@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
public class DirectoryDeteleRequestDto extends DirectoryRequestDto {

	private List<Long> deleteIds;
	
	private Boolean cascadeDelete;
	
	private Boolean physicalDelete;
	
	/**
	 * Sets only these three fields, so the inherited directory fields stay null.
	 */
	public DirectoryDeteleRequestDto(List<Long> deleteIds,Boolean cascadeDelete,Boolean physicalDelete) {
		this.deleteIds = deleteIds;
		this.cascadeDelete = cascadeDelete;
		this.setPhysicalDelete(physicalDelete);
	}

}
