/*
 * Implements the rule service by copying incoming view objects into query DTOs and reading rule
 * libraries, rule items and rule info through mappers and sub-services. Each execution method
 * loads rule items and runs them one at a time through IRuleItemExecuteService, passing the
 * caller's extracted data and batch number. It then hands the results to toItemRecordVos, which
 * builds record entities, saves them only when asked and returns view objects. Each tree query
 * splits a flat library list into roots and remaining entries, then lets buildRuleLibTree attach
 * children recursively while it consumes the remaining list. Apart from its injected
 * collaborators, the class holds no state.
 */
package com.garnedor.idp.rule.server.service.impl;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.rule.api.dto.FormulaParamDto;
import com.garnedor.idp.rule.api.service.IRuleService;
import com.garnedor.idp.rule.api.vo.ExtractItemVo;
import com.garnedor.idp.rule.api.vo.RuleExecuteItemVo;
import com.garnedor.idp.rule.api.vo.RuleExecuteLibVo;
import com.garnedor.idp.rule.api.vo.RuleItemGroupQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemQueryVo;
import com.garnedor.idp.rule.api.vo.RuleItemRecordVo;
import com.garnedor.idp.rule.api.vo.RuleItemVo;
import com.garnedor.idp.rule.api.vo.RuleLibQueryVo;
import com.garnedor.idp.rule.api.vo.RuleLibVo;
import com.garnedor.idp.rule.server.controller.RuleController;
import com.garnedor.idp.rule.server.dto.RuleExportDto;
import com.garnedor.idp.rule.server.dto.RuleItemGroupQueryDto;
import com.garnedor.idp.rule.server.dto.RuleItemQueryDto;
import com.garnedor.idp.rule.server.dto.RuleItemRecordDto;
import com.garnedor.idp.rule.server.dto.RuleLibQueryDto;
import com.garnedor.idp.rule.server.internal.execute.IRuleItemExecuteService;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoRecordService;
import com.garnedor.idp.rule.server.internal.service.IRuleInfoService;
import com.garnedor.idp.rule.server.internal.service.IRuleItemRecordService;
import com.garnedor.idp.rule.server.mapper.RuleItemMapper;
import com.garnedor.idp.rule.server.mapper.RuleItemRecordMapper;
import com.garnedor.idp.rule.server.mapper.RuleLibMapper;
import com.garnedor.idp.rule.server.po.RuleInfoPo;
import com.garnedor.idp.rule.server.po.RuleInfoRecordPo;
import com.garnedor.idp.rule.server.po.RuleItemPo;
import com.garnedor.idp.rule.server.po.RuleItemRecordPo;
import com.garnedor.idp.rule.server.po.RuleLibPo;
import com.garnedor.idp.rule.server.service.IRuleLibService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.BeanUtils;
import org.springframework.stereotype.Service;

/**
 * 规则引擎主服务实现类
 */
@Service
public class RuleServiceImpl implements IRuleService {

    /** 规则信息服务 */
    @Resource
    private IRuleInfoService ruleInfoService;

    /** 规则执行记录服务 */
    @Resource
    private IRuleItemRecordService ruleItemRecordService;

    /** 规则库服务 */
    @Resource
    private IRuleLibService ruleLibService;

    /** 规则项Mapper */
    @Resource
    private RuleItemMapper ruleItemMapper;

    /** 规则库Mapper */
    @Resource
    private RuleLibMapper ruleLibMapper;

    /** 规则信息记录服务 */
    @Resource
    private IRuleInfoRecordService ruleInfoRecordService;

    /** 规则项执行服务 */
    @Resource
    private IRuleItemExecuteService ruleItemExecuteService;

    /** 规则执行记录Mapper */
    @Resource
    private RuleItemRecordMapper ruleItemRecordMapper;

    /**
     * 查询规则执行记录
     *
     * @param ruleItemRecordVo 查询参数
     * @return 规则执行记录列表
     */
    @Override
    public List<RuleItemRecordVo> queryRuleItemRecord(RuleItemRecordVo ruleItemRecordVo) {
        // The mapper's custom query does all the work, with the VO itself acting as the filter.
        return ruleItemRecordMapper.queryRuleItemRecord(ruleItemRecordVo);
    }

