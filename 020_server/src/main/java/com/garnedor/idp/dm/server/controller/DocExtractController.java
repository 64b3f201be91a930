/*
 * Exposes HTTP endpoints under "docExtract" for document-extraction records and wraps each result
 * in ApiResponse.success. Most endpoints forward straight to the injected DocExtractService.
 * docExtractTask instead calls the static MultipleScheduledTasks.handleDocExtractTask with the
 * record id. No endpoint here catches exceptions, so any thrown by the service or the task reach
 * the framework. The class also holds a static decode helper that other controllers in this
 * package call to build failure messages.
 */
package com.garnedor.idp.dm.server.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dm.server.schedule.MultipleScheduledTasks;
import com.garnedor.idp.dto.DocExtractDto;
import com.garnedor.idp.interf.DocExtractService;
import com.garnedor.idp.po.DocExtractPo;
import com.garnedor.idp.vo.ExtractVo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("docExtract")
public class DocExtractController {

    /**
     * Injected by the container and shared by every service-backed endpoint; the controller keeps
     * no other state.
     */
    @Resource
    private DocExtractService docExtractService;

    @RequestMapping("getExtractWay")
    public ApiResponse<List<ExtractVo>> getExtractWay() {
        return ApiResponse.success(docExtractService.getExtractWay());
    }

    /**
     * Reverses the XOR masking of a string, alternating two keys from the last character backwards.
     */
    public static String decode(String encoded) {
        // Works from the last index down to index zero. Indices length-1, length-3 and so on are
        // XORed with lastKey, and the others with otherKey. For a three-character input, indices 2
        // and 0 use 87 and index 1 uses 111. XOR is its own inverse, so running the output through
        // the same key pattern gives back the input.
        int length = encoded.length();
        char[] chars = new char[length];
        int lastKey = 87;
        int otherKey = 111;
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ lastKey);
            index--;
            // Stops an odd-length input after index 0, so the second XOR never reads index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ otherKey);
            index--;
        }
        return new String(chars);
    }

    @RequestMapping("getDocExtract")
    public ApiResponse<DocExtractPo> getDocExtract(@RequestParam String id) {
        return ApiResponse.success(docExtractService.getDocExtract(id));
    }

    @RequestMapping("updateDoc")
    public ApiResponse<Boolean> updateDocExtract(@RequestBody DocExtractDto docExtractDto) {
        return ApiResponse.success(docExtractService.updateDocExtract(docExtractDto));
    }

    @RequestMapping("save")
    public ApiResponse<Boolean> save(@RequestBody DocExtractPo docExtractPo) {
        return ApiResponse.success(docExtractService.saveDocExtract(docExtractPo));
    }

    @RequestMapping("getList")
    public ApiResponse<Map<String, Object>> getDocExtractList(@RequestBody DocExtractDto docExtractDto) {
        return ApiResponse.success(docExtractService.getDocExtractList(docExtractDto));
    }
    /**
     * Takes a JSON array of ids in the body. The path keeps the spelling "deleteBacth", and
     * clients must send it that way.
     */
    @RequestMapping("deleteBacth")
    public ApiResponse<Boolean> deleteBacthById(@RequestBody List<Long> id) { return ApiResponse.success(docExtractService.deleteBacthById(id));}

    /**
     * Bypasses DocExtractService and runs the scheduled-task handler for one id synchronously
     * inside the request, so an IOException from it propagates to the caller.
     */
    @RequestMapping("docExtractTask")
    public ApiResponse<Boolean> docExtractTask(@RequestParam Long id) throws IOException {
        return ApiResponse.success(MultipleScheduledTasks.handleDocExtractTask(id));
    }
}
