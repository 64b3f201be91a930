package com.garnedor.idp.extract.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.extract.domain.po.ExtractRecord;
import com.garnedor.idp.extract.mapper.ExtractRecordMapper;
import com.garnedor.idp.extract.service.IExtractRecordService;

import org.springframework.stereotype.Service;

/**
 * <p>
 * 抽取记录表 服务实现类
 * </p>
 *
 */
@Service
public class ExtractRecordServiceImpl extends ServiceImpl<ExtractRecordMapper, ExtractRecord> implements IExtractRecordService {

}
