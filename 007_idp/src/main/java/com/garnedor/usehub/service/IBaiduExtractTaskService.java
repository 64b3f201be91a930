package com.garnedor.usehub.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.usehub.dto.BaiduExtractDto;
import com.garnedor.usehub.dto.BaiduTaskDto;
import com.garnedor.usehub.po.BaiduExtractTaskPo;

import java.io.IOException;
import java.util.List;

/**
 * 百度智能云提取任务服务
 */
public interface IBaiduExtractTaskService extends IService<BaiduExtractTaskPo> {

    /** 查询并记录任务结果 */
    boolean checkResult(String taskId);

    /** 分页查询任务 */
    Page<BaiduExtractTaskPo> selectList(BaiduTaskDto dto);

    /** 创建任务 */
    boolean createTask(BaiduExtractDto dto) throws IOException;

    /** 批量删除任务 */
    boolean deleteList(List<String> ids);

    /** 获取鉴权token */
    String getAuthentication();
}
