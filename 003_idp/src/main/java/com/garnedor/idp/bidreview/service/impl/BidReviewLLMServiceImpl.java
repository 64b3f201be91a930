/*
 * Prepares tender documents for large-model analysis and streams the model's answers back as
 * server-sent events. uploadFile loads a project document's stored HTML, decompresses it, converts
 * it to a Word file and uploads it into a newly created knowledge base, returning that base's
 * generated name. docRuleAnalyse takes such a name, maps the analysis type to a fixed question,
 * streams a knowledge-base chat on a background thread, and deletes the named base once the
 * emitter completes. docRuleAnalyseToTable uses no knowledge base and streams a two-message chat
 * built around the caller's content.
 */
package com.garnedor.idp.bidreview.service.impl;

import com.garnedor.idp.bidreview.api.dto.BidProjectAnalysisResultDto;
import com.garnedor.idp.bidreview.api.dto.LLMAnalyseRuleDto;
import com.garnedor.idp.bidreview.api.po.BidProjectDocHtmlPo;
import com.garnedor.idp.bidreview.api.service.BidReviewLLMService;
import com.garnedor.idp.bidreview.api.service.BidReviewProjectService;
import com.garnedor.idp.bidreview.util.ContentTypeUtil;
import com.garnedor.idp.bidreview.util.ZipUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.openai.Message;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.exception.BusinessException;
import com.garnedor.idp.common.exception.IDPExcepttion;
import com.garnedor.idp.common.threepartapi.llm.ILLMServe;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.threepartapi.rag.KnowChatClient;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.common.util.uuid.IdUtils;
import com.garnedor.idp.html.poi.Word2HtmlPoiUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.mvc.method.annotation.SseEmitter;

/**
 * 标书评审大模型分析服务实现类
 */
@Service
public class BidReviewLLMServiceImpl implements BidReviewLLMService {
    /**
     * Streams the knowledge-base chat in docRuleAnalyse, writing answers into the emitter it is
     * given.
     */
    @Resource
    private KnowChatClient client;

    private static final Logger log = LoggerFactory.getLogger(BidReviewLLMServiceImpl.class);
    /**
     * Creates the knowledge base, uploads the converted document into it, and deletes it on upload
     * failure or when an analysis stream completes.
     */
    @Resource
    private IKnowledgeBaseServer knowledgeBaseServer;


    /**
     * Source of the stored HTML for a project document, looked up by project id, document id and
     * analysis type.
     */
    @Resource
    private BidReviewProjectService bidReviewProjectService;

    /**
     * Streams a direct model chat from a message list, used only by docRuleAnalyseToTable.
     */
    @Resource
    private ILLMServe llmService;

