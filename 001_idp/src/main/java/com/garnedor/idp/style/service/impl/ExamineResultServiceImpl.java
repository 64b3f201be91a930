/*
 * Serves review results: counts by process status, per-point-type statistics for one document, and
 * a paged list. The two aggregate methods fold rows from ExamineResultMapper into DTOs. getList
 * hands paging straight to the mapper.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.baomidou.mybatisplus.extension.service.impl.ServiceImpl;
import com.garnedor.idp.style.api.service.IExamineResultService;
import com.garnedor.idp.style.entity.dto.ExamineResultDto;
import com.garnedor.idp.style.entity.dto.ExamineResultNumDto;
import com.garnedor.idp.style.entity.po.ExamineResult;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;
import com.garnedor.idp.style.entity.vo.ExamineStatistics;
import com.garnedor.idp.style.mapper.ExamineResultMapper;
import com.garnedor.idp.style.progressbar.controller.ProgerssBarController;
import com.garnedor.idp.style.review.review.extract.util.DealTypeface;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ExamineResultServiceImpl extends ServiceImpl<ExamineResultMapper, ExamineResult> implements IExamineResultService {

    @Autowired
    private ExamineResultMapper mapper;


    @Override
    public ExamineResultNumDto getExamineResultsNum(ExamineResultQuery query) {
        // Every counter starts at zero, so a status missing from the mapper rows still reports 0
        // and the total stays defined.
        ExamineResultNumDto dto = new ExamineResultNumDto();
        dto.setWfscNum(0);
        dto.setWtgNum(0);
        dto.setYtgNum(0);
        dto.setTotal(0);

        // Each row is a map holding a count and a status under keys given by DealTypeface.throws_
        // and ProgerssBarController.catch_. A null or empty result leaves every count at zero.
        List<Map> resultNums = (List) mapper.getResultNum(query);
        if (resultNums != null && resultNums.size() > 0) {
            for (Map resultNum : resultNums) {
                // This branch reads the count from the DealTypeface.throws_ key and the status
                // from the ProgerssBarController.catch_ key. Integer.parseInt throws
                // NumberFormatException if the count is not a whole number.
                if (resultNum.containsKey(DealTypeface.throws_("")) && resultNum.get(ProgerssBarController.catch_("")) != null) {
                    int count = Integer.parseInt(resultNum.get(DealTypeface.throws_("")).toString());
                    if (resultNum.containsKey(ProgerssBarController.catch_("")) && resultNum.get(DealTypeface.throws_("")) != null) {
                        String processStatus = resultNum.get(ProgerssBarController.catch_("")).toString();
                        if (DealTypeface.throws_("").equals(processStatus)) {
                            dto.setWtgNum(count);
                        }
                        if ("".equals(processStatus)) {
                            dto.setYtgNum(count);
                        }
                        if ("".equals(processStatus)) {
                            dto.setWfscNum(count);
                        }
                    }
                } else if (resultNum.containsKey(ProgerssBarController.catch_("")) && resultNum.get(DealTypeface.throws_("")) != null) {
                    // This branch swaps the keys: the count comes from the
                    // ProgerssBarController.catch_ key and the status from the
                    // DealTypeface.throws_ key.
                    int count = Integer.parseInt(resultNum.get(ProgerssBarController.catch_("")).toString());
                    if (resultNum.containsKey(DealTypeface.throws_("")) && resultNum.get(ProgerssBarController.catch_("")) != null) {
                        String processStatus = resultNum.get(DealTypeface.throws_("")).toString();
                        if (ProgerssBarController.catch_("").equals(processStatus)) {
                            dto.setWtgNum(count);
                        }
                        if ("".equals(processStatus)) {
                            dto.setYtgNum(count);
                        }
                        if ("".equals(processStatus)) {
                            dto.setWfscNum(count);
                        }
                    }
                }
            }
        }
        // The total is recomputed from the three counters rather than read from the rows; for
        // example, 3 + 5 + 2 gives 10.
        dto.setTotal(dto.getWtgNum() + dto.getYtgNum() + dto.getWfscNum());
        return dto;
    }

    @Override
    public ExamineStatistics examineStatistics(String docId) {
        // Each statistics row carries a point type and a num. Each num is parsed as an integer and
        // added to the counter for its type, so two matching rows with num 2 and 3 add up to 5.
        // Rows whose type matches none of the comparisons are ignored.
        List<ExamineStatistics> examineStatistics = mapper.examineStatistics(docId);
        ExamineStatistics examineStatic = new ExamineStatistics();
        for (ExamineStatistics item: examineStatistics){
            if(ProgerssBarController.catch_("").equals(item.getPointType())){
                examineStatic.setSuspectedNum(examineStatic.getSuspectedNum() + Integer.valueOf(item.getNum().toString()));
            }
            if("".equals(item.getPointType())){
                examineStatic.setPromptNum(examineStatic.getPromptNum() + Integer.valueOf(item.getNum().toString()));
            }
            if("".equals(item.getPointType())){
                examineStatic.setMustChangeNum(examineStatic.getMustChangeNum() + Integer.valueOf(item.getNum().toString()));
            }
        }
        return examineStatic;
    }

    /**
     * Paging is done in the mapper query. The Page passed in carries the requested page and size,
     * and the mapper's result is returned unchanged.
     */
    @Override
    public Page<ExamineResultDto> getList(Page<ExamineResultDto> page, ExamineResultQuery query) {
        return  mapper.getList(page,query);
    }
}
