/*
 * Manages bid-document review tasks, each backed by its own remote knowledge base. addTask creates
 * a knowledge base under a random name, uploads the task's file into it, then saves the task (with
 * that name as libId) and a file row linked by task id. chat and typeWriter send a question to the
 * knowledge base named in the request and save the question and answer as a QA row keyed by task
 * id; qaList reads that history back. delTask and batchDelTask delete the knowledge base, then the
 * file rows, QA rows and task rows for the given ids.
 */
package com.garnedor.idp.robot.service.impl;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.baomidou.mybatisplus.core.conditions.query.LambdaQueryWrapper;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.interf.DocInfoIoService;
import com.garnedor.idp.robot.dto.GPTPackagingParamDTO;
import com.garnedor.idp.robot.dto.IntelReviewFileDTO;
import com.garnedor.idp.robot.entity.AskQuestion;
import com.garnedor.idp.robot.entity.IntelReviewFile;
import com.garnedor.idp.robot.entity.IntelReviewQa;
import com.garnedor.idp.robot.entity.IntelTask;
import com.garnedor.idp.robot.rmi.GptClient;
import com.garnedor.idp.robot.service.IDocIntelReviewService;
import com.garnedor.idp.robot.service.IntelReviewFileService;
import com.garnedor.idp.robot.service.IntelReviewQaService;
import com.garnedor.idp.robot.service.IntelTaskService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * 标书审核 服务类
 *
 */
@Service
public class DocIntelReviewImpl implements IDocIntelReviewService {

    private static final Logger log = LoggerFactory.getLogger(DocIntelReviewImpl.class);

    /**
     * Stored as the answer whenever the knowledge-base call throws or returns exactly
     * INTERNAL_ERROR, so a saved QA row always has answer text.
     */
    private static final String ERROR_RESPONSE = "很抱歉，当前问答无响应。您可以再次尝试，我将竭诚为您服务。";
    /**
     * Compared by exact, case-sensitive equality against the whole answer text, so an answer that
     * only contains this phrase is kept as is.
     */
    private static final String INTERNAL_ERROR = "Internal Server Error";
    @Resource
    private IntelTaskService taskService;

    @Resource
    private IKnowledgeBaseServer knowledgeBaseServer;
    @Resource
    private DocInfoIoService docInfoIoService;
    @Resource
    private IntelReviewFileService fileService;

    @Resource
    private IntelReviewQaService qaService;

    @Resource
    private GptClient client;


    /**
     * Maps operator keys such as "ne" or "before" to the Chinese wording of the matching yes/no
     * question; filled once by the static block when the class loads.
     */
    private static final Map<String, String> JUDGE_DESCRIBE_MAP = new ConcurrentHashMap<>();

    static {
        JUDGE_DESCRIBE_MAP.put("ne", "是否不等于");
        JUDGE_DESCRIBE_MAP.put("lt", "是否小于");
        JUDGE_DESCRIBE_MAP.put("gt", "是否大于");
        JUDGE_DESCRIBE_MAP.put("contain", "是否包含");
        JUDGE_DESCRIBE_MAP.put("notContain", "是否不包含");
        JUDGE_DESCRIBE_MAP.put("before", "是否早于");
        JUDGE_DESCRIBE_MAP.put("after", "是否晚于");
    }

