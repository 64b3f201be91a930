/*
 * Serves the document-comparison API under /icpac/docContrast as POST handlers that read JSON
 * request bodies. Each handler passes its work to one of three injected services:
 * IDocContrastService handles comparison tasks and results, FileInfoServiceImpl removes files, and
 * IContrastSymbolService maintains symbols. Most handlers wrap the service result in ApiResponse.
 * Several turn particular results into fixed messages for the caller. getStream is the exception:
 * the service writes directly to the servlet response.
 */
package com.garnedor.idp.icpac.doccontrast.controller;

import com.alibaba.fastjson.JSON;
import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpException;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastResult;
import com.garnedor.idp.icpac.doccontrast.entity.ContrastSymbol;
import com.garnedor.idp.icpac.doccontrast.entity.dto.ContrastTaskDto;
import com.garnedor.idp.icpac.doccontrast.entity.dto.DocContrastDto;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastResultQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastSymbolQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.ContrastTaskQuery;
import com.garnedor.idp.icpac.doccontrast.entity.query.DocContrastQuery;
import com.garnedor.idp.icpac.doccontrast.service.IContrastSymbolService;
import com.garnedor.idp.icpac.doccontrast.service.IDocContrastService;
import com.garnedor.idp.icpac.doccontrast.service.impl.FileInfoServiceImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/icpac/docContrast")
public class DocContrastController {

    @Autowired
    private IDocContrastService service;
    @Autowired
    private FileInfoServiceImpl fileInfoService;
    @Autowired
    private IContrastSymbolService contrastSymbolService;

    @PostMapping("/getTaskList")
    public ApiResponse<Page<ContrastTaskDto>> getTaskList(@RequestBody ContrastTaskQuery query) {
        return ApiResponse.data(service.getTaskList(query));
    }

    @PostMapping("/getTaskById")
    public ApiResponse<ContrastTaskDto> getTaskById(@RequestBody ContrastTaskQuery query) {
        return ApiResponse.data(service.getTaskById(query));
    }

    /**
     * The declared JSch and SFTP exceptions pass straight through from the service, so task
     * deletion can fail on remote file operations.
     */
    @PostMapping("/deleteTask")
    public ApiResponse<Void> deleteTask(@RequestBody DocContrastQuery query) throws IOException, JSchException, SftpException {
        service.deleteTask(query);
        return ApiResponse.success();
    }

    /**
     * service.contrast returns the new task's id, and the task is then loaded again by that id.
     * When the task has zero points, the reply carries a message that the two documents are
     * entirely identical or entirely different. Each getTaskById call here is a separate service
     * call.
     */
    @PostMapping("/contrast")
    public ApiResponse<ContrastTaskDto> contrast(@RequestBody DocContrastDto query) throws Exception {
        ContrastTaskQuery contrastTaskQuery = new ContrastTaskQuery();
        contrastTaskQuery.setId(service.contrast(query));
        if(service.getTaskById(contrastTaskQuery).getPointCount() == 0){
            return ApiResponse.data(service.getTaskById(contrastTaskQuery),"两个文档完全相同或完全不同");
        }
        return ApiResponse.data(service.getTaskById(contrastTaskQuery));
    }

    /**
     * The request body is a bare JSON number, for example 42, not an object. A false result from
     * the service becomes a failure reply.
     */
    @PostMapping("/removeFile")
    public ApiResponse<Boolean> removeFile(@RequestBody Long fileId) {
        if (fileInfoService.remove(fileId)) {
            return ApiResponse.success();
        } else {
            return ApiResponse.fail("删除失败");
        }
    }

    /**
     * Two result shapes get special handling. An empty list means the documents are identical. A
     * list whose only row has elementType "9" means they are entirely different, and the caller
     * gets an empty list instead of that row. Any other list is returned unchanged.
     */
    @PostMapping("/getResult")
    public ApiResponse<List<ContrastResult>> getResult(@RequestBody ContrastResultQuery query) {
        List<ContrastResult> resultList = service.getResultList(query);
        if (resultList.size() == 0){
            return ApiResponse.data(resultList,"两个文档完全相同");
        }else if (resultList.size() == 1 && "9".equals(resultList.get(0).getElementType())){
            return ApiResponse.data(new ArrayList<>(),"两个文档完全不同");
        }else {
            return ApiResponse.success(resultList);
        }
    }

    /**
     * Returns nothing because the service writes the response body itself, so this handler adds no
     * ApiResponse envelope.
     */
    @PostMapping("/getStream")
    public void getStream(HttpServletResponse response, @RequestBody DocContrastQuery query) throws Exception {
        service.getStream(response, query);
    }

    /**
     * The service returns either one of two fixed error texts (the symbol already exists, or it is
     * too long to add) or the saved symbol as JSON. Both error checks must run before parsing,
     * because those texts are not JSON.
     */
    @PostMapping("/insertOrUpdate")
    public ApiResponse<Object> InsertOrUpdate(@RequestBody ContrastSymbolQuery query) {
        String result = contrastSymbolService.insertOrUpdate(query);
        if (result.equals("此字符已存在")){
            return ApiResponse.fail("此字符已存在");
        }
        if (result.equals("字符超长，新增失败")){
            return ApiResponse.fail("字符超长，新增失败");
        }
        ContrastSymbol symbol = JSON.parseObject(result, ContrastSymbol.class);
        return ApiResponse.success(symbol);
    }

    @PostMapping("/getSymbol")
    public ApiResponse<List<ContrastSymbol>> getAllSymbol(@RequestBody ContrastSymbolQuery query){
        return ApiResponse.data(contrastSymbolService.getSymbol(query));
    }

    /**
     * The body is a JSON array of string ids.
     */
    @PostMapping("/deleteBatch")
    public ApiResponse<Void> deleteBatch(@RequestBody List<String> ids){
        contrastSymbolService.deleteBatch(ids);
        return ApiResponse.success();
    }

    @PostMapping("/updateAll")
    public ApiResponse<Void> updateAll(@RequestBody ContrastSymbolQuery query){
        contrastSymbolService.updateAll(query);
        return ApiResponse.success();
    }
}
