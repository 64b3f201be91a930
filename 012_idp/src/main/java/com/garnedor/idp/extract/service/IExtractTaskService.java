package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractTask;
import com.garnedor.idp.extract.domain.query.ExtractTaskQuery;

/**
 * <p>
 * 信息抽取任务表 服务类
 * </p>
 *
 */
public interface IExtractTaskService extends IService<ExtractTask> {


    /**
     * 如果抽取任务结束了 返回'true'
     *
     * @param taskId 任务id
     * @return 如果任务结束了 返回'true'
     */
    String ifExtractTaskEnd(String taskId);

    /**
     * 通过抽取任务查询条件得到 分页的抽取任务列表
     * @param query 抽取任务查询条件
     * @return 分页的抽取任务列表
     */
    Page<ExtractTask> getList(ExtractTaskQuery query);

    /**
     * 通过 任务id删除任务记录
     * @param taskVo 任务id
     * @return 如果删除成功 返回 true
     */
    boolean deleteByIds(ExtractTaskDto taskVo);

    /**
     * 执行抽取任务
     * @param param 任务信息
     * @return 抽取任务
     */
    ExtractTask executeExtractTask(ExtractTaskDto param);

    /**
     * 通过 任务id 得到任务信息
     * @param id 任务id
     * @return 抽取任务
     */
    ExtractTask getExtractTaskInfo(Long id);

}
