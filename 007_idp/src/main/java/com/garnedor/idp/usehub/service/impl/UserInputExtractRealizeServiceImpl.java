/*
 * Provides values a user entered before a task started as an extraction source for item type 2.
 * Item definitions, trees and export/import go through ExtractInfoItemService in the same way as
 * the type-1 task-info source. The difference is execute: it looks each requested item up in the
 * task's before-start input map, under the item key prefixed with BaiduExtractController.do_("").
 * Items that cannot be resolved from the map get an empty-string result.
 */
package com.garnedor.idp.usehub.service.impl;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractExportDataDTO;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemQueryDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractRecordDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractTaskInfoDto;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.entity.vo.ExtractNodeVo;
import com.garnedor.idp.extract.base.service.IExtractRealizeService;
import com.garnedor.idp.usehub.controller.BaiduExtractController;
import com.garnedor.idp.usehub.controller.CensorResultExportController;
import com.garnedor.usehub.dto.ExportExtractInfoData;
import com.garnedor.usehub.dto.ExtractInfoItemDto;
import com.garnedor.usehub.dto.ExtractInfoTreeVo;
import com.garnedor.usehub.dto.ExtractTaskInfoExtend;
import com.garnedor.usehub.po.ExtractInfoItemPo;
import com.garnedor.usehub.service.ExtractInfoItemService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring bean implementing IExtractRealizeService. Its methods all fix the item type to 2.
 */
@Service
public class UserInputExtractRealizeServiceImpl implements IExtractRealizeService {

    /**
     * Every read, export and import of item definitions goes through this service.
     */
    @Autowired
    private ExtractInfoItemService extractInfoItemService;

    /**
     * 获取实现
     */
    @Override
    public ImplCodeDto getImplCode() {
        // A new descriptor is built on each call, with 3 as the third argument. Its code string
        // tags descriptors and exports from this source.
        return new ImplCodeDto(CensorResultExportController.do_(""),
                BaiduExtractController.do_(""), 3,
                CensorResultExportController.do_(""));
    }

    /**
     * 获取提取项
     *
     * @param extractItemQueryDto
     */
    @Override
    public List<ExtractNodeVo> getExtractItem(ExtractItemQueryDto extractItemQueryDto) {
        // Overwrites the caller's item type with 2 before querying. Each root of the returned tree
        // is then converted through convertTree.
        extractItemQueryDto.setItemType(2);
        return extractInfoItemService.getExtractInfoTree(extractItemQueryDto).stream().map(this::convertTree).collect(Collectors.toList());
    }

    /**
     * 根据key查询提取项信息
     *
     * @param extractItemQueryVo
     */
    @Override
    public List<ExtractItemInfoDto> getExtractItemInfo(ExtractItemQueryVo extractItemQueryVo) {
        ExtractInfoItemDto extractInfoItemDto = new ExtractInfoItemDto();
        // The filter combines item type 2 with the caller's name and key list.
        extractInfoItemDto.setItemType(2);
        extractInfoItemDto.setItemName(extractItemQueryVo.getExtractItemName());
        extractInfoItemDto.setItemCodeList(extractItemQueryVo.getExtractItemKeys());
        List<ExtractInfoItemPo> list = extractInfoItemService.getExtractInfoItemList(extractInfoItemDto);
        // A null or empty result returns an immutable empty list.
        if (list != null && !list.isEmpty()) {
            List<ExtractItemInfoDto> resultList = new ArrayList<>();
            list.forEach(e -> {
                ExtractItemInfoDto eiid = new ExtractItemInfoDto();
                eiid.setExtractItemDatatype(e.getDataType());
                eiid.setExtractItemKey(e.getItemCode());
                eiid.setExtractItemName(e.getItemName());
                // Only needDoc equal to 1 counts as true.
                eiid.setNeedDoc(e.getNeedDoc() == 1);
                // Each descriptor is tagged with the code from a freshly built ImplCodeDto.
                eiid.setExtractSource(this.getImplCode().getImplCode());
                resultList.add(eiid);
            });
            return resultList;
        }
        return Collections.emptyList();
    }

