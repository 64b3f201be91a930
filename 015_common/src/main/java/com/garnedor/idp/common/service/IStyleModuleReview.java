package com.garnedor.idp.common.service;

import com.garnedor.idp.common.entity.dto.DocClassTree;

import java.util.List;
import java.util.Map;

/**
 * 样式审查模块对外接口（实现：001 样式审查 StyleModuleReview）
 */
public interface IStyleModuleReview {

    /**
     * 按任务id（文档id）获取样式审查子任务所属的任务id列表
     */
    List<String> getDocSubtaskList(List<Long> docIds);

    /**
     * 获取样式库（配置文档类别）信息
     */
    Map<String, String> getStyleConfigDocClassInfo(Long id);

    /**
     * 根据文档类型id 获取树集合
     */
    List<DocClassTree> getTotalTreeByIds(List<Long> ids);

    /**
     * 根据文档类型id 获取样式库导出数据
     */
    Map<String, Object> getExportStyleLibData(List<Long> ids);

    /**
     * 获取所有数据树
     */
    List<DocClassTree> getAllTotalTree(String userOrOrgId);

    /**
     * 获取子任务信息
     */
    Map<String, Object> getListByParam(Map<String, String> params);

    /**
     * 执行样式审查，新增子任务
     */
    void executeStyle(Map params);

    /**
     * 删除子任务
     */
    void deleteSubtaskBatch(List<String> wasteSubtaskIds);

    /**
     * 获取规范化审查日志
     */
    List<Map<String, Object>> getCorrectListByParam(Map<String, String> params);

    /**
     * 重启子任务
     */
    void restartSubtasks(String taskId);

    /**
     * 获取子任务列表
     */
    List<Map<String, Object>> getSubasklist(String subTaskId);

    /**
     * 导入样式库数据
     */
    void importStyleLib(Map<String, Object> data, String orgId);
}
