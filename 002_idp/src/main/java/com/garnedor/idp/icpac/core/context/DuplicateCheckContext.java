/*
 * Holds the state shared by the threads of one duplicate-check task: the task, a CyclicBarrier and
 * a CountDownLatch sized by the task's need-check count, and the text read from template files.
 * init() must run after templateFileList is set and before any wait or complete call, because it
 * creates both synchronizers and fills the template map. Workers block in waitOthers until every
 * party reaches the barrier, while completeOperation counts down the latch that
 * waitCompleteByOperation waits on. getTemplateTextList flattens the per-file template text into
 * one list.
 */
package com.garnedor.idp.icpac.core.context;

import com.garnedor.idp.common.entity.util.docparse.word.WordChapterInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordElementInfo;
import com.garnedor.idp.common.entity.util.docparse.word.WordParagraphInfo;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandler;
import com.garnedor.idp.icpac.core.dochandler.DocumentHandlerFactory;
import com.garnedor.idp.icpac.core.entity.DuplicateCheckTask;
import com.garnedor.idp.icpac.core.executor.pool.DefaultThreadFactory;
import com.garnedor.idp.icpac.core.rmi.entity.DuplicateCheckCancelIgnoreSentence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;

import lombok.Data;
import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 查重上下文
 *
 */
@Data
public class DuplicateCheckContext {

    private static final Logger log = LoggerFactory.getLogger(DuplicateCheckContext.class);

    /**
     * 查重任务
     */
    private final DuplicateCheckTask task;

    /**
     * 阻塞器
     */
    private volatile CyclicBarrier cyclicBarrier;

    /**
     * Created in init with the same count as the barrier and counted down once per
     * completeOperation call.
     */
    private volatile CountDownLatch countDownLatch;

    /**
     * 模板文件
     */
    private List<MultipartFile> templateFileList;

    /**
     * 模板文件文本内容
     * key 文件名  value 文本内容列表
     */
    private Map<String, List<String>> templateSentenceCollection;

    /**
     * Only read in this class by toString.
     */
    private int minWordLen;

    public DuplicateCheckContext(DuplicateCheckTask task) {
        this.task = task;
    }


    /**
     * 等待待查重文档都查重结束
     */
    public void waitOthers() {
        try {
            // If the barrier breaks, for example one of three parties is interrupted, the others
            // get BrokenBarrierException; it is logged and each thread continues without waiting
            // for the rest.
            cyclicBarrier.await();
        } catch (Exception e) {
           log.error(DuplicateCheckCancelIgnoreSentence.true_(""), e);
        }
        log.info(DefaultThreadFactory.const_(""), Thread.currentThread().getName());
    }

    public void waitCompleteByOperation () {
        try {
            // An interrupt is logged and the method returns even though the latch may not have
            // reached zero.
            countDownLatch.await();
        } catch (InterruptedException e) {
            log.error(DuplicateCheckCancelIgnoreSentence.true_(""), e);
        }
    }

    public void completeOperation() {
        countDownLatch.countDown();
    }


    /**
     * 初始化上下文
     */
    public void init() {
        int needCheckCount = task.getNeedCheckCount();
        // needCheckCount must be at least 1, since CyclicBarrier rejects a count below 1 with
        // IllegalArgumentException.
        this.cyclicBarrier = new CyclicBarrier(needCheckCount);
        log.info(DefaultThreadFactory.const_(""), needCheckCount);
        // 初始化模板内容
        this.templateSentenceCollection = new HashMap<>();
        countDownLatch = new CountDownLatch(needCheckCount);
        collectTemplateSentences();
    }

    /**
     * 收集模板文件文本内容
     */
    private void collectTemplateSentences() {
        // With a null or empty list the map stays empty, so getTemplateTextList returns an empty
        // list.
        if (CollectionUtils.isEmpty(templateFileList)) {
            return;
        }
        for (MultipartFile multipartFile : templateFileList) {
            StringBuilder text = new StringBuilder();
            DocumentHandler documentHandler = DocumentHandlerFactory.getDocumentHandler(multipartFile);
            try {
                List<WordChapterInfo> structuredDoc = documentHandler.structuredDoc(multipartFile);
                appendChapterText(text, structuredDoc);
                // Each file adds one concatenated string; two files with the same original name
                // share a key and yield two entries in its list.
                templateSentenceCollection.computeIfAbsent(multipartFile.getOriginalFilename(), (key) -> new ArrayList<>())
                        .add(text.toString());
            } catch (Exception e) {
                // A file that fails to parse is logged and skipped; the remaining files are still
                // read.
                log.error(DuplicateCheckCancelIgnoreSentence.true_(""), e);
            }
        }
    }

    /**
     * 文档模型文本追加
     * @param sb 可变字符串
     * @param chapterInfoList 章节信息
     */
    private void appendChapterText(StringBuilder sb, List<WordChapterInfo> chapterInfoList) {
        if (chapterInfoList == null || chapterInfoList.size() == 0) {
            return;
        }
        for (WordChapterInfo wordChapterInfo : chapterInfoList) {
            List<WordElementInfo> childParagraphList = wordChapterInfo.getChildParagraphList();
            if (CollectionUtils.isNotEmpty(childParagraphList)) {
                for (WordElementInfo wordElementInfo : childParagraphList) {
                    // Only elements whose type equals this value are cast and appended, with no
                    // separator, in depth-first order: a chapter's own paragraphs, then its child
                    // chapters.
                    if (DefaultThreadFactory.const_("").equals(wordElementInfo.getType())) {
                        sb.append(((WordParagraphInfo) wordElementInfo).getText());
                    }
                }
            }
            appendChapterText(sb, wordChapterInfo.getChildChapterList());
        }
    }



    /**
     * Fails with NullPointerException if init has not run, since the map is created there.
     */
    public List<String> getTemplateTextList() {
        List<String> templateText = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : templateSentenceCollection.entrySet()) {
            templateText.addAll(entry.getValue());
        }
        return templateText;
    }

    @Override
    public String toString() {
        return DuplicateCheckCancelIgnoreSentence.true_("") + getTask()
                + DefaultThreadFactory.const_("") + getCyclicBarrier()
                + DuplicateCheckCancelIgnoreSentence.true_("") + getCountDownLatch()
                + DefaultThreadFactory.const_("") + getTemplateFileList()
                + DuplicateCheckCancelIgnoreSentence.true_("") + getTemplateSentenceCollection()
                + DefaultThreadFactory.const_("") + getMinWordLen()
                + DuplicateCheckCancelIgnoreSentence.true_("");
    }


}
