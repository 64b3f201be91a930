/*
 * Document-type fields combined with the paging fields inherited from PageQueryDto. Because of
 * callSuper = false, equals and hashCode ignore those inherited fields.
 */
package com.garnedor.idp.dto;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDateTime;
import java.util.List;

/**
 *
 * 文档类型
 *
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DocTypeDto extends PageQueryDto {

    /**
     * Boxed Long, so it can be null.
     */
    private Long id;

    /**
     * Held apart from name below.
     */
    private String docTypeName;
    /**
     * 支持格式
     */
    private List<String> format;
    /**
     * 父类id
     */
    private Long pid;
    /**
     * 类型
     */
    private String name;

	/**
	 * 是否删除
	 */
	private Integer deleteFlag;

    /**
     * 开始时间
     */
    private LocalDateTime startTime;

    /**
     * 结束时间
     */
    private LocalDateTime endTime;
    /**
     * 创建人
     */
    private String creator;


    /**
     * 文档ids
     */
    private List<Long> ids;
    /**
     * 业务Key
     */
    private String businessKey;

}
