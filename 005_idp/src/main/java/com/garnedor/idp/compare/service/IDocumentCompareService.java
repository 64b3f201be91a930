/*
 * Contract behind DocumentCompareController, covering comparison task creation, execution, rerun
 * and deletion, paged task listing, and retrieval of results, file info, sheet names and HTML.
 * Callers get plain values back, and the controller wraps them in ApiResponse.
 */
package com.garnedor.idp.compare.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.compare.entity.dto.RecordFileInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.po.CompareTask;
import com.garnedor.idp.compare.entity.query.CompareResultQuery;
import com.garnedor.idp.compare.entity.query.CompareTaskQuery;
import com.garnedor.idp.compare.entity.vo.DocumentCompareVo;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * <p>
 * 文档对比服务类
 * </p>
 */
public interface IDocumentCompareService {

    CompareTask newTask(DocumentCompareVo vo);

    CompareTask execute(DocumentCompareVo vo);

    RecordFileInfo getRecordFileInfo(Long recordId);

    List<CompareResult> getResultList(CompareResultQuery compareResultQuery);

    /**
     * The output is written to the given response instead of being returned. id is the record id
     * the controller passes, and flag is forwarded unchanged.
     */
    void getHtml(HttpServletResponse response,Long id,String flag);

    Object getSheetName(DocumentCompareVo vo);

    void delBatch(List<Long> asList);

    CompareTask startTask(DocumentCompareVo vo);

    /**
     * The controller reports success only if this call returns normally.
     */
    void reExecute(Long id);

    void delete(Long id);

    Page<CompareTask> getPageList(CompareTaskQuery compareTaskQuery);
}
