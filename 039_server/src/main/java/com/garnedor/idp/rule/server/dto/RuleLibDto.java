/*
 * Pairs a rule library's id and name with its extract items. The list constructor converts each
 * ExtractItemVo into an ExtractItemDto. toString mixes separators from RuleInfoRecordDto.void_ and
 * RuleExportDto.false_.
 */
package com.garnedor.idp.rule.server.dto;

import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;
import lombok.Data;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 规则库查询类
 * </p>
 *
 */
@Data
public class RuleLibDto{

	/**
	 * 规则库ID
	 */
	private Long ruleLibId;

	/**
	 * 规则库名称
	 */
	private String ruleLibName;
	/**
	 * 提取项列表
	 */
	private List<ExtractItemDto> extractItem;

	/**
	 * 规则库构造
	 */
	public RuleLibDto() {
	}

	/**
	 * 规则库构造
	 */
	public RuleLibDto(List<ExtractItemVo> extractItemVos) {
        // A null or empty input leaves extractItem null rather than an empty list, so readers must
        // handle null.
        if (CollectionUtils.isNotEmpty(extractItemVos)) {
            this.extractItem = new ArrayList<>();
            extractItemVos.forEach(x -> this.extractItem.add(new ExtractItemDto(x)));
        }
	}

	@Override
	public String toString() {
		return new StringBuilder()
				.insert(0,
				RuleInfoRecordDto.void_(""))
				.append(getRuleLibId()).append(RuleExportDto.false_(""))
				.append(getRuleLibName())
				.append(RuleInfoRecordDto.void_(""))
				.append(getExtractItem()).append(RuleExportDto.false_("")).toString();
	}
}
