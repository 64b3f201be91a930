/*
 * Combines every injected IExtractRealizeService implementation behind one service, and either
 * calls all of them or picks the one whose implCode matches a key. Listing and export call each
 * implementation in list order and stamp each result with that implementation's implCode. Template
 * lookup and import pick the first implementation whose implCode equals apiType or extractSource.
 * Execution groups items by extractSource, sends blank sources to the "docExtract" implementation,
 * runs each group on its own pool thread and joins the results.
 */
package com.garnedor.idp.extract.base.service.impl;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.extract.base.entity.dto.ExtractExportDataDTO;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemQueryDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractRecordDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractTaskInfoDto;
import com.garnedor.idp.extract.base.entity.vo.ExtractItemQueryVo;
import com.garnedor.idp.extract.base.entity.vo.ExtractNodeVo;
import com.garnedor.idp.extract.base.service.IExtractIBaseService;
import com.garnedor.idp.extract.base.service.IExtractRealizeService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 提取聚合服务类，负责整合所有提取服务实现的功能，提供统一的提取服务接口
 * 聚合所有实现服务的功能
 * </p>
 *
 */
@Service
public class ExtractIBaseService implements IExtractIBaseService {
    private static final Logger log = LoggerFactory.getLogger(ExtractIBaseService.class);

    /**
     * 提取功能实现服务列表，由Spring自动注入所有IExtractRealizeService实现类
     */
    @Autowired
    private List<IExtractRealizeService> extractRealizeServices;

    /**
     * 获取所有提取块详情信息
     *
     * @param queryVo 提取块查询条件
     * @return 所有提取块详情信息列表
     */
    @Override
    public List<ExtractItemInfoDto> getExtractItemInfo(ExtractItemQueryVo queryVo) {
        // 汇总所有实现类返回的提取块详情信息
        List<ExtractItemInfoDto> extractItemDtoList = new ArrayList<>();
        // 遍历实现类，获取提取块详情信息并加入集合
        for (IExtractRealizeService extractRealizeService: extractRealizeServices) {
            // Every implementation gets the same queryVo unchanged, and its results are appended
            // in the order the implementations appear in the injected list.
            List<ExtractItemInfoDto> extractItemInfo = extractRealizeService.getExtractItemInfo(queryVo);
            // 设置extractSource字段为当前实现服务的implCode
            extractItemInfo.forEach(extractItemDto -> extractItemDto.setExtractSource(extractRealizeService.getImplCode().getImplCode()));
            // Before this step, each returned item is stamped in place with the implCode of the
            // implementation that produced it. execute later uses that extractSource value to send
            // the item back to the same implementation.
            extractItemDtoList.addAll(extractItemInfo);
        }
        return extractItemDtoList;
    }

    /**
     * 获取提取项模板树
     * 根据apiType获取对应的实现服务，通过调用实现服务的方法返回模版树列表
     *
     * @param queryVo 提取项模版查询条件
     * @return 提取项模版树列表
     */
    @Override
    public List<ExtractNodeVo> getExtractItem(ExtractItemQueryVo queryVo) {
        // 判断apiType是否为空
        if (StringUtils.isBlank(queryVo.getApiType())) {
            // StringUtils.isBlank treats null, empty and whitespace-only apiType alike, so all of
            // these are rejected here before any lookup.
            throw new BusinessException("apiType不能为空");
        }
        // 根据apiType查找对应的实现服务
        IExtractRealizeService extractRealizeService = extractRealizeServices.stream()
                .filter(service -> service.getImplCode().getImplCode().equals(queryVo.getApiType()))
                .findFirst()
                .orElse(null);
        // 调用实现服务中的方法返回结果
        if (extractRealizeService != null) {
            // apiType is only used to choose the implementation; only group name, item name and
            // isConfigReturnValue are copied into the query passed on.
            ExtractItemQueryDto queryDto = new ExtractItemQueryDto();
            queryDto.setExtractGroupName(queryVo.getExtractGroupName());
            queryDto.setExtractItemName(queryVo.getExtractItemName());
            queryDto.setIsConfigReturnValue(queryVo.getIsConfigReturnValue());
            // If several implementations share the apiType, only the first in list order is asked.
            return extractRealizeService.getExtractItem(queryDto);
        }
        // 若找不到对应的实现服务，返回空列表
        return new ArrayList<>();
    }

