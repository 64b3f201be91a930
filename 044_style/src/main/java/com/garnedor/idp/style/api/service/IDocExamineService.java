package com.garnedor.idp.style.api.service;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.style.entity.dto.DocSubtaskDto;
import com.garnedor.idp.style.entity.dto.ExamineResultDto;
import com.garnedor.idp.style.entity.dto.ExamineResultNumDto;
import com.garnedor.idp.style.entity.dto.GetTitlesDto;
import com.garnedor.idp.style.entity.dto.SubTaskDto;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.po.SubtaskDocChapter;
import com.garnedor.idp.style.entity.po.SubtaskVersions;
import com.garnedor.idp.style.entity.query.DocSubtaskQuery;
import com.garnedor.idp.style.entity.query.ExamineResultQuery;
import com.garnedor.idp.style.entity.vo.DocCorrect;
import com.garnedor.idp.style.entity.vo.DocExamine;
import com.garnedor.idp.style.entity.vo.ExamineStatistics;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.docx4j.openpackaging.exceptions.Docx4JException;

/**
 * Unlike the other services in this package, this interface does not extend IService and is bound
 * to no entity type. It therefore offers no inherited generic CRUD methods, and callers get only
 * the operations declared below: subtask creation and deletion, correction drafts, exports,
 * examination, and result queries. Several methods declare checked exceptions: Exception,
 * IOException and Docx4JException. Every caller must catch or rethrow them, and adding such a
 * clause to an existing method breaks callers that do not. The methods taking an
 * HttpServletResponse return void, so callers get no value back from them.
 */
public  interface IDocExamineService {

    /**
     * 子任务列表
     *
     * @param docSubtaskQuery
     * @return
     */
    Page<DocSubtaskDto> subTaskList(DocSubtaskQuery docSubtaskQuery);

    /**
     * 新增任务，创建子任务
     *
     * @param docExamine
     * @return
     */
    List<DocSubtask> addSubtasks(DocExamine docExamine);

    /**
     * 重新解析文档创建子任务
     *
     * @param docIds
     * @return
     */
    List<DocSubtask> restartSubtasks(String docIds);

    /**
     * 生成标题摘要
     *
     * @param docExamine
     * @return
     */
    GetTitlesDto getTitles(DocExamine docExamine);

    /**
     * 按所选范围(摘要等)添加子任务（相关章节文档内容就在GetTitlesDto对象内）
     *
     * @param getTitlesDto
     * @return
     */
    List<DocSubtask> addSubtaskByTitles(GetTitlesDto getTitlesDto);

    /**
     * 保存公文草稿
     *
     * @param docExamine
     * @return
     */
    int addCorrect(DocCorrect docExamine) throws Exception;

    /**
     * 提交公文修正或者重新提交公文修正
     *
     * @param docCorrect
     * @return
     */
    String correctSubtasks(DocCorrect docCorrect);

    /**
     * 导出子任务批注
     *
     * @param docCorrect
     * @return
     */
    FileBytesInfo exportSubtasksComments(DocCorrect docCorrect);

    /**
     * 导出子任务修订
     *
     * @param docCorrect
     * @return
     */
    FileBytesInfo exportSubtasksRevision(DocCorrect docCorrect);

    /**
     * 导出子任务修订批注
     *
     * @param docCorrect
     * @return
     */
    FileBytesInfo exportSubtasksRevisionAndComments(DocCorrect docCorrect);

    /**
     * 导出xml结果
     * @param examineResultQuery
     * @return
     */
    FileBytesInfo exportXml(ExamineResultQuery examineResultQuery) throws IOException, Docx4JException;

    /**
     * 草稿列表
     *
     * @param id
     * @return
     */
    List<SubtaskVersions> correctList(String id) throws Exception;

    /**
     * 根据参数获取草稿列表
     * @param subTaskDto
     * @return
     */
    List<SubtaskVersions> getCorrectListByParam(SubTaskDto subTaskDto);

    /**
     * 删除子任务
     *
     * @param id
     * @return
     */
    boolean deleteSubtask(String id) throws Exception;

    /**
     * 批量删除任务
     *
     * @param docIds
     */
    void deleteSubtaskBatch(List<String> docIds);

    /**
     * 执行任务
     *
     * @param id
     */
    void execute(String id);

    /**
     * 开始审核
     *
     * @param id
     */
    void examine(String id);

    /**
     * 统计
     *
     * @param id
     * @return
     */
    ExamineStatistics examineStatistics(String id);

    /**
     * 审核结果
     *
     * @param examineResultQuery
     * @return
     */
    Page<ExamineResultDto> examineResults(ExamineResultQuery examineResultQuery);

    /**
     * 审核结果
     *
     * @param examineResultQuery
     * @return
     */
    ExamineResultNumDto getExamineResultsNum(ExamineResultQuery examineResultQuery);

    /**
     * 检测信息获取
     *
     * @param verbId
     * @return
     */
    List<ExamineInfo> examineInfo(String verbId);


    /**
     * verb文档流
     *
     * @param examineResultQuery
     */
    void docStream(HttpServletResponse response, ExamineResultQuery examineResultQuery) throws Exception;


    /**
     * word模板下载
     *
     * @param response
     * @param id
     */
    void downloadTemplate(HttpServletResponse response, String id) throws Exception;

    /**
     * 忽略常见错误
     *
     * @param examineResultId
     */
    void ignorePoint(String examineResultId);

    /**
     * 取消忽略常见错误
     *
     * @param examineResultId
     */
    void cancelPoint(String examineResultId);

    /**
     * 校审结果导出
     *
     * @param id
     */
    void exportResult(String id, String fileName, HttpServletResponse response) throws Exception;

    /**
     * 根据子任务id查询子任务相关信息
     *
     * @param subtaskId
     * @return
     */
    DocSubtask getSubTaskListByParam(ExamineResultQuery subtaskId);


    /**
     * 关联章节
     *
     * @return
     */
    List<SubtaskDocChapter> docChapter(ExamineResultQuery examineResultQuery);

    /**
     * 判断atachmentIds数组对应的所有文件中是否都有修订信息
     *
     * @param docExamine
     */
    boolean hasRevisions(DocExamine docExamine);
}
