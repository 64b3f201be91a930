package com.garnedor.idp.style.review.comments.service;

import com.garnedor.idp.style.entity.dto.ExamineResultDto;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.query.ExamineInfoQuery;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;

import java.util.List;
import java.util.Map;

public interface IQueryExamineResultService {

    /**
     * 查询评审类型结果表数据
     * @param resultQuery 评审结果参数表
     * @param <T> 查询评审类型结果表数据类型
     * @return 查询评审类型结果表数据
     */
    public <T extends ExamineResultQuery, R extends ExamineResultDto> List<R> getExamineResults(T resultQuery);

    /**
     * 查询评审信息表数据
     * @param examineInfo 评审信息参数
     * @param <T> 评审信息表数据
     * @return 评审信息表数据
     */
    public <T extends ExamineInfoQuery, R extends ExamineInfo> List<R> getExamineInfos(T examineInfo);

    /**
     * 拼接所有数据
     * @param resultId 评审结果表id
     * @param checkItemType 校验项类型
     * @param tableName 表名
     * @param startNum 开始页码
     * @return 拼接好的评审结果数据
     */
    public List<Map<String, Object>> getAllResult(String resultId, String checkItemType, String tableName, int startNum);


}
