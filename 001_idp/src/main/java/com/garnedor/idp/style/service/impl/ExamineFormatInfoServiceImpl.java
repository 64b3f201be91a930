/*
 * Exposes the inherited MyBatis-Plus ServiceImpl CRUD operations for ExamineFormatInfo through
 * IExamineFormatInfoService, backed by ExamineFormatInfoMapper, with no methods of its own.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.style.api.service.IExamineFormatInfoService;
import com.garnedor.idp.style.entity.po.ExamineFormatInfo;
import com.garnedor.idp.style.mapper.ExamineFormatInfoMapper;

import org.springframework.stereotype.Service;

@Service
public class ExamineFormatInfoServiceImpl extends ServiceImpl<ExamineFormatInfoMapper, ExamineFormatInfo> implements IExamineFormatInfoService {

}
