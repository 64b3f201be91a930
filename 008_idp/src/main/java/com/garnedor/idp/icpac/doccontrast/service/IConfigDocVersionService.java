package com.garnedor.idp.icpac.doccontrast.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;

/**
 *
 * 概览 服务类
 *
 */
public interface IConfigDocVersionService extends IService<ConfigDocVersion> {
}
