/*
 * Reads image similarity results. Each custom query takes a filter object plus a Page that carries
 * the paging request.
 */
package com.garnedor.idp.icpac.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.duplicatecheck.api.base.entity.po.DuplicateCheckImgSimiResult;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.DuplicateCheckResultListQuery;
import com.garnedor.idp.duplicatecheck.api.base.entity.query.SentenceQuery;

import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * <p>描述：图片查重结果表Dao接口</p>
 */
public interface DuplicateCheckImgResultMapper extends BaseMapper<DuplicateCheckImgSimiResult> {
    /**
     * 根据条件分页查询查询图片
     * @param sentenceQuery 查询条件
     * @param page 分页信息
     * @return 查询结果
     */

    List<DuplicateCheckImgSimiResult> list(@Param("sentenceQuery") SentenceQuery sentenceQuery, @Param("page") Page<DuplicateCheckImgSimiResult> page);

    /**
     * The argument is a DuplicateCheckResultListQuery, yet it is bound under the name
     * sentenceQuery, the same name that list uses, so the SQL must refer to it that way.
     */
    List<DuplicateCheckImgSimiResult> getDocumentOfSimiImg(@Param("sentenceQuery") DuplicateCheckResultListQuery simImgQuery, @Param("page") Page<DuplicateCheckImgSimiResult> page);
}
