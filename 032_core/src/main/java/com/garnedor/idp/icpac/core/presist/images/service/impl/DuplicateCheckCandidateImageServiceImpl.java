/*
 * Implements the image queries by building a MyBatis-Plus lambda wrapper on one column per method.
 * Each wrapper is handed to the inherited list or remove operation.
 */
package com.garnedor.idp.icpac.core.presist.images.service.impl;

import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.icpac.core.presist.images.entity.DuplicateCheckCandidateImage;
import com.garnedor.idp.icpac.core.presist.images.mapper.DuplicateCheckCandidateImageMapper;
import com.garnedor.idp.icpac.core.presist.images.service.DuplicateCheckCandidateImageService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class DuplicateCheckCandidateImageServiceImpl extends ServiceImpl<DuplicateCheckCandidateImageMapper, DuplicateCheckCandidateImage>
        implements DuplicateCheckCandidateImageService {

    @Resource
    private DuplicateCheckCandidateImageMapper mapper;

    @Override
    public List<DuplicateCheckCandidateImage> listByDoucmentIdList(List<String> documentIdList) {
        LambdaQueryWrapper<DuplicateCheckCandidateImage> wrapper = new LambdaQueryWrapper<DuplicateCheckCandidateImage>();
        // Matches every image whose documentId appears in the given list, so the result can hold
        // several images for one document. No ordering is set here.
        wrapper.in(DuplicateCheckCandidateImage::getDocumentId,documentIdList);
        return this.list(wrapper);
    }

    @Override
    public List<DuplicateCheckCandidateImage> getByProjectId(String libId) {
        LambdaQueryWrapper<DuplicateCheckCandidateImage> wrapper = new LambdaQueryWrapper<>();
        // The libId argument is compared against the projectId column.
        wrapper.eq(DuplicateCheckCandidateImage::getProjectId,libId);
        return this.list(wrapper);
    }

    @Override
    public void deleteByDocId(List<String> documentIdList) {
        LambdaQueryWrapper<DuplicateCheckCandidateImage> wrapper = new LambdaQueryWrapper<DuplicateCheckCandidateImage>();
        // Removes every image row whose documentId is in the list, using the same IN condition as
        // listByDoucmentIdList.
        wrapper.in(DuplicateCheckCandidateImage::getDocumentId,documentIdList);
        this.remove(wrapper);
    }
}