    /**
     * Every exception, including the one thrown for a non-200 upload, is caught below and rethrown
     * as a new IDPExcepttion with the message appended, so a failed upload reaches callers as
     * "创建知识库失败:创建知识库失败". Rows are saved only after the upload succeeds.
     */
    @Override
    public void addTask(IntelTask task) {
        try {
            // Hutool's simple UUID is 32 hex characters with no dashes; it becomes the task's
            // libId, which the delete methods later use to find the knowledge base.
            String kName = IdUtil.fastSimpleUUID();
            knowledgeBaseServer.createKnowledgeBase(new Knowledge(kName));
            log.info("创建知识库完成，kName:" + kName + ",fileId:" + task.getFileId());
            // The file id is parsed as a long; a non-numeric id throws NumberFormatException,
            // which the catch below turns into IDPExcepttion.
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(task.getFileId()));
            UploadDocForm form = new UploadDocForm();
            // Chunk size 300 and overlap 50 are sent to the knowledge-base server as the split
            // settings for this document.
            form.setChunk_size(300);
            form.setOverlap_size(50);
            form.setBytesInfo(fileBytesInfo);
            form.setKnowledge_base_name(kName);
            ApiResponse<JSONObject> jsonObjectApiResponse = knowledgeBaseServer.uploadDoc(form);
            log.info("知识库上传文档完成，kName:" + kName + ",fileName:" + fileBytesInfo.getFileName());
            // Only code 200 counts as success; any other code aborts before the task is saved.
            if (jsonObjectApiResponse.getCode() != 200) {
                log.error("创建知识库失败:kName:" + kName + ",fileName:" + fileBytesInfo.getFileName());
                throw new IDPExcepttion("创建知识库失败");
            }
            // Any id the caller set is overwritten. The task type is fixed to "1", a value
            // taskList can filter on.
            task.setId(IdUtil.fastSimpleUUID());
            task.setLibId(kName);
            task.setTaskType("1");
            task.setRecName(fileBytesInfo.getFileName());
            taskService.save(task);
            log.info("addTask创建任务数据保存成功，taskId:" + task.getId());
            // The file row ties the source file and document version to the new task id, so both
            // delete methods can remove it by task id.
            IntelReviewFile file = new IntelReviewFile();
            file.setFileId(task.getFileId());
            file.setTaskId(task.getId());
            file.setFileName(fileBytesInfo.getFileName());
            file.setUploadTime(LocalDateTime.now());
            file.setVersionId(task.getDocVersionId());
            fileService.save(file);
            log.info("addTask创建任务数据file保存成功，taskId:" + task.getId() + ",FileId:" + file.getFileId());
        } catch (Exception e) {
            log.error("创建知识库失败:" + e.getMessage());
            throw new IDPExcepttion("创建知识库失败:" + e.getMessage());
        }
    }

    @Override
    public void batchDelTask(String ids) {
        // The ids are comma-separated; for example "a,b" becomes ["a","b"].
        List<String> idList = Arrays.asList(ids.split(","));
        //先获取批量ID，删除知识库
        if (StringUtils.isNotEmpty(idList)) {
            List<IntelTask> taskList = taskService.listByIds(idList);
            //删除知识库
            try {
                // The try wraps the whole loop, so the first failing knowledge-base deletion skips
                // the rest. It is only logged, and the database rows below are still removed.
                taskList.forEach(task -> {
                    knowledgeBaseServer.deleteKnowledgeBase(new Knowledge(task.getLibId()));
                });
            } catch (Exception e) {
                log.error("删除知识库失败"+e.getMessage());
            }
            //删除文档
            LambdaQueryWrapper<IntelReviewFile> fileLambdaQueryWrapper = new LambdaQueryWrapper<>();
            // One IN query removes the file rows of all listed tasks.
            fileLambdaQueryWrapper.in(IntelReviewFile::getTaskId,idList);
            fileService.remove(fileLambdaQueryWrapper);
            //删除文档问答
            LambdaQueryWrapper<IntelReviewQa> qaLambdaQueryWrapper = new LambdaQueryWrapper<>();
            qaLambdaQueryWrapper.in(IntelReviewQa::getTaskId,idList);
            qaService.remove(qaLambdaQueryWrapper);
            //删除任务
            taskService.removeByIds(idList);
        }
    }

    @Override
    public void delTask(String taskId) {
        // If no task has this id, task is null, and getLibId throws inside the try below. That
        // exception is only logged, and the row deletions still run.
        IntelTask task = taskService.getById(taskId);
        //删除知识库
        try {
            knowledgeBaseServer.deleteKnowledgeBase(new Knowledge(task.getLibId()));
        } catch (Exception e) {
            log.error("删除知识库失败"+e.getMessage());
        }
        //删除文档
        LambdaQueryWrapper<IntelReviewFile> fileLambdaQueryWrapper = new LambdaQueryWrapper<>();
        fileLambdaQueryWrapper.eq(IntelReviewFile::getTaskId,taskId);
        fileService.remove(fileLambdaQueryWrapper);
        //删除文档问答
        LambdaQueryWrapper<IntelReviewQa> qaLambdaQueryWrapper = new LambdaQueryWrapper<>();
        qaLambdaQueryWrapper.eq(IntelReviewQa::getTaskId,taskId);
        qaService.remove(qaLambdaQueryWrapper);
        //删除任务
        taskService.removeById(taskId);
    }

    /**
     * 标书文件列表
     *
     * @param task 查询条件
     * @return List
     */
    @Override
    public List<IntelReviewFileDTO> fileList(IntelTask task) {
        // Builds a probe entity carrying only the task id and passes it to the file service's
        // custom list query.
        IntelReviewFile intelReviewFile = new IntelReviewFile();
        intelReviewFile.setTaskId(task.getId());
        return fileService.fileList(intelReviewFile);
    }

    /**
     * 智能问答
     *
     * @param question 问题
     * @return 已保存的问答记录
     */
    @Override
    public IntelReviewQa chat(AskQuestion question) {
        // Unlike typeWriter, this blocks until the full answer arrives and returns the saved
        // record.
        IntelReviewQa qa = new IntelReviewQa();
        qa.setAskTime(LocalDateTime.now());
        Knowledge knowledge = new Knowledge(question.getLibName());
        knowledge.setQuery(question.getQuestion());
        knowledge.setTop_k("3");
        qa.setQuestionContent(question.getQuestion());
        qa.setTaskId(question.getTaskId());
        try {
            // answerTime is set only on success; on failure it stays null and answerSource stays
            // unset. A missing "docs" entry is stored as the text "null" through String.valueOf.
            JSONObject answerJson = knowledgeBaseServer.chat2(knowledge);
            qa.setAnswerTime(LocalDateTime.now());
            qa.setAnswerContent(answerJson.get("answer").toString());
            qa.setAnswerSource(String.valueOf(answerJson.get("docs")));
        } catch (Exception e) {
            log.error("智能问答接口相应异常：" + e.getMessage());
            qa.setAnswerContent(ERROR_RESPONSE);
        }
        //接口返回 Internal Server Error 时替换为友好提示
        if (!StringUtils.isEmpty(qa.getAnswerContent()) && qa.getAnswerContent().equals(INTERNAL_ERROR)) {
            qa.setAnswerContent(ERROR_RESPONSE);
        }
        // Saved whether or not the call failed, so qaList shows every question asked.
        qaService.save(qa);
        return qa;
    }

    /**
     * 问答历史记录列表
     *
     * @param task 查询条件
     * @return 按提问时间升序的问答列表
     */
    @Override
    public List<IntelReviewQa> qaList(IntelTask task) {
        LambdaQueryWrapper<IntelReviewQa> qaLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Ascending ask time returns the conversation oldest first.
        qaLambdaQueryWrapper.eq(IntelReviewQa::getTaskId, task.getId())
                .orderByAsc(IntelReviewQa::getAskTime);
        return qaService.list(qaLambdaQueryWrapper);
    }

    /**
     * 任务列表
     *
     * @param task 查询条件
     * @return 按创建时间降序的任务列表
     */
    @Override
    public List<IntelTask> taskList(IntelTask task) {
        LambdaQueryWrapper<IntelTask> taskLambdaQueryWrapper = new LambdaQueryWrapper<>();
        // Each filter applies only when its field is non-empty. For example, recName "abc" with an
        // empty taskType matches recName LIKE '%abc%' across all types.
        taskLambdaQueryWrapper.like(StringUtils.isNotEmpty(task.getRecName()), IntelTask::getRecName, task.getRecName())
                .eq(StringUtils.isNotEmpty(task.getTaskType()), IntelTask::getTaskType, task.getTaskType())
                .orderByDesc(IntelTask::getCreateTime);
        return taskService.list(taskLambdaQueryWrapper);
    }



    @Override
    public SseEmitter typeWriter(HttpServletResponse resp, AskQuestion question) {
        // These headers set up a streaming event response with caching off; "X-Accel-Buffering:
        // no" tells an nginx proxy not to buffer the stream.
        resp.setCharacterEncoding("utf-8");
        resp.setHeader("Cache-Control", "no-cache, no-transform");
        resp.setHeader("Content-Type", "text/event-stream");
        resp.setHeader("Connection", "keep-alive");
        resp.setHeader("Access-Control-Allow-Origin", "*");
        resp.setHeader("Access-Control-Allow-Methods", "POST, GET, OPTIONS, DELETE");
        resp.setHeader("Access-Control-Allow-Headers", "Content-Type,Content-Length, Authorization, Accept,X-Requested-With");
        resp.setHeader("Access-Control-Max-Age", "3600");
        resp.setHeader("X-Accel-Buffering", "no");

        // 5 × 60 × 1000 = 300000 ms, so the emitter times out after five minutes.
        SseEmitter sseEmitter = new SseEmitter(5 * 60 * 1000L);
        sseEmitter.onTimeout(() -> log.info("SSE 连接超时"));
        sseEmitter.onCompletion(() -> log.info("SSE 连接完成"));
        IntelReviewQa qa = new IntelReviewQa();
        // The id is made before streaming starts; the same dashless UUID goes into the param
        // passed to client.chat and onto the saved row.
        String qaId = UUID.randomUUID().toString().replace("-", "");
        qa.setId(qaId);
        qa.setAskTime(LocalDateTime.now());
        qa.setQuestionContent(question.getQuestion());
        qa.setTaskId(question.getTaskId());
        Knowledge kl = new Knowledge();
        kl.setTop_k("3");
        kl.setQuery(question.getQuestion());
        kl.setKnowledge_base_name(question.getLibName());
        kl.setStream(true);
        // The request thread returns the emitter right away while this worker thread streams the
        // answer. shutdown still lets the queued task run to the end, after which the thread
        // exits.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            GPTPackagingParamDTO param = new GPTPackagingParamDTO();
            param.setAskTime(qa.getAskTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            param.setId(qaId);
            try {
                // client.chat writes to the emitter and returns the full answer text once the
                // stream ends.
                String answer = client.chat(resp, kl, sseEmitter, param);
                qa.setAnswerTime(LocalDateTime.now());
                qa.setAnswerContent(answer);
            } catch (InterruptedException e) {
                log.error("智能问答接口线程异常", e);
                qa.setAnswerContent(ERROR_RESPONSE);
                // 恢复中断状态
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                log.error("智能问答接口响应异常", e);
                qa.setAnswerContent(ERROR_RESPONSE);
            }
            if (!StringUtils.isEmpty(qa.getAnswerContent()) && qa.getAnswerContent().equals(INTERNAL_ERROR)) {
                qa.setAnswerContent(ERROR_RESPONSE);
            }
            // The row is saved only after streaming ends, so the question shows up in qaList only
            // once its answer is complete.
            qaService.save(qa);
        });
        executor.shutdown();
        return sseEmitter;
    }

    /**
     * taskId is not used; every task gets the same fixed question list.
     */
    @Override
    public List<String> getCommonInUseQa(String taskId) {
        //生成常用问答，不从AI获取生成
        return commonQaCreate();
    }

    /**
     * 同步聊天结果到表
     * @param response httpResponse
     * @param knowledge 问句
     * @param emitter emitter
     * @param qa 表对象
     */
    private void asyncSave(HttpServletResponse response, Knowledge knowledge, SseEmitter emitter,IntelReviewQa qa){
        // Follows the same steps as typeWriter's worker but runs on the calling thread, and the
        // param carries only the ask time, with no id.
        GPTPackagingParamDTO param = new GPTPackagingParamDTO();
        param.setAskTime(qa.getAskTime().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));

        try {
            String answer = client.chat(response, knowledge, emitter, param);
            qa.setAnswerTime(LocalDateTime.now());
            qa.setAnswerContent(answer);
        } catch (InterruptedException e) {
            log.error("智能问答接口线程异常",e);
            qa.setAnswerContent(ERROR_RESPONSE);
            // 恢复中断状态
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            log.error("智能问答接口响应异常",e);
            qa.setAnswerContent(ERROR_RESPONSE);
        }
        if (!StringUtils.isEmpty(qa.getAnswerContent()) && qa.getAnswerContent().equals(INTERNAL_ERROR)){
            qa.setAnswerContent(ERROR_RESPONSE);
        }
        qaService.save(qa);
    }


    /**
     * 常用Question
     * @return 常用问题列表
     */
    private List<String> commonQaCreate(){
        // Builds a new list on every call, so callers can change the returned list without
        // affecting later calls.
        List<String> commonQuestion = new ArrayList<>();
        commonQuestion.add("招标单位名称是否标准");
        commonQuestion.add("技术规范书中是否提出对投标人员的学历、职称要求");
        commonQuestion.add("是否明确报价填写相关要一直");
        commonQuestion.add("编制日期是否为空");
        commonQuestion.add("招标公司名称是否已\"科技有限公司\"结尾");
        commonQuestion.add("服务期限起始时间是否为\"合同签订之日\"");
        commonQuestion.add("招标单位名称是否标准");
        commonQuestion.add("技术规范书中是否提出对招标人员的现场要求");
        return commonQuestion;
    }
}
