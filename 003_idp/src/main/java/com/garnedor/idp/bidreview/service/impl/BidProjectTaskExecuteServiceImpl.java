/*
 * Runs one bid-review task: it creates a knowledge base for the document, uploads the document's
 * bytes into it, then sends one chat question per rule item on a pool of five threads and saves
 * each answer on that item's result record. Chat replies are free text, so a chain of static
 * helpers pulls the first JSON block out of them: two regex passes, then a brace and bracket
 * balance scan, then a quote-aware matcher run from each opening bracket. The task object is
 * shared by all worker threads, and any failing item sets its failure flag. The completion
 * callback reads that flag to choose the final task status, deletes the knowledge base and shuts
 * the pool down, so executeRuleItem returns before the rule items finish.
 */
package com.garnedor.idp.bidreview.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskExecuteService;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskResultService;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskService;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectTaskResultMapper;
import com.garnedor.idp.bidreview.util.ZipUtils;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.common.entity.threepartapi.rag.UploadDocForm;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.common.util.StringUtils;
import com.garnedor.idp.interf.DocInfoIoService;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Resource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class BidProjectTaskExecuteServiceImpl implements BidProjectTaskExecuteService {

    @Resource
    private BidProjectTaskService bidProjectTaskService;
    @Resource
    private IKnowledgeBaseServer knowledgeBaseServer;

    private static final Logger log = LoggerFactory.getLogger(BidProjectTaskExecuteServiceImpl.class);

    @Resource
    private BidProjectTaskResultService bidProjectTaskResultService;
    /**
     * Fallback system prompt for a chat, used only when the task has no system prompt of its own.
     */
    private final String SYSTEM_PROMPT = "";

    @Resource
    BidProjectTaskResultMapper bidProjectTaskResultMapper;
    @Resource
    private DocInfoIoService docInfoIoService;


    /**
     * Returns the first text that fastjson can parse, or an empty string for null or empty input
     * or when nothing parses; both patterns use DOTALL so a match can span line breaks, and
     * capture group 1 of each match is trimmed before it is checked.
     */
    public static String extractJsonCodeBlocks(String content) {
        // 处理null或空字符串
        if (content == null || content.isEmpty()) {
            return "";
        }

        
        // 1. 用第一个正则提取候选内容，合法JSON则直接返回
        String primaryRegex = ZipUtils.static_("");
        Pattern pattern1 = Pattern.compile(primaryRegex, Pattern.DOTALL);
        Matcher m1 = pattern1.matcher(content);
        // Only the first match of the primary pattern is tried; if it does not parse, the
        // secondary pattern is run over the whole content.
        if (m1.find()) {
            String potentialJson = m1.group(1).trim();
            if (isValidJson(potentialJson)) {
                return potentialJson;
            }
        }
        
        // 2. 用第二个正则逐个查找候选内容
        String secondaryRegex = ZipUtils.static_("");
        Pattern pattern2 = Pattern.compile(secondaryRegex, Pattern.DOTALL);
        Matcher m2 = pattern2.matcher(content);
        
        // 首先尝试找到所有候选的JSON
        List<String> candidates = new ArrayList<>();
        // Every match is checked, but only the first one that parses is returned, so the order of
        // appearance in the reply decides the result.
        while (m2.find()) {
            String candidate = m2.group(1).trim();
            if (isValidJson(candidate)) {
                candidates.add(candidate);
            }
        }
        
        // 返回第一个合法的JSON
        if (!candidates.isEmpty()) {
            return candidates.get(0);
        }
        
        // 尝试更复杂的嵌套JSON识别: 查找完整的JSON对象
        String complexJson = scanBalancedJsonBlocks(content);
        if (!complexJson.isEmpty()) {
            return complexJson;
        }
        
        // 如果没有找到任何JSON，返回空字符串
        return "";
    }
    
    /**
     * 找到第一个合法的JSON对象或数组
     */
    private static String findFirstJsonCandidate(String content) {
        // 直接寻找最外层的JSON结构 - 花括号或方括号
        int i = 0;
        // Tries each '{' or '[' in turn; when the block starting there is unbalanced or fails to
        // parse, it moves one character on, so a valid block nested inside a broken one is still
        // found. Example: in x {bad [1,2] the '{' never closes, so "" comes back, and the later
        // '[' yields [1,2], which is returned.
        while (i < content.length()) {
            char c = content.charAt(i);
            if (c == '{' || c == '[') {
                String potentialJson = matchJsonBlockEnd(content, i);
                if (!potentialJson.isEmpty() && isValidJson(potentialJson)) {
                    return potentialJson;
                }
                i++;
            } else {
                i++;
            }
        }
        return "";
    }
    
    /**
     * 扫描计算平衡的 JSON 块（处理嵌套结构）
     * 找到第一个合法的平衡 JSON 块
     */
    private static String scanBalancedJsonBlocks(String content) {
        if (content == null || content.isEmpty()) {
            return "";
        }
        
        // 首先尝试从内容中找到第一个合法的JSON对象
        int braceCount = 0;
        int bracketCount = 0;
        int objectStart = -1;
        int arrayStart = -1;
        
        // Braces and brackets are counted separately, each keeping the index of its first opening
        // character, and a candidate is tried when a count returns to zero. Example: for ok
        // {"a":1} done, objectStart is 3, the count drops to 0 at the '}', and {"a":1} is
        // returned. Quoted text is not skipped here; matchJsonBlockEnd does skip it.
        for (int i = 0; i < content.length(); i++) {
            char c = content.charAt(i);
            if (c == '{') {
                if (objectStart == -1) {
                    objectStart = i;
                }
                braceCount++;
            } else if (c == '}') {
                braceCount--;
                // A candidate that fails to parse keeps objectStart, so the next time the count
                // reaches zero the text from that same first brace is tried again.
                if (objectStart != -1 && braceCount == 0) {
                    try {
                        String json = content.substring(objectStart, i + 1);
                        if (isValidJson(json)) {
                            // 找到第一个合法的 JSON 就返回
                            return json;
                        }
                    } catch (Exception e) {
                        objectStart = -1;
                    }
                }
            } else if (c == '[') {
                if (arrayStart == -1) {
                    arrayStart = i;
                }
                bracketCount++;
            } else if (c == ']') {
                bracketCount--;
                if (arrayStart != -1 && bracketCount == 0) {
                    try {
                        String json = content.substring(arrayStart, i + 1);
                        if (isValidJson(json)) {
                            // 找到第一个合法的 JSON 数组就返回
                            return json;
                        }
                    } catch (Exception e) {
                        arrayStart = -1;
                    }
                }
            }
        }
        
        // 如果没有找到合法的JSON块，尝试查找可能的JSON候选
        return findFirstJsonCandidate(content);
    }
    
    /**
     * 检查字符串是否是有效的JSON
     */
    private static boolean isValidJson(String content) {
        if (content == null || content.trim().isEmpty()) {
            return false;
        }
        // Valid means fastjson parses the trimmed text without throwing; the parsed value is
        // discarded, so callers parse an accepted candidate again, as the chat result handling
        // does.
        try {
            // 尝试解析JSON
            JSON.parse(content.trim());
            return true;
        } catch (Exception e) {
            return false;
        }
    }




    /**
     * 执行审批项
     *
     * @param bidProjectTaskResultPoList 规则项结果列表
     * @param docId 文档ID
     * @param bidProjectTaskPo 任务
     */
    @Override
    public void executeRuleItem(List<BidProjectTaskResultPo> bidProjectTaskResultPoList, String docId, BidProjectTaskPo bidProjectTaskPo) {
        log.info(ZipUtils.static_("") + bidProjectTaskPo);

        // 创建线程池
        ExecutorService executor = Executors.newFixedThreadPool(5);
        // One future per rule item that is kept, so allOf can wait for all of them together.
        List<CompletableFuture<Void>> futures = new ArrayList<>();
        // The knowledge base name is a fixed prefix plus docId, and the same name is used to
        // upload, chat and delete.
        String bidDocKnowledgeBase = ZipUtils.static_("") + docId;
        try {
            Knowledge resultMap = new Knowledge(bidDocKnowledgeBase);
            // The base has to exist before the upload and before any chat against it.
            knowledgeBaseServer.createKnowledgeBase(resultMap);
            log.info(ZipUtils.static_("") + bidDocKnowledgeBase);
            // A docId that is not numeric makes Long.valueOf throw, and the catch below then marks
            // the whole task as failed.
            FileBytesInfo fileBytesInfo = docInfoIoService.getFileBytesInfo(Long.valueOf(docId));
            // A document with no bytes ends the task before any rule item runs, with the task's
            // status, error and end time written.
            if (fileBytesInfo.getFileBytes() == null || fileBytesInfo.getFileBytes().length == 0) {
                bidProjectTaskPo.setTaskStatus(ZipUtils.static_(""));
                bidProjectTaskPo.setError(ZipUtils.static_(""));
                bidProjectTaskPo.setEndTime(LocalDateTime.now());
                bidProjectTaskService.updateById(bidProjectTaskPo);
                log.error(ZipUtils.static_(""));
                return;
            }
            // Segmentation is on by default; isSplit may switch it off, or make it depend on the
            // document's size.
            boolean is_seg = true;
            if(StringUtils.isNotEmpty(bidProjectTaskPo.getIsSplit())){
                if(bidProjectTaskPo.getIsSplit().equals(ZipUtils.static_(""))){
                    is_seg = false;
                }
                // In this mode the file's byte length is compared with wordCount. Example:
                // wordCount 10000 with an 8000-byte file gives is_seg false, and with a 12000-byte
                // file gives true.
                if (bidProjectTaskPo.getIsSplit().equals(ZipUtils.static_("")) && bidProjectTaskPo.getWordCount()>0) {
                    if(fileBytesInfo.getFileBytes().length < bidProjectTaskPo.getWordCount()){
                        is_seg = false;
                    }else{
                        is_seg = true;
                    }
                }

            }

            log.info(ZipUtils.static_("") + is_seg+ZipUtils.static_("")+bidProjectTaskPo.getTopK());
            UploadDocForm uploadDocForm = new UploadDocForm(bidDocKnowledgeBase, fileBytesInfo,is_seg);
            knowledgeBaseServer.uploadDoc(uploadDocForm);
            log.info(ZipUtils.static_("") + bidDocKnowledgeBase);
        } catch (Exception e) {
            bidProjectTaskPo.setTaskStatus(ZipUtils.static_(""));
            bidProjectTaskPo.setError(ZipUtils.static_("") + e.getMessage());
            bidProjectTaskPo.setEndTime(LocalDateTime.now());
            bidProjectTaskService.updateById(bidProjectTaskPo);
            log.error(ZipUtils.static_("") + e);
            return;
        }
        // 对每条规则项创建一个异步任务
        for (BidProjectTaskResultPo bidProjectTaskResultPo : bidProjectTaskResultPoList) {
            // Records that can no longer be found are skipped; the object passed in, not the one
            // just read, is the one that gets updated.
            BidProjectTaskResultPo byId = bidProjectTaskResultMapper.selectById(bidProjectTaskResultPo.getId());
            if (byId==null){
                continue;
            }
            if (bidProjectTaskResultPo == null) {
                continue;
            }
            // Each rule item runs on the five-thread pool; the lambda captures the shared task
            // object and that item's own result record.
            CompletableFuture<Void> future = CompletableFuture.runAsync(() -> {
                log.info(ZipUtils.static_("") + docId + ZipUtils.static_("") + bidProjectTaskResultPo.getRuleItemName());
                try {
                    // A status and start time are saved before the chat call, so the record is
                    // updated even if the call never returns.
                    bidProjectTaskResultPo.setResultStatus(ZipUtils.static_(""));
                    bidProjectTaskResultPo.setCreateTime(LocalDateTime.now());
                    bidProjectTaskResultService.updateById(bidProjectTaskResultPo);
                    Knowledge chatForm = new Knowledge(bidDocKnowledgeBase);
                    chatForm.setKeyword(bidProjectTaskResultPo.getKeyword());
                    chatForm.setQuery(ZipUtils.static_("") + bidProjectTaskResultPo.getRuleItemName());
                    // The task's own system prompt and top_k are used when non-empty; otherwise
                    // the class prompt and a fixed top_k string are sent.
                    if (StringUtils.isNotEmpty(bidProjectTaskPo.getSystemPrompt())) {
                        chatForm.setSystem(bidProjectTaskPo.getSystemPrompt());
                    } else {
                        chatForm.setSystem(SYSTEM_PROMPT);
                    }
                    if (StringUtils.isNotEmpty(bidProjectTaskPo.getTopK())) {
                        chatForm.setTop_k(bidProjectTaskPo.getTopK());
                    } else {
                        chatForm.setTop_k(ZipUtils.static_(""));
                    }

                    String apiResultStr = knowledgeBaseServer.chat(chatForm);
                    log.info(ZipUtils.static_("") + apiResultStr);
                    // Only the first JSON block found in the reply is used; its fields fill the
                    // review content, result content, result flag and suggestion.
                    String significantParts = extractJsonCodeBlocks(apiResultStr);
                    bidProjectTaskResultPo.setResultStatus(ZipUtils.static_(""));
                    // There are three outcomes: parsed JSON fields are mapped; otherwise the raw
                    // reply is stored as both contents with result 2; otherwise fixed strings with
                    // result 2.
                    if (StringUtils.isNotEmpty(significantParts)) {
                        JSONObject jsonObject = JSON.parseObject(significantParts);
                        bidProjectTaskResultPo.setReviewContent(jsonObject.getString(ZipUtils.static_("")));
                        bidProjectTaskResultPo.setResultContent(jsonObject.getString(ZipUtils.static_("")));
                        // getBoolean gives a Boolean; true maps to 1 and false to 2, while a
                        // missing key yields null, and unboxing it throws into the catch, which
                        // sets result 3.
                        bidProjectTaskResultPo.setResult(jsonObject.getBoolean(ZipUtils.static_("")) ? 1 : 2);
                        bidProjectTaskResultPo.setResultSuggestion(jsonObject.getString(ZipUtils.static_("")));
                    } else if(StringUtils.isNotEmpty(apiResultStr)) {
                        bidProjectTaskResultPo.setReviewContent(apiResultStr);
                        bidProjectTaskResultPo.setResultContent(apiResultStr);
                        bidProjectTaskResultPo.setResult(2);
                    }else{
                        bidProjectTaskResultPo.setReviewContent(ZipUtils.static_(""));
                        bidProjectTaskResultPo.setResultContent(ZipUtils.static_(""));
                        bidProjectTaskResultPo.setResult(2);
                    }


                    bidProjectTaskResultPo.setEndTime(LocalDateTime.now());
                    bidProjectTaskResultService.updateById(bidProjectTaskResultPo);
                    log.info(ZipUtils.static_("") + bidProjectTaskResultPo.getId());
                } catch (Exception e) {
                    log.error(ZipUtils.static_("") + e);
                    // The flag is shared by every worker and read once, after all futures
                    // complete, to pick the task's final status.
                    bidProjectTaskPo.getHasFailure().set(true);
                    bidProjectTaskResultPo.setResult(3);
                    bidProjectTaskResultPo.setResultContent(ZipUtils.static_(""));
                    bidProjectTaskResultPo.setEndTime(LocalDateTime.now());
                    bidProjectTaskResultService.updateById(bidProjectTaskResultPo);
                }
            }, executor);
            futures.add(future);
        }

        // 等待所有任务完成并更新最终状态
        CompletableFuture.allOf(futures.toArray(new CompletableFuture[0]))
                .whenComplete((result, ex) -> {
                    try {
                        log.info(ZipUtils.static_("") + bidProjectTaskPo.getId());
                        boolean hasFailure = bidProjectTaskPo.getHasFailure().get();
                        if (hasFailure) {
                            bidProjectTaskPo.setTaskStatus(ZipUtils.static_(""));
                            bidProjectTaskPo.setError(ZipUtils.static_(""));
                        } else {
                            bidProjectTaskPo.setTaskStatus(ZipUtils.static_(""));
                        }
                        bidProjectTaskPo.setEndTime(LocalDateTime.now());
                        boolean b = bidProjectTaskService.updateById(bidProjectTaskPo);
                        log.info(ZipUtils.static_("") + b);
                        // The task is read back only to log the status that was actually saved.
                        BidProjectTaskPo byId = bidProjectTaskService.getById(bidProjectTaskPo.getId());
                        log.info(ZipUtils.static_(""), byId.getTaskStatus());
                    } catch (Exception e) {
                        log.error(ZipUtils.static_("") + e);
                        bidProjectTaskPo.setTaskStatus(ZipUtils.static_(""));
                        String message = e.getMessage();
                        // Long messages are cut to 500 characters before saving; for example, a
                        // 620-character message keeps its first 500.
                        bidProjectTaskPo.setError(message != null && message.length() > 500 ? message.substring(0, 500) : message);
                        bidProjectTaskPo.setEndTime(LocalDateTime.now());
                        bidProjectTaskService.updateById(bidProjectTaskPo);
                    } finally {
                        // The finally block deletes the knowledge base and stops the pool whether
                        // the status update worked or threw.
                        log.info(ZipUtils.static_("") + bidProjectTaskPo.getId());
                        knowledgeBaseServer.deleteKnowledgeBase(new Knowledge(bidDocKnowledgeBase));
                        // 关闭线程池
                        executor.shutdown();
                        // 等待所有任务完成
                        try {
                            // Waits at most 5 seconds for the pool to drain; if time runs out,
                            // shutdownNow returns the tasks that never started, and only their
                            // count is logged.
                            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                                List<Runnable> tasks = executor.shutdownNow();
                                log.warn(ZipUtils.static_(""), tasks.size());
                            }
                        } catch (InterruptedException e) {
                            // The interrupt flag is set again after shutdownNow, so code further
                            // up the thread can still see the interrupt.
                            executor.shutdownNow();
                            Thread.currentThread().interrupt();
                        }

                        log.info(ZipUtils.static_("") + bidProjectTaskPo.getId());
                    }
                });
    }
    
    /**
     * 找到以起始位置开头的平衡JSON块，未找到返回空字符串
     */
    private static String matchJsonBlockEnd(String content, int startIndex) {
        // The opening character picks the closer, so from '[' only square brackets count toward
        // nesting and braces are ignored.
        char startChar = content.charAt(startIndex);
        char endChar = startChar == '{' ? '}' : ']';
        
        int nesting = 0;
        boolean inString = false;  // 标记是否在字符串内部
        boolean escaped = false;   // 标记是否处于转义状态
        
        // Quote tracking hides brackets inside strings, and a backslash skips the next character.
        // Example: {"a":"}"} ignores the quoted '}' and returns the whole text. If the content
        // ends before nesting returns to zero, an empty string is returned.
        for (int i = startIndex; i < content.length(); i++) {
            char c = content.charAt(i);
            
            if (escaped) {
                escaped = false;
                continue;
            }
            
            if (c == '\\') {
                escaped = true;
                continue;
            }
            
            if (c == '"') {
                if (!escaped) {
                    inString = !inString;
                }
                continue;
            }
            
            if (!inString) {
                if (c == startChar) {
                    nesting++;
                } else if (c == endChar) {
                    nesting--;
                    if (nesting == 0) {
                        return content.substring(startIndex, i + 1);
                    }
                }
            }
        }
        
        // 未找到平衡的结束符号
        return "";
    }
}
