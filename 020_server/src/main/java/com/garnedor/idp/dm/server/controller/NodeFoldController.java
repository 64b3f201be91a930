/*
 * Serves HTTP endpoints under "node" for folder nodes, delegating to NodeFoldService. Both delete
 * endpoints catch any exception and return a failure with a fixed message and no exception
 * details. saveNode turns a false result from the service into a failure, and the get, update and
 * initial-folder endpoints pass results through. The class also holds a decode helper with its own
 * key pair, which NodeTypeFoldController uses.
 */
package com.garnedor.idp.dm.server.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dto.NodeDto;
import com.garnedor.idp.dto.NodeFileDto;
import com.garnedor.idp.interf.NodeFoldService;
import com.garnedor.idp.po.NodePo;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("node")
public class NodeFoldController {

    @Resource
    private NodeFoldService nodeService;

    @PostMapping("deleteNodeOrFileBatch")
    public ApiResponse<String> deleteNodeOrFileBatch(@RequestBody NodeFileDto nodeFileDto) {
        try {
            // Removes several nodes and files in one call; the service returns a string result on
            // success.
            return ApiResponse.success(nodeService.deleteNodeOrFileBatch(nodeFileDto));
        }catch (Exception e){
            return ApiResponse.fail(DocExtractController.decode(""));
        }
    }

    /**
     * Reverses the XOR masking of a string, alternating two keys from the last character backwards.
     */
    public static String decode(String encoded) {
        // Same algorithm as DocExtractController.decode but with keys 45 and 104, so each helper
        // only inverts strings masked with its own pair. For four characters, indices 3 and 1 use
        // 45, and indices 2 and 0 use 104.
        int length = encoded.length();
        char[] chars = new char[length];
        int lastKey = 45;
        int otherKey = 104;
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ lastKey);
            index--;
            // Ends an odd-length input after index 0 so the second XOR cannot read index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ otherKey);
            index--;
        }
        return new String(chars);
    }

    @RequestMapping("deleteNode")
    public ApiResponse<String> deleteNode(@RequestParam Long id) {
        try {
            // The exception is discarded and the client gets only the fixed message.
            return ApiResponse.success(nodeService.deleteNodeALL(id));
        }catch (Exception e){
            return ApiResponse.fail(UniverController.int_(""));
        }
    }

    @RequestMapping("getNode")
    public ApiResponse<NodePo> getNode(@RequestParam String id) {
        // The id is taken as a String and passed directly to the service's getById.
        return ApiResponse.success(nodeService.getById(id));
    }

    @RequestMapping("saveNode")
    public ApiResponse<Boolean> saveNode(@RequestBody NodeDto node) {
        // A false result becomes a failure with a fixed message instead of a success wrapping
        // false.
        if(nodeService.saveNode(node)){
            return ApiResponse.success(UniverController.int_(""));
        }
        return ApiResponse.fail(DocExtractController.decode(""));
    }

    @RequestMapping("updateNode")
    public ApiResponse<Boolean> updateNode(@RequestBody NodeDto nodeDto) {
       return ApiResponse.success(nodeService.updateNode(nodeDto));
    }

    @RequestMapping("getInitFoldId")
    public ApiResponse<Long> getInitFoldId(){
        // Returns the id of the initial folder as supplied by the service.
        return ApiResponse.success(nodeService.getinitFold());
    }

}
