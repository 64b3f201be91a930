/*
 * Checks that delSubAndResult reports success when the subtasks are deleted, even though removing
 * their examine results returns false, as it does when there are no results yet. The mapper and
 * the result service are Mockito mocks injected into the service.
 */
package com.garnedor.idp.style.service.impl;

import com.baomidou.mybatisplus.core.MybatisConfiguration;
import com.baomidou.mybatisplus.core.metadata.TableInfoHelper;
import com.garnedor.idp.style.api.service.IExamineResultService;
import com.garnedor.idp.style.entity.po.DocSubtask;
import com.garnedor.idp.style.mapper.DocSubtaskMapper;

import java.util.List;

import org.apache.ibatis.builder.MapperBuilderAssistant;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.junit.jupiter.MockitoExtension;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.when;

@ExtendWith(MockitoExtension.class)
class DocSubtaskServiceImplTest {

    @Mock
    private DocSubtaskMapper docSubtaskMapper;
    @Mock
    private IExamineResultService examineResultService;
    @InjectMocks
    private DocSubtaskServiceImpl service;

    @Test
    void deletingSubtasksThatHaveNoResultsYetReportsSuccess() {
        // Registers DocSubtask's table metadata with MyBatis-Plus. Without a Spring context, this
        // metadata is otherwise only filled when mappers are set up.
        TableInfoHelper.initTableInfo(new MapperBuilderAssistant(new MybatisConfiguration(), ""), DocSubtask.class);
        // Deleting the single id reports one row removed.
        when(docSubtaskMapper.deleteBatchIds(List.of("s1"))).thenReturn(1);
        // A false return stands for there being no results to remove.
        when(examineResultService.remove(any())).thenReturn(false);

        // MockitoExtension uses strict stubs, so the test also fails if either stub above goes
        // unused. The delete and the remove must both be called.
        assertTrue(service.delSubAndResult(List.of("s1")));
    }
}
