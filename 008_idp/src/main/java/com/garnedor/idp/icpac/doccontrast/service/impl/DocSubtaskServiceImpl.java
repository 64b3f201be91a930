/*
 * Exposes DocSubtask records through the MyBatis-Plus generic service and adds getDetail, which
 * hands the id straight to the mapper's own getDetail query and returns its DocSubtaskDto without
 * checks of its own.
 */
package com.garnedor.idp.icpac.doccontrast.service.impl;

import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.icpac.doccontrast.mapper.DocSubtaskMapper;
import com.garnedor.idp.icpac.doccontrast.service.IDocSubtaskService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DocSubtaskServiceImpl extends ServiceImpl<DocSubtaskMapper, DocSubtask> implements IDocSubtaskService {

    @Autowired
    private DocSubtaskMapper mapper;

    @Override
    public DocSubtaskDto getDetail(String id) {
        return mapper.getDetail(id);
    }
}