    @Override
    public String uploadFile(BidProjectAnalysisResultDto bidProjectAnalysisResultDto) {
        // 获取项目文档内容
        BidProjectDocHtmlPo bidProjectDocHtmlPoQuery = new BidProjectDocHtmlPo();//封装查询条件
        // The lookup uses three keys, so all three must be set on the incoming DTO to find the
        // document.
        bidProjectDocHtmlPoQuery.setProjectId(bidProjectAnalysisResultDto.getProjectId());
        bidProjectDocHtmlPoQuery.setDocId(bidProjectAnalysisResultDto.getDocId());
        bidProjectDocHtmlPoQuery.setAnalysisType(bidProjectAnalysisResultDto.getAnalysisType());
        BidProjectDocHtmlPo bidProjectDocHtmlPo = bidReviewProjectService.getBidDocFileHtml(bidProjectDocHtmlPoQuery);
        // A missing record or blank content fails here, before any knowledge base exists, so
        // nothing has to be cleaned up.
        if (bidProjectDocHtmlPo == null || StringUtils.isBlank(bidProjectDocHtmlPo.getHtmlContent())) {
            throw new IDPExcepttion(ZipUtils.static_(""));
        }
        // A fixed prefix plus a fresh UUID gives every upload its own knowledge base, so repeated
        // uploads of one document never share or collide.
        String kbName = ContentTypeUtil.private_("") + IdUtils.fastSimpleUUID();
        // The stored HTML is gzip-compressed and must be unpacked before conversion;
        // try-with-resources closes the Word stream on every path.
        try (ByteArrayOutputStream wordFileStream = Word2HtmlPoiUtil.htmlToDocxConvert(ZipUtils.gunzip(bidProjectDocHtmlPo.getHtmlContent()))) {
            if (wordFileStream == null) {
                // This exception is caught by the catch below, so callers only ever see the
                // IDPExcepttion, and the cleanup delete still runs.
                throw new BusinessException(ZipUtils.static_(""));
            }
            byte[] wordFileBytes = wordFileStream.toByteArray();
            Knowledge knowledge = new Knowledge(kbName);
            /* 创建知识库 */
            knowledgeBaseServer.createKnowledgeBase(knowledge);
            /* 记录大模型知识库名称 */
            log.info(ContentTypeUtil.private_("") + kbName);
            //将转换好的文件封装为fileBytesinfo对象
            FileBytesInfo bytesInfo = new FileBytesInfo(wordFileBytes, kbName + ZipUtils.static_(""));
            // Overwrite is off, but the base was just created under a unique name, so it holds no
            // earlier document to replace.
            boolean overwrite = false;
            /* 记录覆盖标志 */
            log.info(ContentTypeUtil.private_("") + overwrite + ZipUtils.static_("") + 3);
            /* 上传文档到大模型知识库 */
            knowledgeBaseServer.uploadDoc(new UploadDocForm(kbName, bytesInfo, overwrite));
            /* 记录模型知识库名称 */
            log.info(ContentTypeUtil.private_("") + kbName);
        } catch (Exception e) {
            //删除生成的知识库
            knowledgeBaseServer.deleteKnowledgeBase(new Knowledge(kbName));
            // The original cause is logged here because the exception thrown next carries only a
            // fixed message.
            log.error(ZipUtils.static_(""), e);
            throw new IDPExcepttion(ContentTypeUtil.private_(""));
        }
        // Callers pass this name back as knowName to docRuleAnalyse, whose completion callback
        // deletes the base.
        return kbName;
    }

    @Override
    public SseEmitter docRuleAnalyse(HttpServletResponse response, LLMAnalyseRuleDto llmAnalyseRuleDto) {
        // 获取分析问题
        String query = resolveQuery(llmAnalyseRuleDto.getAnalysisType());
        // resolveQuery returns an empty string for any unrecognised analysis type, so unknown
        // types are rejected here before headers or threads are set up.
        if (query == null || query.isEmpty()) {
            throw new BusinessException(ZipUtils.static_(""));
        }

        // 设置响应头
        response.setCharacterEncoding(ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));

        // 获取知识库名称
        String knownName = llmAnalyseRuleDto.getKnowName();
        // 创建 SSE 发射器，设置超时时间
        final SseEmitter sseEmitter = new SseEmitter(5L * 60L * 1000L);
        // 设置超时事件
        sseEmitter.onTimeout(() -> {
            // Fires when 5 × 60 × 1000 = 300000 ms pass without completion; it only logs.
            log.info(ZipUtils.static_(""));
        });

        // 设置完成事件
        sseEmitter.onCompletion(() -> {
            // Completion also follows a timeout or error, so the knowledge base is removed however
            // the stream ends.
            log.info(ContentTypeUtil.private_(""));
            // 删除知识库
            if (StringUtils.isNotBlank(knownName))
                try {
                    // A failed delete is logged and swallowed, so cleanup errors never reach the
                    // client.
                    knowledgeBaseServer.deleteKnowledgeBase(new Knowledge(knownName));
                    log.info(ZipUtils.static_(""), knownName);
                } catch (Exception e) {
                    log.error(ContentTypeUtil.private_(""), knownName, e);
                }
        });

