/*
 * Service contract for compare records that adds two paged searches, one returning entities and
 * one returning DTOs, to the standard MyBatis-Plus service operations.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.IService;
import com.garnedor.idp.compare.entity.dto.CompareRecordDto;
import com.garnedor.idp.compare.entity.po.CompareRecord;
import com.garnedor.idp.compare.entity.query.CompareRecordQuery;

public interface ICompareRecordService extends IService<CompareRecord> {

    Page<CompareRecord> pageList(CompareRecordQuery query);

    Page<CompareRecordDto> dtoPageList(CompareRecordQuery query);
}
