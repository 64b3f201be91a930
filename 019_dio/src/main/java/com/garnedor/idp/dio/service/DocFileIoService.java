package com.garnedor.idp.dio.service;

import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.po.DocFilePo;

/**
 * 文件信息
 */
public interface DocFileIoService extends IService<DocFilePo> {
}
