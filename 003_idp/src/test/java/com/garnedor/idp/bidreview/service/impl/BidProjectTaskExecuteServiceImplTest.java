/*
 * Checks that when the knowledge-base chat fails for a rule item, executeRuleItem marks the task
 * as failed and saves it. The file bytes and the rule item come from mocks and every chat call
 * throws. The verification waits for updateById on the task, so the save may happen on another
 * thread.
 */
package com.garnedor.idp.bidreview.service.impl;

import com.garnedor.idp.bidreview.api.po.BidProjectTaskPo;
import com.garnedor.idp.bidreview.api.po.BidProjectTaskResultPo;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskResultService;
import com.garnedor.idp.bidreview.api.service.BidProjectTaskService;
import com.garnedor.idp.bidreview.dto.mapper.BidProjectTaskResultMapper;
import com.garnedor.idp.common.base.dto.FileBytesInfo;
import com.garnedor.idp.common.threepartapi.rag.IKnowledgeBaseServer;
import com.garnedor.idp.interf.DocInfoIoService;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

@ExtendWith(MockitoExtension.class)
class BidProjectTaskExecuteServiceImplTest {

    @Mock
    private BidProjectTaskService bidProjectTaskService;
    @Mock
    private IKnowledgeBaseServer knowledgeBaseServer;
    @Mock
    private BidProjectTaskResultService bidProjectTaskResultService;
    @Mock
    private BidProjectTaskResultMapper bidProjectTaskResultMapper;
    @Mock
    private DocInfoIoService docInfoIoService;
    @InjectMocks
    private BidProjectTaskExecuteServiceImpl service;

    @Test
    void aRuleItemThatFailsMarksTheTaskAsFailed() {
        FileBytesInfo file = new FileBytesInfo();
        file.setFileBytes("tender".getBytes(StandardCharsets.UTF_8));
        // The document id is passed below as the string "1" and looked up here as 1L.
        when(docInfoIoService.getFileBytesInfo(1L)).thenReturn(file);
        BidProjectTaskResultPo item = new BidProjectTaskResultPo();
        item.setId(2L);
        // Reading the item back by its id 2 returns the same object that was passed in.
        when(bidProjectTaskResultMapper.selectById(2L)).thenReturn(item);
        // Any chat request throws, standing for the model service being unavailable.
        when(knowledgeBaseServer.chat(any())).thenThrow(new IllegalStateException("model down"));
        BidProjectTaskPo task = new BidProjectTaskPo();

        service.executeRuleItem(List.of(item), "1", task);

        // timeout(5000) polls until updateById(task) has been seen at least once, or fails the
        // test after 5 seconds.
        verify(bidProjectTaskService, timeout(5000).atLeastOnce()).updateById(task);
        // The flag is read only after the save is verified, so it is expected to be set by the
        // time the task is saved.
        assertTrue(task.getHasFailure().get());
    }
}