    /**
     * 查询所有注册实现类及其code
     * 遍历所有实现服务，获取它们的ImplCodeDto并返回
     *
     * @return 所有实现类code列表
     */
    @Override
    public List<ImplCodeDto> getExtractItemApi() {
        // 创建实现类code列表
        List<ImplCodeDto> list = new ArrayList<>();
        // 遍历服务实现类，把各实现类的ImplCodeDto加入列表
        extractRealizeServices.forEach(service ->
                list.add(service.getImplCode())
        );
        // 返回实现类code列表
        return list;
    }

    /**
     * 批量执行提取任务
     * 根据提取项的extractSource字段进行分类，然后将不同类别的提取任务分配给对应的实现类执行
     * 其中extractSource为空的项会分配给docExtract类型的实现类执行
     *
     * @param itemDtoList 提取项列表
     * @param info        任务信息
     * @return 提取结果列表
     */
    @Override
    public List<ExtractRecordDto> execute(List<ExtractItemInfoDto> itemDtoList, ExtractTaskInfoDto info) {
        // 如果提取项列表为空，则返回空列表
        if (itemDtoList == null || itemDtoList.isEmpty()) {
            // Returns an immutable empty list, and no thread pool is created.
            return Collections.emptyList();
        }

        // 获取默认的docExtract实现类
        IExtractRealizeService defaultService = extractRealizeServices.stream()
                .filter(service -> service.getImplCode().getImplCode().equals("docExtract"))
                .findFirst()
                .orElse(null);
        // defaultImplCode is null when no "docExtract" implementation is injected. Blank-source
        // items then keep a blank source and are skipped by the membership check below.
        String defaultImplCode = defaultService != null ? defaultService.getImplCode().getImplCode() : null;

        // 获取所有有效的extractSource值
        Set<String> allImplCodes = extractRealizeServices.stream()
                .map(service -> service.getImplCode().getImplCode())
                .collect(Collectors.toSet());

        // 按extractSource分类提取项
        Map<String, List<ExtractItemInfoDto>> classifiedItems = new HashMap<>();
        // With implementations "docExtract" and "x", items with sources "docExtract", "  " and "y"
        // are handled as follows: the first two go into the "docExtract" group, and "y" matches no
        // implCode, so it is left out of the results without any log.
        for (ExtractItemInfoDto item : itemDtoList) {
            String source = item.getExtractSource();
            // 如果extractSource为空，则分配给默认的docExtract实现类
            if ((source == null || source.trim().isEmpty()) && defaultImplCode != null) {
                // A source that is null or only whitespace after trim counts as blank.
                source = defaultImplCode;
            }
            // 如果找到对应的实现类，则添加到分类中
            if (source != null && allImplCodes.contains(source)) {
                // There is one group per implCode, and items keep their input order within each
                // group.
                classifiedItems.computeIfAbsent(source, k -> new ArrayList<>()).add(item);
            }
        }

        // 如果没有可执行的提取项，则返回空列表
        if (classifiedItems.isEmpty()) {
            // This return also happens when every item had an unknown source, and again no pool is
            // created.
            return Collections.emptyList();
        }

        // 创建线程池
        ExecutorService executorService = Executors.newFixedThreadPool(Math.min(classifiedItems.size(), 10));

        // 提交多个任务，每个任务负责一类提取项
        List<Future<List<ExtractRecordDto>>> futures = new ArrayList<>();

        // The pool gets one thread per group, capped at ten. With 3 groups there are 3 threads;
        // with 15 groups there are 10 threads and the other 5 tasks wait in the queue.
        for (Map.Entry<String, List<ExtractItemInfoDto>> entry : classifiedItems.entrySet()) {
            String source = entry.getKey();
            List<ExtractItemInfoDto> items = entry.getValue();

            // 找到对应的实现类
            IExtractRealizeService targetService = extractRealizeServices.stream()
                    .filter(service -> service.getImplCode().getImplCode().equals(source))
                    .findFirst()
                    .orElse(null);

            // Every key came from allImplCodes, so a match always exists. When implCodes are
            // duplicated, only the first implementation in list order runs the group.
            if (targetService != null) {
                // Every task receives the same info object and may run at the same time as the
                // others.
                Future<List<ExtractRecordDto>> future = executorService.submit(() ->
                        targetService.execute(items, info)
                );
                futures.add(future);
            }
        }

        // 合并结果
        List<ExtractRecordDto> resultList = new ArrayList<>();
        // Futures are read in submission order, which follows HashMap iteration. The group order
        // in the result is therefore not the input order. get blocks until each task finishes.
        for (Future<List<ExtractRecordDto>> future : futures) {
            try {
                // A null result from an implementation adds nothing to the list.
                List<ExtractRecordDto> records = future.get();
                if (records != null) {
                    resultList.addAll(records);
                }
            } catch (Exception e) {
                // A group whose task threw is logged and leaves out its records, while the other
                // groups still add theirs. Catching Exception also covers the ExecutionException
                // and InterruptedException thrown by get.
                log.error("提取任务执行异常", e);
            }
        }

        // 关闭线程池
        executorService.shutdown();

        // shutdown comes after every get has returned, so all tasks have already finished by the
        // time the pool closes.
        return resultList;
    }