        // 封装知识查询条件
        Knowledge knowledge = new Knowledge();
        // Builds a streaming retrieval request that runs the fixed question against only the named
        // knowledge base.
        knowledge.setTop_k(ZipUtils.static_(""));
        knowledge.setQuery(query);
        knowledge.setKnowledge_base_name(knownName);
        knowledge.setStream(true);

        // 使用新线程执行方法
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // Each request gets its own single-thread executor, so the method returns the emitter at
        // once while the chat keeps writing to it.
        executor.execute(() -> {
            try {
                // 使用新的线程去携带知识库信息发起流式对话查询
                client.chat(response, knowledge, sseEmitter);
            } catch (InterruptedException e) {
                // 打印错误日志
                log.error(ContentTypeUtil.private_(""), e);
                // Restores the interrupt flag that catching InterruptedException cleared, so the
                // worker thread can still see it.
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                // 打印错误日志
                log.error(ZipUtils.static_(""), e);
            }
        });
        // shutdown lets the queued chat task finish but accepts no new work, so the worker thread
        // ends once the stream is done.
        executor.shutdown();

        // 返回 SSE 发射器
        return sseEmitter;
    }

    @Override
    public SseEmitter docRuleAnalyseToTable(HttpServletResponse response, LLMAnalyseRuleDto llmAnalyseRuleDto) {
        // 设置响应头
        response.setCharacterEncoding(ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        response.setHeader(ZipUtils.static_(""), ContentTypeUtil.private_(""));
        // 创建 SSE 发射器，设置超时时间
        final SseEmitter sseEmitter = new SseEmitter(5L * 60L * 1000L);
        // 设置超时事件
        sseEmitter.onTimeout(() -> {
            log.info(ZipUtils.static_(""));
        });
        // 设置完成事件
        sseEmitter.onCompletion(() -> {
            // No knowledge base is created on this path, so completion only logs.
            log.info(ContentTypeUtil.private_(""));
        });

        // 组装对话消息
        String prePrompt = ZipUtils.static_("");
        List<Message> messageList = new ArrayList<>();
        // The first message carries a fixed prompt and the second the caller's content, in the
        // order the chat expects.
        messageList.add(new Message(ContentTypeUtil.private_(""), prePrompt));
        messageList.add(new Message(ZipUtils.static_(""), llmAnalyseRuleDto.getContent()));


        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                // 使用新的线程发起流式对话
                llmService.streamChat(response, messageList, sseEmitter);
            } catch (Exception e) {
                // 打印错误日志
                log.error(ContentTypeUtil.private_(""), e);
                try {
                    // On failure the client gets a named event carrying the exception text before
                    // the stream closes.
                    SseEmitter.SseEventBuilder sseEventBuilder = SseEmitter.event().name(ZipUtils.static_("")).data(ContentTypeUtil.private_("") + e.getMessage());
                    sseEmitter.send(sseEventBuilder);
                } catch (IOException ioException) {
                    log.error(ZipUtils.static_(""), ioException);
                } finally {
                    // Placed in finally so the emitter is closed with the error even when sending
                    // the event fails.
                    sseEmitter.completeWithError(e);
                }
            }
        });
        executor.shutdown();

        // 返回 SSE 发射器
        return sseEmitter;
    }


    /**
     * 解析查询内容
     *
     * @param analysisType 分析类型
     * @return 查询内容
     */
    private String resolveQuery(String analysisType) {
        // Starts empty so an unmatched type yields an empty query, which docRuleAnalyse treats as
        // invalid.
        String query = "";

        // 根据分析类型设置不同的查询内容
        if (analysisType.equals(ZipUtils.static_(""))) {
            query = ContentTypeUtil.private_("");
        } else if (analysisType.equals(ContentTypeUtil.private_(""))) {
            query = ZipUtils.static_("");
        } else if (analysisType.equals(ZipUtils.static_(""))) {
            query = ContentTypeUtil.private_("");
        }

        // 返回查询内容
        return query;
    }

}
