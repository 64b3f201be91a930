/*
 * Passes each ExamineInfo query and delete straight to ExamineInfoMapper without adding logic; the
 * inherited MyBatis-Plus CRUD covers everything else.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.style.api.service.IExamineInfoService;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.mapper.ExamineInfoMapper;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExamineInfoServiceImpl extends ServiceImpl<ExamineInfoMapper, ExamineInfo> implements IExamineInfoService {

    /**
     * Same mapper type the inherited ServiceImpl methods use; the custom queries below go through
     * this field.
     */
    @Autowired
    private ExamineInfoMapper mapper;

    public List<Map> getAllResult(Map condition) {
        return mapper.getAllResult(condition);
    }

    @Override
    public List<Map> getResult(String subTaskId, String poiIndexs) {
        // poiIndexs is passed on as a single string, and how it is split or matched is left to the
        // mapper query.
        return mapper.getResult(subTaskId, poiIndexs);
    }

    @Override
    public void removeByDocId(String subTaskId, String poiIndex) {
        mapper.removeByDocId(subTaskId, poiIndex);
    }

    @Override
    public List<ExamineInfo> getList(String subTaskId) {
   	 return mapper.getList(subTaskId);
    }

    @Override
    public void removeBySubTaskId(String subTaskId) {
        mapper.removeBySubTaskId(subTaskId);
    }

}