    /**
     * 执行单个规则项（模拟执行，不保存记录）
     *
     * @param ruleItemVo 规则项执行参数
     * @return 规则项执行记录列表
     */
    @Override
    public List<RuleItemRecordVo> executeRuleItemMock(RuleExecuteItemVo ruleItemVo) {
        // This method sets no enabled filter, unlike executeRuleItems, so a disabled item can
        // still be run here. Results are built with isSaveRecord false, so nothing is persisted.
        List<RuleItemRecordDto> ruleItemExecuteDtos = new ArrayList<>();
        RuleItemQueryDto ruleItemQueryDto = new RuleItemQueryDto();
        // Arrays.asList over the single id gives a one-element id list, so an unknown id yields an
        // empty result list.
        ruleItemQueryDto.setIdList(Arrays.asList(ruleItemVo.getRuleItemId()));
        ruleItemMapper.queryPage(ruleItemQueryDto).forEach(itemPo -> {
            // The task id is set on the loaded entity before execution so the resulting record can
            // carry it, and toItemRecordVos uses it when building the business key.
            itemPo.setTaskId(ruleItemVo.getTaskId());
            RuleItemRecordDto ruleItemExecuteDto = ruleItemExecuteService.execute(itemPo, ruleItemVo.getExtractedData(), ruleItemVo.getBatchNo());
            ruleItemExecuteDtos.add(ruleItemExecuteDto);
        });
        return toItemRecordVos(ruleItemExecuteDtos, ruleItemVo.getCreator(), false);
    }

    /**
     * 执行单个规则项（保存执行记录）
     *
     * @param ruleItemVo 规则项执行参数
     * @return 规则项执行记录列表
     */
    @Override
    public List<RuleItemRecordVo> executeRuleItems(RuleExecuteItemVo ruleItemVo) {
        List<RuleItemRecordDto> ruleItemExecuteDtos = new ArrayList<>();
        RuleItemQueryDto ruleItemQueryDto = new RuleItemQueryDto();
        // Only items with enabled flag 1 are run, so a disabled item id produces an empty list
        // rather than an error.
        ruleItemQueryDto.setEnabled(1);
        ruleItemQueryDto.setIdList(Arrays.asList(ruleItemVo.getRuleItemId()));
        ruleItemMapper.queryPage(ruleItemQueryDto).forEach(itemPo -> {
            itemPo.setTaskId(ruleItemVo.getTaskId());
            RuleItemRecordDto ruleItemExecuteDto = ruleItemExecuteService.execute(itemPo, ruleItemVo.getExtractedData(), ruleItemVo.getBatchNo());
            ruleItemExecuteDtos.add(ruleItemExecuteDto);
        });
        // Passing true makes toItemRecordVos save both item records and rule-info records before
        // returning.
        return toItemRecordVos(ruleItemExecuteDtos, ruleItemVo.getCreator(), true);
    }

    /**
     * 导入规则数据
     *
     * @param importTree 导入数据对象
     * @param creator 创建者
     */
    public void importExtract(Object importTree, String creator) {
        // Only a RuleExportDto is accepted. Any other type, and also null because instanceof is
        // false for null, raises a BusinessException.
        if (importTree instanceof RuleExportDto) {
            ruleLibService.importExtract((RuleExportDto) importTree, creator);
        } else {
            throw new BusinessException(RuleController.this_(""));
        }
    }

    /**
     * 根据规则库ID列表获取导出数据
     *
     * @param softwareIds 规则库ID列表
     * @return 导出数据对象
     */
    @Override
    public RuleExportDto getExportDataByLibIds(List<Long> softwareIds) {
        // Null or empty input returns early with every list set to an empty list rather than null,
        // so callers can iterate the result directly and no service call is made.
        if (softwareIds == null || softwareIds.isEmpty()) {
            RuleExportDto dto = new RuleExportDto();
            dto.setLibList(new ArrayList<>());
            dto.setLibRels(new ArrayList<>());
            dto.setItemPos(new ArrayList<>());
            dto.setNodePos(new ArrayList<>());
            dto.setGroupPos(new ArrayList<>());
            dto.setRuleInfoPos(new ArrayList<>());
            dto.setExtractItemPos(new ArrayList<>());
            return dto;
        }
        return ruleLibService.getExportDataByLibIds(softwareIds);
    }

