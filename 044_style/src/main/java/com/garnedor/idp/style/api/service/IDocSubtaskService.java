package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.common.exception.CanotExamineException;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.query.DocSubtaskQuery;

import java.util.List;

/**
 * <p>
 * 子任务信息 服务类
 * </p>
 *
 */
public interface IDocSubtaskService extends IService<DocSubtask> {
    
    /**
     * 获取符合条件的子任务列表
     *
     * @param docSubtaskQuery
     * @return
     */
    Page<DocSubtaskDto> list(DocSubtaskQuery docSubtaskQuery);

    /**
     * 根据id获取子任务列表
     *
     * @param id
     * @return
     */
    DocSubtaskDto getDetail(String id);

    /**
     * 根据条件获取子任务列表
     *
     * @param subTaskEntity
     * @return
     */
    List<DocSubtask> getListByParam(SubTaskDto subTaskEntity);

    /**
     * 根据参数删除子任务（物理删除）
     *
     * @param id
     * @return
     */
    boolean delete(String id) throws Exception;

    /**
     * 根据docId批量逻辑删除任务
     *
     * @param docIds
     */
    void deleteSubtaskBatch(List<String> docIds);

    /**
     * 创建子任务时批量查询是否已经有子任务存在
     *
     * @param atachmentId
     * @return
     */
    String getSubTaskIdOfIcpac(String atachmentId, String docSmartStrucId) throws CanotExamineException;

    /**
     * 根据子任务ids级联删除子任务以及校审结果
     *
     * @param ids
     * @return
     */
    boolean delSubAndResult(List<String> ids);

    /**
     * 统计在时间范围内的子任务数量
     *
     * @param docSubtaskQuery
     * @return
     */
    int getSubTaskRecordCount(DocSubtaskQuery docSubtaskQuery);

    /**
     * 批量根据条件获取子任务列表
     *
     * @param param
     * @return
     */
    List<DocSubtask> getListByCondition(SubTaskDto param);
}
