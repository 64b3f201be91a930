/*
 * Serves HTTP endpoints under "nodeTypeRele" for the type-node tree. The deprecated queryTypeNode
 * path asks NodeTypeRelevancyService for a tree keyed by a String pid. The queryDirectNode path
 * builds a NodeTypeQuery from a Long pid and a creator and asks NodeTypeFoldService. The class
 * also holds a decode helper with keys 78 and 34, used by NodeTypeFoldController for its
 * delete-success message.
 */
package com.garnedor.idp.dm.server.controller;

import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dto.NodeTypeDto;
import com.garnedor.idp.entity.query.NodeTypeQuery;
import com.garnedor.idp.interf.NodeTypeFoldService;
import com.garnedor.idp.interf.NodeTypeRelevancyService;
import com.garnedor.idp.po.NodeTypePo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("nodeTypeRele")
public class NodeTypeRelevancyController {
    /**
     * Backs the queryDirectNode endpoint, while nodeTypeRelevancyService backs the deprecated tree
     * query.
     */
    @Autowired
    private NodeTypeFoldService nodeTypeFoldService;

    @Resource
    private NodeTypeRelevancyService nodeTypeRelevancyService;

    /**
     * Reverses the XOR masking of a string, alternating two keys from the last character backwards.
     */
    public static String decode(String encoded) {
        // Same backward alternating XOR as the other decode helpers, here with 78 for indices
        // length-1, length-3 and so on, and 34 for the rest. For a two-character input, index 1
        // uses 78 and index 0 uses 34.
        int length = encoded.length();
        char[] chars = new char[length];
        int lastKey = 78;
        int otherKey = 34;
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

    @Deprecated
    @RequestMapping("queryTypeNode")
    public ApiResponse<List<NodeTypeDto>> queryTypeNode(@RequestParam(required = false) String pid) {
        return ApiResponse.success(nodeTypeRelevancyService.queryTypeNodeTree(pid));
    }

    /**
     * Shares its Java name with the deprecated method as an overload with a Long pid and a
     * creator. Clients reach it through the path "queryDirectNode", not through the method named
     * queryDirectNode.
     */
    @RequestMapping("queryDirectNode")
    public ApiResponse<List<NodeTypePo>> queryTypeNode(@RequestParam(required = false) Long pid,@RequestParam(required = false) String creator) {
        // Both parameters are optional, so either may reach NodeTypeQuery as null.
        return ApiResponse.success(nodeTypeFoldService.getTree(new NodeTypeQuery(pid,creator)));
    }
    public ApiResponse<List<NodeTypePo>> queryDirectNode(@RequestParam(required = false) String pid,String creator) {
        return ApiResponse.success(nodeTypeRelevancyService.queryDirectTypeNodeTree(pid));
    }

}