    /**
     * 查询规则库关联的提取项（按提取项key去重）
     *
     * @param libIdList 规则库ID列表
     * @return 提取项信息列表
     */
    public List<ExtractItemInfoDto> queryRuleLibParam(List<Long> libIdList) {
        // Gathers extract items from each requested library and its related libraries, then
        // removes duplicates by key.
        List<ExtractItemInfoDto> extractItemInfoDtoList = new ArrayList<>();
        // 查询规则
        for (Long libId : libIdList) {
            // The mapper is queried with pid set to this library's id and queryFlag set to 1, and
            // the exact selection lives in the mapper query.
            RuleLibQueryDto ruleLibQueryDto = new RuleLibQueryDto();
            ruleLibQueryDto.setPid(libId);
            ruleLibQueryDto.setQueryFlag(1);
            List<RuleLibVo> libs = ruleLibMapper.queryRuleLib(ruleLibQueryDto);
            RuleLibPo ruleLibPo = ruleLibMapper.selectById(libId);
            // When the library's own level type is 1, it is appended to the queried list so its
            // own extract items are gathered too. For other level types, only the libraries
            // returned by the query contribute.
            if (ruleLibPo != null && ruleLibPo.getLevelType() != null && ruleLibPo.getLevelType() == 1) {
                RuleLibVo ruleLibVo = new RuleLibVo();
                ruleLibVo.setId(libId);
                ruleLibVo.setLibName(ruleLibPo.getLibName());
                ruleLibVo.setLevelType(ruleLibPo.getLevelType());
                ruleLibVo.setStatus(ruleLibPo.getStatus());
                ruleLibVo.setSortedBy(ruleLibPo.getSortedBy());
                libs.add(ruleLibVo);
            }
            if (libs != null && libs.size() > 0) {
                for (RuleLibVo lib : libs) {
                    // 查询规则关联提取项信息
                    List<ExtractItemVo> list = ruleLibService.getLibRelatedExtractItem(lib);
                    // Only name, key and datatype are copied from each ExtractItemVo into the DTO.
                    for (ExtractItemVo item : list) {
                        ExtractItemInfoDto extractItemInfoDto = new ExtractItemInfoDto();
                        extractItemInfoDto.setExtractItemName(item.getExtractItemName());
                        extractItemInfoDto.setExtractItemKey(item.getExtractItemKey());
                        extractItemInfoDto.setExtractItemDatatype(item.getExtractItemDatatype());
                        extractItemInfoDtoList.add(extractItemInfoDto);
                    }
                }
            }
        }
        if (extractItemInfoDtoList != null && extractItemInfoDtoList.size() > 0) {
            // The LinkedHashMap combined with putIfAbsent keeps the first entry seen for each key
            // and preserves encounter order. For example, keys a, b, a give [a (first one), b],
            // and a null key is kept once.
            Map<String, ExtractItemInfoDto> uniqueMap = new LinkedHashMap<>();
            for (ExtractItemInfoDto info : extractItemInfoDtoList) {
                uniqueMap.putIfAbsent(info.getExtractItemKey(), info);
            }
            extractItemInfoDtoList = new ArrayList<>(uniqueMap.values());
        }
        return extractItemInfoDtoList;
    }

