package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.po.ExamineInfo;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 子任务检测结果关联信息 服务类
 * </p>
 *
 */
public interface IExamineInfoService extends IService<ExamineInfo> {

    /**
     *  获取基本数据
     *
     * @return List<ExamineInfo>
     */
    List<ExamineInfo> getList(String subTaskId);

    /**
     * 根据subTaskId删除检测结果关联
     * @param subTaskId
     */
    public  void removeBySubTaskId(String subTaskId);

    /**
     * 根据subTaskId和chapterId删除检测结果关联
     * @param subTaskId
     */
    public  void removeByDocId(String subTaskId,String chapterId);

    /**
     * 根据要素|结构id来获取检测结果id
     * @return
     */
    public List<Map> getResult(String eleId, String chapterId) ;



    /**
     * 根据要素|结构id来获取检测结果id
     * @return
     */
    List<Map> getAllResult(Map params);



}
