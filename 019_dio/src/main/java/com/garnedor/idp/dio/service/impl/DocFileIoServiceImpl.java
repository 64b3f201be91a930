package com.garnedor.idp.dio.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dio.mapper.DocFileIoMapper;
import com.garnedor.idp.po.DocFilePo;
import com.garnedor.idp.dio.service.DocFileIoService;

import org.springframework.stereotype.Service;

/**
 * 文件信息
 */
@Service
public class DocFileIoServiceImpl extends ServiceImpl<DocFileIoMapper, DocFilePo> implements DocFileIoService {
}