    /**
     * 查询规则项分组并拼成树形结构
     *
     * @param ruleItemGroupQueryVo 查询条件
     * @return 树形结构的分组列表
     */
    @Override
    public List<RuleLibVo> queryRuleItemGroup(RuleItemGroupQueryVo ruleItemGroupQueryVo) {
        // VO fields are copied by matching property names onto a fresh DTO, and that DTO drives
        // the mapper query.
        RuleItemGroupQueryDto ruleItemGroupQueryDto1 = new RuleItemGroupQueryDto();
        BeanUtils.copyProperties(ruleItemGroupQueryVo, ruleItemGroupQueryDto1);
        List<RuleLibVo> ruleItemGroupList = ruleLibMapper.queryItemGroup(ruleItemGroupQueryDto1);

        // 过滤父节点
        List<RuleLibVo> collect = ruleItemGroupList.stream().filter(po -> {
            // A root is either the requested library itself or any entry whose pid is 1, and every
            // other entry stays as a candidate descendant.
            if (Objects.equals(po.getId(), ruleItemGroupQueryDto1.getRuleLibId()) || po.getPid() == 1) {
                return true;
            }
            return false;
        }).collect(Collectors.toList());
        // Roots are taken out of the flat list so they cannot be attached again as someone's
        // child.
        ruleItemGroupList.removeAll(collect);

        // 拼成父子节点关系
        return buildRuleLibTree(collect, ruleItemGroupList);
    }

    /**
     * 根据规则项ID查询规则参数映射
     *
     * @param ruleItemId 规则项ID
     * @return 参数键值对Map，key为参数键，value为参数名称
     */
    @Override
    public Map<String, String> queryRuleParam(Long ruleItemId) {
        // Builds a map from extract item key to extract item name out of the formula parameters of
        // every rule info under the item.
        Map<String, String> resultMap = new HashMap<>();
        // 查询条件包装器
        LambdaQueryWrapper<RuleInfoPo> wrapper = new LambdaQueryWrapper<RuleInfoPo>()
                .eq(RuleInfoPo::getRuleItemId, ruleItemId);
        // 获取规则信息列表并处理公式参数
        ruleInfoService.list(wrapper).forEach(po -> {
            // Blank formula params are skipped, and non-blank text is parsed as a JSON array of
            // FormulaParamDto. If two parameters share a key, the later put overwrites the earlier
            // one.
            if (StringUtils.isNotBlank(po.getFormulaParams())) {
                JSON.parseArray(po.getFormulaParams(), FormulaParamDto.class).forEach(dto ->
                        resultMap.put(dto.getExtractItemKey(), dto.getExtractItemName()));
            }
        });
        return resultMap;
    }

