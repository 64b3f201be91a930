/*
 * Serves the document comparison API by turning request DTOs into DocumentCompareVo or query
 * objects, passing them to IDocumentCompareService and mapping the returned tasks, pages and
 * results back into response DTOs. executeBatch has two paths. One runs each request to completion
 * in the caller's thread. The other creates every task, returns those, and starts them all on a
 * background thread. After the background run, each registered CompareOverInterface bean, if any,
 * is called once for the whole batch, on either its success or its failure method.
 */
package com.garnedor.idp.compare.api;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.thread.ThreadUtil;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.dtobase.IDPApiResponseDto;
import com.garnedor.idp.compare.api.dto.CompareRecordDeteleRequestDto;
import com.garnedor.idp.compare.api.dto.CompareRecordQueryRequestDto;
import com.garnedor.idp.compare.api.dto.CompareRecordResponseDto;
import com.garnedor.idp.compare.api.dto.CompareResultResponseDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareBatchRequestDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareResultRequestDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareTaskDto;
import com.garnedor.idp.compare.api.dto.DocumentCompareTaskRequestDto;
import com.garnedor.idp.compare.api.service.CompareOverInterface;
import com.garnedor.idp.compare.api.service.IDocumentCompareApi;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.po.CompareTask;
import com.garnedor.idp.compare.entity.query.CompareResultQuery;
import com.garnedor.idp.compare.entity.query.CompareTaskQuery;
import com.garnedor.idp.compare.entity.vo.DocumentCompareVo;
import com.garnedor.idp.compare.service.IDocumentCompareService;
import com.garnedor.idp.docmanger.file.dto.DocumentDto;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 文件比对接口类
 * </p>
 *
 */
@Service
public class DocumentCompareApiImpl implements IDocumentCompareApi {

    /**
     * Optional injection: with no CompareOverInterface bean in the context this field stays null,
     * which is why the callback step checks it with CollUtil.isNotEmpty (false for both null and
     * empty) before use.
     */
    @Autowired(required = false)
    private List<CompareOverInterface> overInterfaces;

    @Autowired
    private IDocumentCompareService documentCompareService;

    @Override
    public List<DocumentCompareTaskDto> executeBatch(DocumentCompareBatchRequestDto dto) {
        List<DocumentCompareTaskDto> responseDtos = new ArrayList<>();
        // Synchronous path: each request goes through execute in list order, so the returned list
        // holds one DTO per request, built from the task execute returned.
        if(dto.getIsSync()){
            dto.getRecordRequests().forEach(request ->
                    {
                        responseDtos.add(execute(request));
                    }
            );
        }else{
            // Asynchronous first pass: only creates a task per request, so the caller gets its
            // DTOs at once, before any comparison has run.
            dto.getRecordRequests().forEach(request ->
                    {
                        CompareTask newTask = documentCompareService.newTask(new DocumentCompareVo(request.getTaskId(), request.getReferenceFileId(), request.getCompareFileId()));
                        responseDtos.add(new DocumentCompareTaskDto(newTask));
                    }
            );

            // Runs on a Hutool shared thread pool and returns immediately; the caller never sees
            // this block's outcome or any exception it throws.
            ThreadUtil.execute(() -> {
                List<DocumentCompareTaskDto> taskResponseDtos = new ArrayList<>();
                dto.getRecordRequests().forEach(request ->
                        {
                            // Builds a fresh DocumentCompareVo from the same three request fields
                            // as the first pass and hands it to startTask.
                            CompareTask newTask = documentCompareService.startTask(new DocumentCompareVo(request.getTaskId(), request.getReferenceFileId(), request.getCompareFileId()));
                            taskResponseDtos.add(new DocumentCompareTaskDto(newTask));
                        }
                );
                // One failed task sends the whole batch to the failure callbacks; for example,
                // with 3 requests where 2 succeed, failBatchCall receives all 3 DTOs. An empty
                // request list makes allMatch true, so the success callbacks run with an empty
                // list.
                boolean result = taskResponseDtos.stream().allMatch(DocumentCompareTaskDto::isSuccess);
                // 全部执行完成后，在统一进行成功或者失败的接口调用
                if (CollUtil.isNotEmpty(overInterfaces)){
                    if(result){
                        overInterfaces.forEach(overInterface -> overInterface.successBatchCall(taskResponseDtos));
                    }else{
                        overInterfaces.forEach(overInterface -> overInterface.failBatchCall(taskResponseDtos));
                    }
                }
            });
        }

        // In asynchronous mode these DTOs come from newTask, not from the later startTask results.
        return responseDtos;
    }

