/*
 * Exposes similarity-compare operations over HTTP under /icpac/similarityCompare: uploading a
 * file, starting a comparison task, streaming document content, reading similar sentences and
 * location mapping pools, paging task history and deleting tasks. Each handler passes its request
 * data straight to the compare service and wraps the result in a success response. The stream
 * handler is the exception: it hands the servlet response to the service to write into. The
 * handlers enforce no order between upload and execute.
 */
package com.garnedor.idp.icpac.similaritycompare.controller;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.icpac.similaritycompare.entity.LocationMappingPool;
import com.garnedor.idp.icpac.similaritycompare.entity.dto.SimilarExecuteDTO;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityResult;
import com.garnedor.idp.icpac.similaritycompare.entity.po.SimilarityTask;
import com.garnedor.idp.icpac.similaritycompare.entity.query.DocInfoQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityResultQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.query.SimilarityTaskQuery;
import com.garnedor.idp.icpac.similaritycompare.entity.vo.SimilarityTaskVO;
import com.garnedor.idp.icpac.similaritycompare.service.ISimilarityCompareService;

import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/icpac/similarityCompare")
public class SimilarityCompareController {

    private static final Logger log = LoggerFactory.getLogger(SimilarityCompareController.class);

    @Autowired
    private ISimilarityCompareService similarityCompareService;

    /**
     * Returns whatever string the service produces for the uploaded file. Service exceptions
     * propagate out of the handler.
     */
    @PostMapping("/saveFile")
    public ApiResponse<String> saveFile(MultipartFile file) throws Exception {
        return ApiResponse.success(similarityCompareService.saveFile(file));
    }

    @PostMapping("/execute")
    public ApiResponse<SimilarityTask> execute(@RequestBody SimilarExecuteDTO executeDTO) {
        return ApiResponse.success(similarityCompareService.execute(executeDTO));
    }

    /**
     * Returns nothing itself, because the service writes the body to the servlet response.
     */
    @PostMapping("/stream")
    public void getStream(HttpServletResponse response, @RequestBody DocInfoQuery docInfoQuery) {
        similarityCompareService.getStream(response, docInfoQuery);
    }

    @GetMapping("/getSimSentences")
    public ApiResponse<SimilarityResult> getSimSentences(@RequestParam("resultId") String resultId, @RequestParam("enable") boolean enable) {
        return ApiResponse.success(similarityCompareService.getSimSentences(resultId, enable));
    }

    @PostMapping("/getAllSimSentences")
    public ApiResponse<List<SimilarityResult>> getAllSimSentences(@RequestBody SimilarityResultQuery resultQuery, @RequestParam("enable") boolean enable) {
        return ApiResponse.success(similarityCompareService.getAllSimSentences(resultQuery, enable));
    }

    @GetMapping("/getMappingPool")
    public ApiResponse<List<LocationMappingPool>> getMappingPool(@RequestParam("taskId") String taskId, @RequestParam("isLeft") boolean isLeft) {
        return ApiResponse.success(similarityCompareService.getMappingPool(taskId, isLeft));
    }

    @PostMapping("/historyList")
    public ApiResponse<Page<SimilarityTaskVO>> historyList(@RequestBody SimilarityTaskQuery taskQuery) {
        return ApiResponse.success(similarityCompareService.getHistoryList(taskQuery));
    }

    @GetMapping("/batchDel")
    public ApiResponse batchDel(@RequestParam("ids") String ids) {
        similarityCompareService.delSimTask(ids);
        return ApiResponse.success();
    }

}
