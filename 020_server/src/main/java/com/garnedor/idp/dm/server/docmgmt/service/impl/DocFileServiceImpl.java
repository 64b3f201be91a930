package com.garnedor.idp.dm.server.docmgmt.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dm.server.docmgmt.mapper.DocFileIoMapper;
import com.garnedor.idp.interf.DocFileService;
import com.garnedor.idp.po.DocFilePo;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class DocFileServiceImpl extends ServiceImpl<DocFileIoMapper, DocFilePo> implements DocFileService {

}