    /**
     * 将执行结果转换为执行记录VO，按需保存
     *
     * @param itemExecuteDtos 规则执行结果DTO列表
     * @param creator 创建者
     * @param isSaveRecord 是否保存记录
     * @return 规则执行记录VO列表
     */
    private List<RuleItemRecordVo> toItemRecordVos(List<RuleItemRecordDto> itemExecuteDtos, String creator, boolean isSaveRecord) {
        // Builds item records and rule-info records side by side, saves them if asked, and then
        // converts only the item records to VOs. Rule-info records are saved but never returned.
        List<RuleItemRecordPo> itemRecordList = new ArrayList<>();
        List<RuleInfoRecordPo> ruleRecordList = new ArrayList<>();
        List<RuleItemRecordVo> itemRecordVos = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(itemExecuteDtos)) {
            // mock测试的记录不保存数据库进行返回。
            itemExecuteDtos.forEach(itemExecuteDto -> {
                // 提取项结果
                RuleItemRecordPo itemRecord = new RuleItemRecordPo();
                // Copies properties with matching names, so every field that the DTO and the
                // entity share ends up on the record.
                BeanUtils.copyProperties(itemExecuteDto, itemRecord);
                itemRecord.setCreator(creator);
                // The default business key is the batch number as text, so batch B1 gives the key
                // B1.
                String businessKey = new StringBuilder().insert(0, itemExecuteDto.getBatchNo()).append("").toString();
                if (itemExecuteDto.getTaskId() != null) {
                    // When a task id is present, the key becomes the task id, then the string from
                    // RuleController.this_(""), then the batch number.
                    businessKey = itemExecuteDto.getTaskId() + RuleController.this_("") + itemExecuteDto.getBatchNo();
                }
                itemRecord.setBusinessKey(businessKey);
                itemRecordList.add(itemRecord);
                // 规则项结果
                if (CollectionUtils.isNotEmpty(itemExecuteDto.getRuleInfoList())) {
                    itemExecuteDto.getRuleInfoList().forEach(ruleItem -> {
                        RuleInfoRecordPo ruleRecord = new RuleInfoRecordPo();
                        BeanUtils.copyProperties(ruleItem, ruleRecord);
                        ruleRecord.setCreator(creator);
                        // Rule-info keys use the rule info's own batch number together with the
                        // parent item's task id.
                        String ruleBusinessKey = new StringBuilder().insert(0, ruleItem.getBatchNo()).append("").toString();
                        if (itemExecuteDto.getTaskId() != null) {
                            // This key joins the task id and the batch number with the string from
                            // RuleItemRecordDto.continue_("").
                            ruleBusinessKey = itemExecuteDto.getTaskId() + RuleItemRecordDto.continue_("") + ruleItem.getBatchNo();
                        }
                        ruleRecord.setBusinessKey(ruleBusinessKey);
                        ruleRecordList.add(ruleRecord);
                    });
                }
            });
            // Nothing is saved until every record has been built, and then item records are saved
            // before rule-info records. For mock runs, nothing is written.
            if (isSaveRecord) {
                ruleItemRecordService.saveBatch(itemRecordList);
                ruleInfoRecordService.saveBatch(ruleRecordList);
            }
            // The VOs are copied from the entity records, so they include the creator and business
            // key set above.
            itemRecordList.forEach(item -> {
                RuleItemRecordVo vo = new RuleItemRecordVo();
                BeanUtils.copyProperties(item, vo);
                itemRecordVos.add(vo);
            });
        }
        return itemRecordVos;
    }

    /**
     * 递归构建树型规则库组的层级
     *
     * @param result   待处理结果集
     * @param remnants 剩余待处理项
     * @return 处理后的结果集
     */
    private List<RuleLibVo> buildRuleLibTree(List<RuleLibVo> result, List<RuleLibVo> remnants) {
        // Recursion stops as soon as the remaining list is empty, and any node not yet visited
        // keeps whatever children value it already had.
        if (CollectionUtils.isEmpty(remnants)) {
            return result;
        }
        result.forEach(parent -> {
            // A node's children are the remaining entries whose pid equals the node's id, and
            // Objects.equals lets null ids compare without error.
            parent.setChildren(remnants.stream()
                    .filter(child -> Objects.equals(child.getPid(), parent.getId()))
                    .collect(Collectors.toList()));

            // Placed children are removed from the shared list, which is changed in place and so
            // used up for the caller. This shrinks later searches and keeps a node from landing
            // under two parents.
            remnants.removeAll(parent.getChildren());
            // The build is depth-first, finishing each child's subtree before the next sibling.
            // For example, roots [1] with remaining [2 (pid 1), 3 (pid 2)] give node 1 the child
            // [2], leaving [3], and node 2 then gets [3].
            buildRuleLibTree(parent.getChildren(), remnants);
        });
        return result;
    }

    /**
     * 查询规则库分组
     *
     * @param ruleLibQueryVo 规则库查询条件
     * @return 规则库分组列表
     */
    @Override
    public List<RuleLibVo> queryRuleLibGroup(RuleLibQueryVo ruleLibQueryVo) {
        // Copies the query properties into the DTO and returns the mapper's result unchanged.
        RuleLibQueryDto dto = new RuleLibQueryDto();
        BeanUtils.copyProperties(ruleLibQueryVo, dto);

        return ruleLibMapper.queryRuleLibGroup(dto);
    }

    /**
     * 执行单个规则库下的规则项（保存执行记录）
     *
     * @param ruleLibVo 规则库执行参数
     * @return 规则项执行记录列表
     */
    public List<RuleItemRecordVo> executeRuleLib(RuleExecuteLibVo ruleLibVo) {
        List<RuleItemRecordDto> ruleItemExecuteDtos = new ArrayList<>();
        RuleItemQueryDto ruleItemQueryDto = new RuleItemQueryDto();
        // Runs every enabled item in the library. No task id is set here, so each business key
        // depends on whatever task id the loaded entity already carries.
        ruleItemQueryDto.setEnabled(1);
        // A one-element array limits the query to the single library.
        ruleItemQueryDto.setRuleLibIds(new Long[]{ruleLibVo.getRuleLibId()});
        ruleItemMapper.queryPage(ruleItemQueryDto).forEach(itemPo -> {
            RuleItemRecordDto ruleItemExecuteDto = ruleItemExecuteService.execute(itemPo, ruleLibVo.getExtractedData(), ruleLibVo.getBatchNo());
            ruleItemExecuteDtos.add(ruleItemExecuteDto);
        });
        return toItemRecordVos(ruleItemExecuteDtos, ruleLibVo.getCreator(), true);
    }

    /**
     * 查询规则库列表（分页）
     *
     * @param ruleLibQueryVo 规则库查询条件
     * @return 规则库列表（分页）
     */
    @Override
    public Page<RuleLibVo> queryRuleLib(RuleLibQueryVo ruleLibQueryVo) {
        RuleLibQueryDto ruleLibQueryDto = new RuleLibQueryDto();
        BeanUtils.copyProperties(ruleLibQueryVo, ruleLibQueryDto);
        // The paging parameters come from the DTO's getPage, and the mapper fills and returns that
        // page.
        Page page = ruleLibQueryDto.getPage(RuleLibPo.class);

        return ruleLibMapper.queryRuleLib(page, ruleLibQueryDto);
    }

    /**
     * 查询规则库列表（树形结构）
     *
     * @param ruleLibQueryVo 规则库查询条件
     * @return 规则库列表
     */
    @Override
    public List<RuleLibVo> queryRuleLibTree(RuleLibQueryVo ruleLibQueryVo) {
        RuleLibQueryDto ruleLibQueryDto = new RuleLibQueryDto();
        BeanUtils.copyProperties(ruleLibQueryVo, ruleLibQueryDto);

        // Uses the unpaged overload so the whole tree can be built from one list.
        List<RuleLibVo> ruleLibList = ruleLibMapper.queryRuleLib(ruleLibQueryDto);

        // Ownership filtering is applied only when creatorOrOrgIds is non-empty.
        if (StringUtils.isNotEmpty(ruleLibQueryVo.getCreatorOrOrgIds())) {
            // If the value contains the string from RuleItemRecordDto.continue_(""), it is split
            // on ';' into org ids. A library then matches when its org id is one of those ids or
            // equals that same string. Otherwise the whole value is compared with the library's
            // creator, and a creator equal to RuleController.this_("") also matches.
            if (ruleLibQueryVo.getCreatorOrOrgIds().contains(RuleItemRecordDto.continue_(""))) {
                ruleLibList = ruleLibList.stream()
                        .filter(po -> Arrays.asList(ruleLibQueryVo.getCreatorOrOrgIds().split(";")).contains(po.getOrgId()) || RuleItemRecordDto.continue_("").equals(po.getOrgId()))
                        .collect(Collectors.toList());
            } else {
                ruleLibList = ruleLibList.stream()
                        .filter(po -> ruleLibQueryVo.getCreatorOrOrgIds().equals(po.getCreator()) || RuleController.this_("").equals(po.getCreator()))
                        .collect(Collectors.toList());
            }
        }

        // Roots are the entries whose pid equals the query's pid, and Objects.equals treats two
        // nulls as equal.
        List<RuleLibVo> collect = ruleLibList.stream().filter(p -> Objects.equals(p.getPid(), ruleLibQueryDto.getPid())).collect(Collectors.toList());
        ruleLibList.removeAll(collect);

        // 拼成父子节点关系
        ruleLibList = buildRuleLibTree(collect, ruleLibList);

        // The returned list holds only roots, with every descendant reachable through children.
        return ruleLibList;
    }

    /**
     * 查询规则项列表
     *
     * @param ruleItemQueryVo 规则项查询条件
     * @return 规则项列表
     */
    @Override
    public Page<RuleItemVo> queryRuleItem(RuleItemQueryVo ruleItemQueryVo) {
        RuleItemQueryDto ruleItemQueryDto = new RuleItemQueryDto();
        BeanUtils.copyProperties(ruleItemQueryVo, ruleItemQueryDto);
        // The page size and number come from the DTO's getPage, and the mapper returns the filled
        // page of items.
        Page page = ruleItemQueryDto.getPage(RuleItemPo.class);

        return ruleItemMapper.queryPage(page, ruleItemQueryDto);
    }

}
