package com.garnedor.idp.robot.service;

import com.garnedor.idp.robot.dto.IntelReviewFileDTO;
import com.garnedor.idp.robot.entity.AskQuestion;
import com.garnedor.idp.robot.entity.IntelReviewQa;
import com.garnedor.idp.robot.entity.IntelTask;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * Review tasks, their files and question answering. chat returns a saved question-and-answer
 * record, while typeWriter streams the reply to the client over SSE. getCommonInUseQa lists
 * frequently used questions for one task.
 */
public interface IDocIntelReviewService {

    /**
     *  添加任务
     * @param task
     */
    void addTask(IntelTask task);

    /**
     * 删除任务
     * @param taskId
     */
    void delTask(String taskId);

    /**
     * 批量删除任务
     * @param taskId
     */
    void batchDelTask(String taskId);

    /**
     * 项目文件列表
     * @param intelTask
     * @return
     */
    List<IntelReviewFileDTO> fileList(IntelTask intelTask);

    /**
     * 问答请求，知识库调用，问答返回
     * @param askQuestion
     * @return
     */
    IntelReviewQa chat(AskQuestion askQuestion);

    /**
     * 问答列表
     * @param intelTask
     * @return
     */
    List<IntelReviewQa> qaList(IntelTask intelTask);

    /**
     * 任务列表
     * @param intelTask
     * @return
     */
    List<IntelTask> taskList(IntelTask intelTask);

    /**
     * 接收问答内容，流式返回给请求客户端
     * @param response
     * @param askQuestion
     * @return
     */
    SseEmitter typeWriter(HttpServletResponse response, AskQuestion askQuestion);

    /**
     * 常用问答
     * @param taskId
     * @return
     */
    List<String> getCommonInUseQa(String taskId);

}
