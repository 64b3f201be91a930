/*
 * Before an extract item is deleted or updated, this hook checks the relation rows that tie rule
 * libraries to that item's key. When rule items still use the item and `incoming` is false, it
 * changes nothing and returns a message naming the item, the first rule item's library path and
 * how many rule items use it. Otherwise it deletes or rewrites the dependent rule items and
 * relation rows. Each method reads the relation rows first, then pages rule items through
 * `queryRuleItemPage`, and writes only after those checks pass.
 */
package com.garnedor.idp.rule.server.hook.extract;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.hook.IExtractItemHook;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.dto.RuleItemGroupQueryDto;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoService;
import com.garnedor.idp.rule.server.internal.service.IRuleLibReleExtractItemService;
import com.garnedor.idp.rule.server.po.RuleLibPo;
import com.garnedor.idp.rule.server.po.RuleLibReleExtractItemPo;
import com.garnedor.idp.rule.server.service.IRuleItemService;
import com.garnedor.idp.rule.server.service.IRuleLibService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

/**
 * 字段库提供调用规则库的钩子方法
 */
@Component
public class ExtractItemHook implements IExtractItemHook {

    @Resource
    private IRuleInfoService ruleInfoService;

    /**
     * Used only by `queryRuleItemPage` to page the rule items that reference an extract item key.
     */
    @Resource
    private IRuleService ruleService;

    @Resource
    private IRuleItemService ruleItemService;

    /**
     * Holds the relation rows keyed by extract item key, which both hooks count, list, remove or
     * update.
     */
    @Resource
    private IRuleLibReleExtractItemService ruleLibReleExtractItemService;

    /**
     * `queryUpLevelRuleLib` supplies the library path that is joined into the messages.
     */
    @Resource
    private IRuleLibService ruleLibService;

    /**
     * Three outcomes: the `volatile_` string when no relation row exists, a built message when the
     * delete is refused, and the `false_` string after dependent data is removed.
     */
    @Override
    public String beforeDelExtractItem(ExtractItemInfoDto infoDto, boolean incoming) {
        LambdaQueryWrapper<RuleLibReleExtractItemPo> ruleWrapper = new LambdaQueryWrapper<>();
        ruleWrapper.eq(RuleLibReleExtractItemPo::getExtractItemKey, infoDto.getExtractItemKey());
        // A count of zero means no rule library links this key, so no rule item is touched.
        long qty = ruleLibReleExtractItemService.count(ruleWrapper);
        if (qty < 1) {
            return RuleItemGroupQueryDto.volatile_("");
        } else {
            Page<RuleItemVo> page = queryRuleItemPage(infoDto.getExtractItemKey());
            // With `incoming` false, any referencing rule item refuses the delete and nothing is
            // removed.
            if (page.getTotal() > 0 && !incoming) {
                // Only the first record's rule item is named; the others appear only through the
                // total.
                RuleItemVo itemVo = page.getRecords().get(0);
                List<RuleLibPo> ruleLibPoList = ruleLibService.queryUpLevelRuleLib(itemVo.getRuleLibId());
                StringBuilder ruleLibNames = new StringBuilder();
                // Library names are appended in the order `queryUpLevelRuleLib` returns them, each
                // wrapped by the same helper strings.
                for (RuleLibPo po : ruleLibPoList) {
                    ruleLibNames.append(RuleExportDto.false_("")).append(po.getLibName())
                            .append(RuleItemGroupQueryDto.volatile_("")).append(RuleExportDto.false_(""));
                }
                ruleLibNames.append(RuleItemGroupQueryDto.volatile_("")).append(itemVo.getRuleItemName())
                        .append(RuleExportDto.false_(""));
                // With more than one rule item the total is appended, so a total of 3 puts 3 near
                // the end of the message.
                if (page.getTotal() > 1) {
                    return RuleItemGroupQueryDto.volatile_("") + infoDto.getExtractItemName() + RuleExportDto.false_("")
                            + ruleLibNames + RuleItemGroupQueryDto.volatile_("") + page.getTotal() + RuleExportDto.false_("");
                } else {
                    return RuleItemGroupQueryDto.volatile_("") + infoDto.getExtractItemName() + RuleExportDto.false_("")
                            + ruleLibNames + RuleItemGroupQueryDto.volatile_("");
                }
            }
            // On the cascading path each rule item from the page is deleted with `del(id, true)`,
            // so at most 999 are removed here.
            if (page.getTotal() > 0) {
                page.getRecords().forEach(record -> ruleItemService.del(record.getId(),true));
            }
            // Removes every relation row for the key, using the same wrapper as the count.
            ruleLibReleExtractItemService.remove(ruleWrapper);
        }
        return RuleExportDto.false_("");
    }

