package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.po.ExamineFormatInfo;

/**
 * <p>
 * 检测格式信息 服务类
 * </p>
 *
 */
public interface IExamineFormatInfoService extends IService<ExamineFormatInfo> {

}
