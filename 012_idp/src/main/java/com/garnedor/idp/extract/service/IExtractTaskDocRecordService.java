package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.dto.ExtractTaskDto;
import com.garnedor.idp.extract.domain.po.ExtractTaskDocRecord;

import java.util.List;

/**
 * <p>
 * 抽取任务文档关联关系表 服务类
 * </p>
 *
 */
public interface IExtractTaskDocRecordService extends IService<ExtractTaskDocRecord> {
    /**
     * 通过任务信息得到 抽取任务文档关联关系列表
     * @param taskVo 任务信息
     * @return 抽取任务文档关联关系列表
     */
    List<ExtractTaskDocRecord> getExtractTaskDocList(ExtractTaskDto taskVo);
}
