/*
 * Gives DocFilePo rows their persistence through MyBatis-Plus ServiceImpl over FileSystemMapper,
 * which supplies the list, getById and save calls used during uploads. It also reports an
 * implementation code pair built from two controller lookups.
 */
package com.garnedor.idp.dm.server.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.dm.server.docextr.controller.DocExtractController;
import com.garnedor.idp.dm.server.doctypes.controller.NodeTypeRelevancyController;
import com.garnedor.idp.dm.server.mapper.FileSystemMapper;
import com.garnedor.idp.interf.FileSystemInterface;
import com.garnedor.idp.po.DocFilePo;

import org.springframework.stereotype.Service;

/**
 * @description: 文件上传的实现类
 */



@Service
public class FileSystemServiceImpl extends ServiceImpl<FileSystemMapper, DocFilePo> implements FileSystemInterface {

    /**
     * 实现code
     */
    public ImplCodeDto getImplCode() {
        return new ImplCodeDto(DocExtractController.switch_(""),
                NodeTypeRelevancyController.boolean_(""));
    }
}
