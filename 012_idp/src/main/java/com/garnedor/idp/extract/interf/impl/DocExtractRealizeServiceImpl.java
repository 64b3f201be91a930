/*
 * Adapts the document extraction module to the IExtractRealizeService contract by translating
 * between that contract's DTOs and the module's own query and item types. Import, export and
 * execution go through IExtractCore, while item lookups and the group tree come from
 * IExtractCoreService. Exported data and item info are stamped with the implementation code from
 * getImplCode, which builds a new ImplCodeDto on each call. Execution first turns item keys into
 * full item definitions, then passes them with the task's file bytes to IExtractCore.execute.
 */
package com.garnedor.idp.extract.interf.impl;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractExportDataDTO;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemQueryDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractRecordDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractTaskInfoDto;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.entity.vo.ExtractNodeVo;
import com.garnedor.idp.extract.base.service.IExtractRealizeService;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.dto.ExtractNode;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;
import com.garnedor.idp.extract.interf.IExtractCore;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractCoreService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocExtractRealizeServiceImpl implements IExtractRealizeService {
    /**
     * Supplies the group tree and the item list lookups.
     */
    @Autowired
    private IExtractCoreService service;
    /**
     * Handles import, export, item resolution by query, and execution.
     */
    @Autowired
    private IExtractCore extractCore;

    /**
     * 导入提取项。
     *
     * @param data 包含提取数据的对象
     * @param subscript 目标位置或索引
     */
    @Override
    public void importExtract(ExtractExportDataDTO.ExtractData data, String subscript) {
        // 判断数据是否为 ExtractExportDto 类型
        if (data.getData() instanceof ExtractExportDto) {
            // 使用强制类型转换调用 importExtract 方法，并将数据和目标位置传入
            extractCore.importExtract((ExtractExportDto) data.getData(), subscript);
        }
    }

    /**
     * 导出提取数据
     *
     * @param extractExportDto 需要导出的提取项ID列表。
     * @return 返回提取数据对象，包含导出数据、数据大小和实现代码。
     */
    @Override
    public ExtractExportDataDTO.ExtractData exportExtract(List<String> extractExportDto) {
        // ExtractCoreImpl answers a null or empty id list with an empty DTO rather than null. When
        // the core does return null, this method returns null instead of an empty ExtractData.
        ExtractExportDto data = extractCore.getExportDataByItemIds(extractExportDto);
        // 检查导出数据是否为空，不为空则构建并返回ExtractData对象
        if (data != null){
            // Bundles the DTO with the size it reports and with this adapter's implementation
            // code.
            return new ExtractExportDataDTO.ExtractData(data,data.getSize(),this.getImplCode().getImplCode());
        }
        return null;
    }

    /**
     * 执行提取操作。
     * 该方法接收提取项基本信息和提取任务信息，执行文档中指定的提取操作，并返回提取记录的DTO列表。
     *
     * @param items 提取项基本信息，包含需要提取的项的代码和其他相关信息。
     * @param taskInfo 提取任务信息，包含提取任务所需的文件字节信息。
     * @return 包含提取记录的DTO列表。
     */
    @Override
    public List<ExtractRecordDto> execute(List<ExtractItemInfoDto> items, ExtractTaskInfoDto taskInfo) {
        // 初始化提取项查询对象，并设置提取项代码列表
        ExtractItemQuery query = new ExtractItemQuery();
        // Only the extract item keys are taken from items; the full item definitions are reloaded
        // through the core.
        query.setItemCodes(items.stream().map(ExtractItemInfoDto::getExtractItemKey).collect(Collectors.toList()));
        // 根据查询条件获取提取项列表
        List<ExtractItemDto> extractItemList = extractCore.getExtractItemList(query);
        // Every exception from the extraction run ends up as an unchecked exception.
        try {
            // 执行提取操作，并获取提取记录列表
            List<ExtractRecord> execute = extractCore.execute(extractItemList, taskInfo.getFileBytesInfo());
            // 将ExtractRecord列表转换为ExtractRecordDto列表
            ArrayList<ExtractRecordDto> extractRecordDtos = new ArrayList<>(execute);
            // new ArrayList<>(execute) compiles only because ExtractRecord is an ExtractRecordDto,
            // so the records are copied into a new list as they are, not converted.
            return extractRecordDtos;
        } catch (Exception e) {
            // 打印异常信息，并抛出运行时异常
            e.printStackTrace();
            // The original exception becomes the cause, so callers can still reach it after the
            // stack trace has been printed.
            throw new RuntimeException(e);
        }

    }

    /**
     * 获取ImplCode
     *
     * @return 包含实现编码的ImplCodeDto对象
     */
    @Override
    public ImplCodeDto getImplCode() {
        // 创建并返回ImplCodeDto对象，包含必要的编码信息及相关属性
        return new ImplCodeDto(ExtractItemPromptBuilder.new_(""), ExtractItemPromptBuilder.new_(""), 1, ExtractItemPromptBuilder.new_(""));
    }

    /**
     * 获取提取项信息。
     *
     * @param queryDto 提取项查询DTO，包含查询条件如分组名称和是否配置返回值等。
     * @return 包含提取项信息的ExtractNodeVo对象列表。
     */
    @Override
    public List<ExtractNodeVo> getExtractItem(ExtractItemQueryDto queryDto) {
        // The group name and the return-value flag from the DTO become the filters of the tree
        // query.
        ExtractGroupQuery q = new ExtractGroupQuery();
        // 设置查询条件
        q.setName(queryDto.getExtractGroupName());
        q.setIsConfigReturnValue(queryDto.getIsConfigReturnValue());
        // 获取提取分组树结构
        List<ExtractNode> tree = service.getTree(q);
        List<ExtractNodeVo> extractNodeVos = new ArrayList<>();
        // 遍历提取分组树结构，将节点信息转换为ExtractNodeVo对象并添加到列表中
        tree.forEach(extractNode -> {
            ExtractNodeVo extractNodeVo = new ExtractNodeVo();
            // copyProperties copies only the properties whose names match, so any ExtractNode
            // field with no same-named property on ExtractNodeVo is dropped.
            BeanUtils.copyProperties(extractNode,extractNodeVo);
            // Every node is marked as needing a document, matching the needDoc flag set on item
            // infos below.
            extractNodeVo.setNeedDoc(1);
            extractNodeVos.add(extractNodeVo);
        });
        return extractNodeVos;
    }

    /**
     * 获取提取项信息
     *
     * @param queryVo 提取项查询对象，包含需要查询的提取项的编码列表。
     * @return 返回提取项信息列表，如果未找到匹配的提取项则返回空列表。
     */
    @Override
    public List<ExtractItemInfoDto> getExtractItemInfo(ExtractItemQueryVo queryVo) {
        // 创建提取项查询对象
        ExtractItemQuery query = new ExtractItemQuery();
        // 设置需要查询的提取项编码列表
        query.setItemCodes(queryVo.getExtractItemKeys());
        // 名称沿用查询对象自身的当前值
        query.setName(query.getName());
        // 调用服务获取提取项列表
        List<ExtractItemDto> items = service.getItemList(query);
        // 如果未找到提取项或提取项列表为空，则返回空列表
        if (items == null || items.isEmpty()) {
            // An empty or null result gives back an immutable empty list, so callers must not add
            // to it.
            return Collections.emptyList();
        }
        // 初始化提取项信息列表
        List<ExtractItemInfoDto> itemInfos = new ArrayList<>();
        // 遍历提取项列表，将每项转换为提取项信息对象，并添加到列表中
        items.forEach(item->{
            ExtractItemInfoDto itemInfo = new ExtractItemInfoDto();
            // Maps the item's return type, code and name onto the contract's datatype, key and
            // name.
            itemInfo.setExtractItemDatatype(item.getReturnType());
            itemInfo.setExtractItemKey(item.getCode());
            itemInfo.setExtractItemName(item.getName());
            itemInfo.setNeedDoc(true);
            // Each item is tagged as coming from this implementation, with a new ImplCodeDto built
            // for each item.
            itemInfo.setExtractSource(this.getImplCode().getImplCode());
            itemInfos.add(itemInfo);
        });
        return itemInfos;
    }
}