    /**
     * The incoming name and datatype are compared with the stored relation row to decide between
     * no-op, conflict, refusal and update.
     */
    @Override
    public String beforeUpdateExtractItem(ExtractItemInfoDto infoDto, boolean incoming) {
        LambdaQueryWrapper<RuleLibReleExtractItemPo> ruleWrapper = new LambdaQueryWrapper<>();
        ruleWrapper.eq(RuleLibReleExtractItemPo::getExtractItemKey, infoDto.getExtractItemKey());
        List<RuleLibReleExtractItemPo> list = ruleLibReleExtractItemService.list(ruleWrapper);
        // No relation row means nothing in the rule side depends on the item, so nothing is
        // written.
        if (list.isEmpty()) {
            return RuleItemGroupQueryDto.volatile_("");
        }
        // Only the first row serves as the stored name and datatype for the comparisons below.
        RuleLibReleExtractItemPo existRuleLibReleExtractItemPo = list.get(0);
        if (!Objects.equals(infoDto.getExtractItemName(),existRuleLibReleExtractItemPo.getExtractItemName())) {
            // 校验同名
            List<Long> idList = list.stream().map(RuleLibReleExtractItemPo::getRuleLibId).collect(Collectors.toList());
            LambdaQueryWrapper<RuleLibReleExtractItemPo> duplicateWrapper = new LambdaQueryWrapper<>();
            duplicateWrapper.eq(RuleLibReleExtractItemPo::getExtractItemName,infoDto.getExtractItemName());
            duplicateWrapper.in(RuleLibReleExtractItemPo::getRuleLibId,idList);
            // Excludes this key's own rows, so only a different extract item already using the new
            // name counts as a clash.
            duplicateWrapper.ne(RuleLibReleExtractItemPo::getExtractItemKey,infoDto.getExtractItemKey());
            List<RuleLibReleExtractItemPo> tmpList = ruleLibReleExtractItemService.list(duplicateWrapper);
            if (!tmpList.isEmpty()) {
                List<RuleLibPo> ruleLibPoList = ruleLibService.queryUpLevelRuleLib(tmpList.get(0).getRuleLibId());
                StringBuilder ruleLibNames = new StringBuilder();
                for (RuleLibPo po : ruleLibPoList) {
                    // A separator goes between entries but not before the first one, unlike the
                    // loops in the refusal messages.
                    if (!ruleLibNames.toString().isEmpty()) {
                        ruleLibNames.append(RuleExportDto.false_(""));
                    }
                    ruleLibNames.append(RuleItemGroupQueryDto.volatile_("")).append(po.getLibName())
                            .append(RuleExportDto.false_(""));
                }
                return RuleItemGroupQueryDto.volatile_("") + infoDto.getExtractItemName() + RuleExportDto.false_("")
                        + ruleLibNames + RuleItemGroupQueryDto.volatile_("") + infoDto.getExtractItemName()
                        + RuleExportDto.false_("");
            }
        }
        // Neither name nor datatype changed, so there is nothing to propagate.
        if (Objects.equals(infoDto.getExtractItemName(),existRuleLibReleExtractItemPo.getExtractItemName())
                && Objects.equals(infoDto.getExtractItemDatatype(),existRuleLibReleExtractItemPo.getExtractItemDatatype())) {
           return RuleItemGroupQueryDto.volatile_("");
        }
        // A rename alone forces `incoming` true, so rule items are updated rather than blocking. A
        // datatype change with `incoming` false is refused whenever rule items exist.
        if (Objects.equals(infoDto.getExtractItemDatatype(),existRuleLibReleExtractItemPo.getExtractItemDatatype())) {
            incoming = true;
        }
        Page<RuleItemVo> page = queryRuleItemPage(infoDto.getExtractItemKey());
        if (page.getTotal() > 0 && !incoming) {
            RuleItemVo itemVo = page.getRecords().get(0);
            List<RuleLibPo> ruleLibPoList = ruleLibService.queryUpLevelRuleLib(itemVo.getRuleLibId());
            StringBuilder ruleLibNames = new StringBuilder();
            for (RuleLibPo po : ruleLibPoList) {
                ruleLibNames.append(RuleExportDto.false_("")).append(po.getLibName())
                        .append(RuleItemGroupQueryDto.volatile_("")).append(RuleExportDto.false_(""));
            }
            ruleLibNames.append(RuleItemGroupQueryDto.volatile_("")).append(itemVo.getRuleItemName())
                    .append(RuleExportDto.false_(""));
            if (page.getTotal() > 1) {
                return RuleItemGroupQueryDto.volatile_("") + infoDto.getExtractItemName() + RuleExportDto.false_("")
                        + ruleLibNames + RuleItemGroupQueryDto.volatile_("") + page.getTotal() + RuleExportDto.false_("");
            } else {
                return RuleItemGroupQueryDto.volatile_("") + infoDto.getExtractItemName() + RuleExportDto.false_("")
                        + ruleLibNames + RuleItemGroupQueryDto.volatile_("");
            }
        }
        // Carries the key and the new name and datatype, and is used by both updates below.
        RuleLibReleExtractItemPo po = new RuleLibReleExtractItemPo();
        po.setExtractItemKey(infoDto.getExtractItemKey());
        po.setExtractItemName(infoDto.getExtractItemName());
        po.setExtractItemDatatype(infoDto.getExtractItemDatatype());
        // Rule items are rewritten only when at least one references the key.
        if (page.getTotal() > 0) {
            ruleItemService.updateExtractItem(po);
        }
        ruleLibReleExtractItemService.updateByItemCode(po);
        return RuleExportDto.false_("");
    }

    /**
     * Asks for the first page of size 999, so `getTotal` can exceed the number of returned records
     * when more rule items match.
     */
    private Page<RuleItemVo> queryRuleItemPage(String extractItemKey) {
        RuleItemQueryVo itemQueryVo = new RuleItemQueryVo();
        itemQueryVo.setExtractItemKeys(new String[]{extractItemKey});
        itemQueryVo.setCurrent(1);
        itemQueryVo.setSize(999);
        return ruleService.queryRuleItem(itemQueryVo);
    }
}