    /**
     * 执行提取
     *
     * @param extractItemInfoDtoList 提取项
     * @param extractTaskInfoDto     任务信息
     */
    @Override
    public List<ExtractRecordDto> execute(List<ExtractItemInfoDto> extractItemInfoDtoList, ExtractTaskInfoDto extractTaskInfoDto) {
        List<ExtractRecordDto> result = new ArrayList<>();
        // Only ExtractTaskInfoExtend carries input data. Plain task info returns an empty list
        // with no records at all.
        if (extractTaskInfoDto instanceof ExtractTaskInfoExtend) {
            Map<String, String> inputData = ((ExtractTaskInfoExtend) extractTaskInfoDto).getBeforeStartInputData();
            if (inputData != null) {
                extractItemInfoDtoList.forEach(e -> {
                    ExtractRecordDto erd = new ExtractRecordDto();
                    erd.setExtractItemKey(e.getExtractItemKey());
                    erd.setItemName(e.getExtractItemName());
                    erd.setReturnType(e.getExtractItemDatatype());
                    // The map key is the do_("") string followed by the item key. An item with no
                    // entry gets a null result object.
                    erd.setResultObject(inputData.get(BaiduExtractController.do_("") + e.getExtractItemKey()));
                    result.add(erd);
                });
                // Every item just got a record, so this filter drops every item whose key is now
                // in result. For example, items a and b give records a and b, and the list becomes
                // empty. The empty-string loop below therefore adds records only when inputData is
                // null.
                extractItemInfoDtoList = extractItemInfoDtoList.stream().filter(e -> result.stream().noneMatch(r -> r.getExtractItemKey().equals(e.getExtractItemKey()))).collect(Collectors.toList());
            }
            // Items left unresolved get a record whose result is an empty string.
            extractItemInfoDtoList.forEach(e -> {
                ExtractRecordDto erd = new ExtractRecordDto();
                erd.setExtractItemKey(e.getExtractItemKey());
                erd.setItemName(e.getExtractItemName());
                erd.setReturnType(e.getExtractItemDatatype());
                erd.setResultObject("");
                result.add(erd);
            });
        }
        return result;
    }

    /**
     * 导出提取项
     *
     * @param extractItemKeyList 提取项key
     */
    @Override
    public ExtractExportDataDTO.ExtractData exportExtract(List<String> extractItemKeyList) {
        // Export is limited to type-2 items with the given codes.
        ExtractInfoItemDto extractInfoItemDto = new ExtractInfoItemDto();
        extractInfoItemDto.setItemType(2);
        extractInfoItemDto.setItemCodeList(extractItemKeyList);
        ExportExtractInfoData exportData = extractInfoItemService.exportExtractInfoData(extractInfoItemDto);
        // Returns null when there is no payload or no items, so callers must handle null.
        if(exportData != null && exportData.getItemList() != null && !exportData.getItemList().isEmpty()){
            ExtractExportDataDTO.ExtractData extractData = new ExtractExportDataDTO.ExtractData();
            extractData.setData(exportData);
            extractData.setSize(exportData.getSize());
            extractData.setExtractSource(this.getImplCode().getImplCode());
            return extractData;
        }
        return null;
    }

    /**
     * 通过导入
     *
     * @param extractData
     */
    @Override
    public void importExtract(ExtractExportDataDTO.ExtractData extractData,String time) {
        // Null ExtractData, null data, or a payload of another class is silently ignored. The time
        // string passes through unchanged.
        if (extractData != null && extractData.getData() instanceof ExportExtractInfoData) {
            ExportExtractInfoData exportData = (ExportExtractInfoData) extractData.getData();
            extractInfoItemService.importExtractInfoData(exportData,time);
        }
    }

    /**
     * 转换树结构对象
     *
     * @param extractInfoTreeVo
     */
    private ExtractNodeVo convertTree(ExtractInfoTreeVo extractInfoTreeVo) {
        // Same recursive copy as the type-1 source. Null gives null, pId and parentId share one
        // value, and key and return type are set only when item info exists.
        if (extractInfoTreeVo == null) {
            return null;
        }
        ExtractNodeVo tree = new ExtractNodeVo();
        tree.setId(extractInfoTreeVo.getId());
        tree.setPId(extractInfoTreeVo.getParentId());
        tree.setParentId(extractInfoTreeVo.getParentId());
        tree.setName(extractInfoTreeVo.getName());
        tree.setType(extractInfoTreeVo.getType());
        tree.setSortedBy(extractInfoTreeVo.getSortOrder());
        tree.setDescription(extractInfoTreeVo.getDescription());
        tree.setNeedDoc(extractInfoTreeVo.getNeedDoc());
        if (extractInfoTreeVo.getItemInfo() != null) {
            tree.setKey(extractInfoTreeVo.getItemInfo().getItemCode());
            tree.setReturnType(extractInfoTreeVo.getItemInfo().getDataType());
        }
        if (extractInfoTreeVo.getChildren() != null && !extractInfoTreeVo.getChildren().isEmpty()) {
            tree.setChildren(extractInfoTreeVo.getChildren().stream().map(this::convertTree).collect(Collectors.toList()));
        }
        return tree;
    }
}
