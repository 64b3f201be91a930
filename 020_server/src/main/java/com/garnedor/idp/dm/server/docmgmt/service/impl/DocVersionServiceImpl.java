package com.garnedor.idp.dm.server.docmgmt.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dm.server.docmgmt.mapper.DocVersionMapper;
import com.garnedor.idp.interf.DocVersionService;
import com.garnedor.idp.po.DocVersion;

import org.springframework.stereotype.Service;

/**
 * <p>
 *  服务实现类
 * </p>
 *
 */
@Service
public class DocVersionServiceImpl extends ServiceImpl<DocVersionMapper, DocVersion> implements DocVersionService {

}
