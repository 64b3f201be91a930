/*
 * Serves as the core extraction facade. It looks up item definitions through IExtractItemService,
 * moves import, export and save data through IExtractCoreService, and runs extraction by handing
 * items and file bytes to ExtractDispatchActuator. Before dispatching, execute runs watermark
 * removal on the file when its name or format matches, and it times the run for the log. A null or
 * empty id list for export is answered here with an empty DTO, without calling the service.
 */
package com.garnedor.idp.extract.interf.impl;

import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.util.docparse.ReadPdfUtil;
import com.garnedor.idp.extract.core.actuator.ExtractDispatchActuator;
import com.garnedor.idp.extract.domain.dto.ExtractExportDto;
import com.garnedor.idp.extract.domain.dto.ExtractItemDto;
import com.garnedor.idp.extract.domain.po.ExtractItem;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.domain.query.ExtractItemQuery;
import com.garnedor.idp.extract.interf.IExtractCore;
import com.garnedor.idp.extract.prompt.ExtractItemPromptBuilder;
import com.garnedor.idp.extract.service.IExtractCoreService;
import com.garnedor.idp.extract.service.IExtractItemService;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <b>类名称：</b>
 * ExtractCoreImpl <br>
 * <b>概述：</b>
 * <p>用于提供提取核心功能的Spring服务类。</p>
 *

 */
@Service
public class ExtractCoreImpl implements IExtractCore {

    private static final Logger log = LoggerFactory.getLogger(ExtractCoreImpl.class);

    @Autowired
    private IExtractItemService itemService;

    @Autowired
    private ExtractDispatchActuator extractDispatchActuator;

    @Autowired
    private IExtractCoreService extractCoreService;


    /**
     * 根据一组提取项Id获取提取项。
     *
     * @param itemIds 提取项Id列表
     * @return 提取项列表
     */
    public List<ExtractItemDto> getExtractItemsByIds(List<Long> itemIds) {
        // Reuses getExtractItemList, so lookups by id return the same DTO type as lookups by code.
        ExtractItemQuery query = new ExtractItemQuery();
        query.setIds(itemIds);
        return getExtractItemList(query);
    }

    /**
     * 根据文件名后缀或文件格式判断是否需要去除水印。
     *
     * @param fileInfo 文件信息，包含文件名和文件格式。
     * @return 文件名后缀或文件格式匹配时返回true；否则返回false。
     */
    private boolean needsWatermarkRemoval(FileBytesInfo fileInfo) {
        // 检查大写后的文件名是否以指定后缀结尾
        if (fileInfo.getFileName().toUpperCase(Locale.ROOT).endsWith(ExtractItemPromptBuilder.new_(""))) {
            // A match on the name alone is enough. The name is uppercased with Locale.ROOT so the
            // default locale cannot change the suffix test. The name must be non-null, while the
            // format is read only when the name does not match.
            return true;
        }
        // 检查文件格式是否匹配，不区分大小写
        return fileInfo.getFileFormat().equalsIgnoreCase(ExtractItemPromptBuilder.new_(""));
    }

    /**
     * 导入提取的数据。
     *
     * @param extractExportDto 要导入的提取数据Dto。
     */
    @Override
    public void importExtract(ExtractExportDto extractExportDto,String val) {
        extractCoreService.importExtract(extractExportDto,val);
    }

    /**
     * 执行提取操作。
     *
     * @param extractItem 包含提取项信息的DTO对象。
     * @param fileInfo 文件的相关信息。
     * @return 返回ExtractRecord列表，包含提取记录的信息。
     */
    @Override
    public List<ExtractRecord> execute(List<ExtractItemDto> extractItem, FileBytesInfo fileInfo){
        // The timer started below covers both watermark removal and dispatch. Nanoseconds are
        // divided by 1,000,000 for the final log, so 2,500,000,000 ns is logged as 2500.
        log.info(ExtractItemPromptBuilder.new_(""), fileInfo.getFileName());
        // 开始时间戳，用于计算执行时间
        final long startTi = System.nanoTime();
        // A failed removal is logged and swallowed, so extraction still runs on the file info as
        // it then stands.
        if (needsWatermarkRemoval(fileInfo)){
            try {
                  ReadPdfUtil.removeWatermark(fileInfo);
            }catch (Exception e){
                log.error(ExtractItemPromptBuilder.new_(""), e);
            }
        }
        // 执行提取操作并获取执行结果
        List<ExtractRecord> execute = extractDispatchActuator.execute(extractItem, fileInfo);
        // 计算执行时间并返回
        log.info(ExtractItemPromptBuilder.new_(""), fileInfo.getFileName(), (System.nanoTime() - startTi) / 1000000);
        // The dispatcher's list is returned unchanged.
        return execute;
    }

    /**
     * 根据提取项查询实体，获取提取项列表。
     *
     * @param query 提取项查询实体，用于定义检索条件。
     * @return 提取项数据传输对象列表。
     */
    @Override
    public List<ExtractItemDto> getExtractItemList(ExtractItemQuery query) {
        // Lookups by id in this class also go through this call.
        return itemService.getDtoList(query);
    }

    /**
     * 根据主键长整型值检索ExtractItem对象。
     *
     * @param id 实体的主键ID，用于唯一标识ExtractItem。
     * @return 返回通过给定主键ID检索到的ExtractItem对象，如果找不到，则返回null。
     */
    public ExtractItem findById(long id) {
        return itemService.getById(id);
    }

    /**
     * 根据给定的项目ID列表获取导出数据。
     *
     * @param itemIds 项目ID的列表，用于获取对应的提取项
     * @return 返回包含提取项导出数据的ExtractExportDto对象
     */
    @Override
    public ExtractExportDto getExportDataByItemIds(List<String> itemIds) {
        // Null or empty ids get a DTO whose four lists are empty rather than null, so callers can
        // iterate without null checks and no service query runs.
        if (itemIds == null || itemIds.isEmpty()) {
            ExtractExportDto dto = new ExtractExportDto();
            dto.setGroupRels(new ArrayList<>());
            dto.setGroups(new ArrayList<>());
            dto.setItemList(new ArrayList<>());
            dto.setTypeInfoList(new ArrayList<>());
            return dto;
        }
        return extractCoreService.getExportDataByItemIds(itemIds);
    }
    /**
     * 保存提取项到数据库
     *
     * @param extractItem 提取项信息，包含提取所需的各种参数和配置
     * @return 返回提取项在数据库中的唯一标识符
     */

    public long save(ExtractItem extractItem){
        // Returns the key that the service's insert reports for the new item.
        return extractCoreService.insert(extractItem);
    }

}
