package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;

/**
 * <p>
 * 抽取结果记录表 服务类
 * </p>
 *
 */
public interface IExtractResultRecordService extends IService<ExtractResultRecord> {

}