    /**
     * 导出提取模版
     * 根据提取块详情信息ID批量导出提取模版
     * 支持多种实现类实现的导出功能
     *
     * @param extractItemIds 提取块详情信息ID列表
     * @return 提取模版导出对象
     */
    @Override
    public ExtractExportDataDTO exportExtract(List<String> extractItemIds) {
        // 汇总各实现类的导出数据
        List<ExtractExportDataDTO.ExtractData> data = new ArrayList<>();

        // 遍历服务实现类，获取并处理导出数据
        for(IExtractRealizeService extractRealizeService : extractRealizeServices){
            // 传入提取项id集合，获取每个实现类要导出的数据
            ExtractExportDataDTO.ExtractData extractData = extractRealizeService.exportExtract(extractItemIds);
            // 如果导出数据不为空，设置extractSource字段并添加到集合
            if (extractData != null){
                // Implementations returning null are left out, and each kept entry is stamped with
                // its implCode. importExtract uses that value to give each entry back to the
                // implementation with the same code.
                extractData.setExtractSource(extractRealizeService.getImplCode().getImplCode());
                data.add(extractData);
            }
        }

        // 构建导出对象
        ExtractExportDataDTO dataDTO = new ExtractExportDataDTO();
        // The data list holds one entry per implementation that returned data, in list order.
        dataDTO.setData(data);
        return dataDTO;
    }

    /**
     * 导入提取模版
     * 根据导入的提取模版数据和是否使用用户数据标志，将数据导入到对应的实现类中
     *
     * @param exportData 提取模版导出数据对象，包含所有要导入的提取模版数据
     * @param isUserData 是否用户数据标志，传递给对应实现类的导入方法
     */
    @Override
    public void importExtract(ExtractExportDataDTO exportData, String isUserData) {
        // 遍历导出数据中的每个提取项数据对象
        for (ExtractExportDataDTO.ExtractData datum : exportData.getData()) {
            // 首先通过流式操作找到与提取数据中指定的提取来源匹配的实现服务，然后对找到的服务执行导入操作
            extractRealizeServices.stream()
                    .filter(service -> service.getImplCode().getImplCode().equals(datum.getExtractSource()))
                    .findFirst()
                    .ifPresent(extractRealizeService -> extractRealizeService.importExtract(datum, isUserData));
        }
    }

}
