package com.garnedor.usehub.vo;

import java.util.List;

import lombok.Data;

/**
 * 规则项重审的作用范围
 */
@Data
public class RestartRuleItemScopeVo {

    /** 当前规则项id */
    private Long currentRuleItemId;

    /** 当前规则项名称 */
    private String currentRuleItemName;

    /** 当前规则项关联的提取项 */
    private List<ExtractItemScopeVo> relatedExtractItems;

    /** 关联提取项是否全部为文本类型 */
    private boolean allTextType;

    /** 是否需要强制重新提取 */
    private boolean forceRestartExtract;

    /** 关联链上的规则项 */
    private List<RuleItemScopeVo> chainRuleItems;

    /** 关联链上的提取项 */
    private List<ExtractItemScopeVo> chainExtractItems;

    /** 支持的重审范围 */
    private List<String> scopeOptions;

    /**
     * 规则项
     */
    @Data
    public static class RuleItemScopeVo {

        /** 规则项id */
        private Long ruleItemId;

        /** 规则项名称 */
        private String ruleItemName;
    }

    /**
     * 提取项
     */
    @Data
    public static class ExtractItemScopeVo {

        /** 提取项key */
        private String extractItemKey;

        /** 提取项名称 */
        private String extractItemName;

        /** 提取项数据类型 */
        private String extractItemDatatype;

        /** 是否文本类型 */
        private boolean textType;
    }
}
