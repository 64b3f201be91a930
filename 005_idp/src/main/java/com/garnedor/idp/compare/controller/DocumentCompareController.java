/*
 * REST endpoints under /documentCompare for the document-compare workflow: listing and deleting
 * tasks, running and rerunning comparisons, and fetching results, source-file info, sheet names
 * and rendered HTML. Each handler passes its input to IDocumentCompareService and wraps the return
 * in ApiResponse. The exception is getHtml, which lets the service write straight to the servlet
 * response. Every handler carries an IDPAuditLog annotation marking the call as a query, insert,
 * update or delete.
 */
package com.garnedor.idp.compare.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.compare.comparator.impl.Word2WordComparator;
import com.garnedor.idp.compare.comparator.specialcharacter.SpecialCharacter;
import com.garnedor.idp.compare.entity.dto.RecordFileInfo;
import com.garnedor.idp.compare.entity.po.CompareResult;
import com.garnedor.idp.compare.entity.po.CompareTask;
import com.garnedor.idp.compare.entity.query.CompareResultQuery;
import com.garnedor.idp.compare.entity.query.CompareTaskQuery;
import com.garnedor.idp.compare.entity.vo.DocumentCompareVo;
import com.garnedor.idp.compare.service.IDocumentCompareService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>
 * 文档对比前端控制器
 * </p>
 */
@RestController
@RequestMapping("/documentCompare")
public class DocumentCompareController {

    @Autowired
    private Word2WordComparator word2WordComparator;

    @Autowired
    private IDocumentCompareService service;


    /**
     * Joined in the order prompt1, original text, prompt2, revised text, prompt3, these fragments
     * wrap both texts in double backticks. They ask for an explanation of a standard's revision,
     * treating an empty original as an addition and an empty revision as a deletion. The answer
     * must be JSON with old, new, status and text fields.
     */
    private static final String prompt1 = "你是一名国标规则制定人员，对新版国标修订内容进行识别和解释,如果原文本为空意思为新增内容，如果修改后文本为空意思为删除内容，分析给出修改原因\n" +
            "原文本：``";
    private static final String prompt2="``\n" +
            "修改后文本：``";
    private static final String prompt3 = "``\n" +
            "要求：先进行推理思考，最终以json格式输出结果，格式要求为：{old：'原文本',new:'修改后文本',status:'是否修改，true或者false',text:'修改原因'}";


    /**
    * 任务列表
    */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/list")
    ApiResponse<Page<CompareTask>> list(@RequestBody CompareTaskQuery query) {
        // The service's page object becomes the response payload; paging and filters come entirely
        // from the query body.
        return ApiResponse.success(service.getPageList(query));
    }

    @IDPAuditLog(moduleName = "",
            eventDesc = "获取记录文件详情",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @GetMapping("/getRecordFileInfo")
    ApiResponse<RecordFileInfo> getRecordFileInfo(@RequestParam("recordId") Long recordId) {
        // recordId identifies one comparison record; whatever RecordFileInfo the service builds is
        // returned as the data payload.
        return ApiResponse.data(service.getRecordFileInfo(recordId));
    }

    @IDPAuditLog(moduleName = "",
            eventDesc = "重新执行对比",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.UPDATE)
    @GetMapping("/reExecute")
    ApiResponse<Void> reExecute(@RequestParam("taskId") Long taskId) {
        // The service call runs before the response is built, so an exception from reExecute
        // propagates instead of yielding a success response.
        service.reExecute(taskId);
        return ApiResponse.success();
    }

    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @GetMapping("/getHtml")
    public void getHtml(HttpServletResponse response,
                                   @RequestParam("recordId") Long recordId, @RequestParam("flag")String flag) {
        // Nothing is returned here: the service receives the raw response and writes the output
        // for recordId itself, and flag is forwarded as-is.
        service.getHtml(response, recordId,flag);

    }

    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/getSheetName")
    ApiResponse<Object> getSheetName(@RequestBody DocumentCompareVo vo) {
        return ApiResponse.data(service.getSheetName(vo));
    }

    /**
    * 执行
    */
    @IDPAuditLog(moduleName = "",
            eventDesc = "执行文档对比",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.INSERT)
    @PostMapping("/execute")
    ApiResponse<Object> execute(@RequestBody DocumentCompareVo vo) {


        // Unlike the other handlers, execute catches any exception from the service and returns a
        // failure ApiResponse in its place. The caller therefore sees a failed response rather
        // than an error escaping the controller, and the failure message is produced by
        // SpecialCharacter.transform.
        try {
            return ApiResponse.data(service.execute(vo));
        } catch (Exception e) {
        return ApiResponse.fail(SpecialCharacter.transform(""));
        }
    }

    /**
    * 删除
    */
    @IDPAuditLog(moduleName = "",
            eventDesc = "",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.DELETE)
    @PostMapping("/delete")
    ApiResponse<Long> delete(@RequestBody List<Long> ids) {
        // The ids come from the JSON array body. Deletion completes before success() is called,
        // and success() takes no argument, so no id is sent back.
        service.delBatch(ids);
        return ApiResponse.success();
    }

    /**
    * 结果
    */
    @IDPAuditLog(moduleName = "",
            eventDesc = "获取对比结果",
            eventGrade = AuditEventGrade.SERVICE_LOG_TYPE,
            evnetType = AuditEventType.QUERY)
    @PostMapping("/resultList")
    ApiResponse<List<CompareResult>> resultList(@RequestBody CompareResultQuery query) {
        // Results matching the query body are returned as a plain list, not a page.
        return ApiResponse.success(service.getResultList(query));
    }
}
