package com.garnedor.idp.extract.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;
import com.garnedor.idp.extract.mapper.ExtractResultRecordMapper;
import com.garnedor.idp.extract.service.IExtractResultRecordService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 抽取结果记录表 服务实现类
 * </p>
 *
 */
@Service
public class ExtractResultRecordServiceImpl extends ServiceImpl<ExtractResultRecordMapper, ExtractResultRecord> implements IExtractResultRecordService {

}
