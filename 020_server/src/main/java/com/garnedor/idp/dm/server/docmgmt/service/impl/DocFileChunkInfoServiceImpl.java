/*
 * Implements the chunk service on MyBatis-Plus ServiceImpl. Each method builds a
 * LambdaQueryWrapper that matches the identification column. It then hands the wrapper to the
 * inherited list or remove, which run through DocFileChunkInfoMapper.
 */
package com.garnedor.idp.dm.server.docmgmt.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.dm.server.docmgmt.mapper.DocFileChunkInfoMapper;
import com.garnedor.idp.dm.server.docmgmt.service.DocFileChunkInfoService;
import com.garnedor.idp.po.DocFileChunkInfoPo;

import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Registered as a Spring bean; ServiceImpl supplies the mapper used by the inherited list and
 * remove calls.
 */
@Service
public class DocFileChunkInfoServiceImpl extends ServiceImpl<DocFileChunkInfoMapper, DocFileChunkInfoPo> implements DocFileChunkInfoService {
    private DocFileChunkInfoMapper docFileChunkInfoMapper;

    /**
     * 根据文件的唯一标识查询分片信息，按分片序号升序
     *
     * @param identification
     */
    @Override
    public List<DocFileChunkInfoPo> listByIdentification(String identification) {
        // Lambda getter references tie the condition to entity properties rather than to literal
        // column names.
        LambdaQueryWrapper<DocFileChunkInfoPo> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DocFileChunkInfoPo::getIdentification, identification);
        // Chunk numbers 2, 0, 1 come back as 0, 1, 2, so callers get the chunks in sequence.
        wrapper.orderByAsc(DocFileChunkInfoPo::getChunkNum);
        // Yields an empty list when no row has this identification.
        return list(wrapper);
    }

    /**
     * 根据文件的唯一标识删除分片信息
     *
     * @param identification
     */
    @Override
    public void removeByIdentification(String identification) {
        LambdaQueryWrapper<DocFileChunkInfoPo> wrapper = new LambdaQueryWrapper<>();
        wrapper.eq(DocFileChunkInfoPo::getIdentification, identification);
        // Deletes all rows that match the identification; if none match, nothing is removed.
        remove(wrapper);
    }
}
