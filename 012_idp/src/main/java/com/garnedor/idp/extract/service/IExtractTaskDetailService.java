package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractTaskDetail;

import java.util.List;

/**
 * <p>
 * 信息抽取任务详情表 服务类
 * </p>
 *
 */
public interface IExtractTaskDetailService extends IService<ExtractTaskDetail> {
    /**
     * 通过任务信息得到 抽取任务详情列表
     * @param taskVo 任务信息
     * @return 抽取任务详情列表
     */
    List<ExtractTaskDetail> getExtractTaskDetailList(ExtractTaskDto taskVo);
}
