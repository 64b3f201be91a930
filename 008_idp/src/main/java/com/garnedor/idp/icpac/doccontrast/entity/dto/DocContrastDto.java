package com.garnedor.idp.icpac.doccontrast.entity.dto;

import lombok.Data;

/**
 * @title:: 版本比对条件实体
 */
@Data
public class DocContrastDto {

	/**
	 * 版本id
	 */
	private Long docVersionId;

	/**
	 * 文件id左
	 */
	private Long leftFileId;

	/**
	 * 文件id右
	 */
	private Long rightFileId;


	/**
	 * 左边文件大小
	 */
	private Double leftSize;
	/**
	 * 右边的文件大小
	 */
	private Double rightSize;

	/**
	 * 是否忽略标点符号和空格
	 */
	private boolean symbol;

	/**
	 * 是否忽略列表序号
	 */
	private boolean menu;

	/**
	 * 是否忽略版本小数位大小
	 */
	private boolean sheetNum;

	/**
	 * 模板比对规则：true 关闭 false 开启
	 */
	private boolean compareFlag;

	/**
	 * 表格结构化比对：true 开启 false 关闭
	 */
	private boolean tableCompare;

}