    @Override
    public IDPApiResponseDto delete(CompareRecordDeteleRequestDto request) {
        // Returns a new default response whatever the deletion did; any exception from delBatch
        // propagates to the caller.
        documentCompareService.delBatch(request.getFileId());
        return new IDPApiResponseDto();
    }

    @Override
    public DocumentCompareTaskDto execute(DocumentCompareTaskRequestDto request) {
        CompareTask task = documentCompareService.execute(new DocumentCompareVo(request.getTaskId(), request.getReferenceFileId(), request.getCompareFileId()));
        return new DocumentCompareTaskDto(task);

    }

    @Override
    public Page<CompareRecordResponseDto> getList(CompareRecordQueryRequestDto queryByWeb) {
        // The service page is not returned directly: its paging figures are copied and each task
        // is mapped into a response record.
        Page<CompareTask> result = documentCompareService.getPageList(new CompareTaskQuery(queryByWeb));
        Page<CompareRecordResponseDto> responseDtos = new Page<>();
        responseDtos.setCurrent(result.getCurrent());
        responseDtos.setSize(result.getSize());
        responseDtos.setTotal(result.getTotal());
        // A new mutable list is set before adding, so the add calls below do not depend on the
        // Page's default records list.
        responseDtos.setRecords(new ArrayList<>());
        result.getRecords().forEach(task -> {
            CompareRecordResponseDto responseDto = new CompareRecordResponseDto();
            responseDto.setId(task.getId());
            // Only the id and the id/name pair of each file are copied; other task fields do not
            // reach the response.
            responseDto.setReferenceFileInfo(new DocumentDto(task.getReferenceFileId(), task.getReferenceFileName()));
            responseDto.setCompareFileInfo(new DocumentDto(task.getCompareFileId(), task.getCompareFileName()));
            responseDtos.getRecords().add(responseDto);

        });
        return responseDtos;
    }

    /**
     * 构建多个比对内容组成的多个任务
     */
    private List<DocumentCompareTaskRequestDto> buildCompareRequests(DocumentCompareBatchRequestDto dto) {
        List<DocumentCompareTaskRequestDto> requests = new ArrayList<>();
        for (int i = 0; i < dto.getTasks().size(); i++) {
            for (int j = i + 1; j < dto.getTasks().size(); j++) {
                if(!dto.getTasks().get(i).getFile().equals(dto.getTasks().get(j).getFile())){
                    DocumentCompareTaskRequestDto taskDto = new DocumentCompareTaskRequestDto();
                    taskDto.setReferenceFileId(dto.getTasks().get(i).getFileId());
                    taskDto.setCompareFileId(dto.getTasks().get(j).getFileId());
                    taskDto.setCompareFile(dto.getTasks().get(i).getFile());
                    taskDto.setCompareFile(dto.getTasks().get(j).getFile());
                    taskDto.setIsSync(dto.getIsSync());
                    requests.add(taskDto);
                }
            }
        }
        return requests;
    }

    @Override
    public List<CompareResultResponseDto> getResultList(DocumentCompareResultRequestDto request) {
        List<CompareResult> result = documentCompareService.getResultList(new CompareResultQuery(request));
        List<CompareResultResponseDto> responseDtos = new ArrayList<>();
        // One response DTO per result, in the service's order; an empty result gives an empty
        // list.
        result.forEach(compareResult -> responseDtos.add(new CompareResultResponseDto(compareResult)));
        return responseDtos;
    }

}
