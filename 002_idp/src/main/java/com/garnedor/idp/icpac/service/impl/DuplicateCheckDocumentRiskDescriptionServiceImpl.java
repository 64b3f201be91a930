/*
 * Reads and deletes duplicate-check risk-description rows by document id. Lookups go through a
 * query defined on the custom mapper. Deletion builds a MyBatis-Plus IN condition on the document
 * id column and passes it to the inherited remove.
 */
package com.garnedor.idp.icpac.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.duplicatecheck.api.base.DuplicateCheckDocumentRiskDescriptionService;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckDocumentRiskDescription;
import com.garnedor.idp.icpac.mapper.DuplicateCheckDocumentRiskDescriptionMapper;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckDocumentRiskDescriptionServiceImpl extends ServiceImpl<DuplicateCheckDocumentRiskDescriptionMapper, DuplicateCheckDocumentRiskDescription>
        implements DuplicateCheckDocumentRiskDescriptionService {

    @Resource
    private DuplicateCheckDocumentRiskDescriptionMapper riskDescriptionMapper;

    /**
     * 通过文件id查询重复风险表达
     *
     * @param docIds 文件id
     * @return 列表
     */
    @Override
    public List<DuplicateCheckDocumentRiskDescription> listByDocIdList(List<String> docIds) {
        // The query is the mapper's own listByDocIdList, so its filtering and ordering are set
        // there and not by a wrapper built here.
        return riskDescriptionMapper.listByDocIdList(docIds);
    }

    /**
     * 通过文件id删除对象
     *
     * @param docIds 文件id
     */
    @Override
    public void deleteByDocIds(List<String> docIds) {
        LambdaQueryWrapper<DuplicateCheckDocumentRiskDescription> wrapper = new LambdaQueryWrapper<>();
        // Every row whose document id appears in docIds matches, so docIds [a, b] removes the rows
        // of both documents in one delete.
        wrapper.in(DuplicateCheckDocumentRiskDescription::getDocumentId, docIds);
        this.remove(wrapper);
    }

}
