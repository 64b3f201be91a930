package com.garnedor.idp.extract.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.extract.domain.po.ExtractRecord;

/**
 * <p>
 * 抽取记录表 服务类
 * </p>
 *
 */
public interface IExtractRecordService extends IService<ExtractRecord> {

}
