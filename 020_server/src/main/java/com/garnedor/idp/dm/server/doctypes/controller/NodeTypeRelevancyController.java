/*
 * Serves tree queries of nodes and their document-type links under /nodeTypeRele. The deprecated
 * /queryTypeNode mapping asks NodeTypeRelevancyService for a tree from a string parent id.
 * /queryDirectNode builds a NodeTypeQuery from an optional Long parent id and an optional creator,
 * then asks NodeTypeFoldService for the tree. The static decryptText turns a string into text
 * using a key taken from its caller's method and class names, so the same input gives different
 * results from different call sites.
 */
package com.garnedor.idp.dm.server.doctypes.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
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

/**
 * 对应文档类型关联相关
 */
@RestController
@RequestMapping("/nodeTypeRele")
public class NodeTypeRelevancyController {
    /**
     * 树形结构业务接口类
     */
    @Autowired
    private NodeTypeFoldService nodeTypeFoldService;

    /**
     * 节点文档关联表服务接口
     */
    @Resource
    private NodeTypeRelevancyService nodeTypeRelevancyService;

    /**
     * 节点及关联关系查询
     *
     * @return 树形结构节点
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @Deprecated
    @RequestMapping("/queryTypeNode")
    public ApiResponse<List<NodeTypeDto>> queryTypeNode(@RequestParam(required = false) String pid) {
        // 查询树形结构数据
        return ApiResponse.success(nodeTypeRelevancyService.queryTypeNodeTree(pid));
    }

    /**
     * 节点及关联关系查询
     *
     * @return 树形结构节点
     */
    public ApiResponse<List<NodeTypePo>> queryDirectNode(@RequestParam(required = false) String pid, String creator) {
        // 查询树形结构数据
        return ApiResponse.success(nodeTypeRelevancyService.queryDirectTypeNodeTree(pid));
    }

    /**
     * 节点及关联关系查询
     *
     * @return 树形结构节点
     */
    @IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @RequestMapping("/queryDirectNode")
    public ApiResponse<List<NodeTypePo>> queryTypeNode(@RequestParam(required = false) Long pid,
                                                       @RequestParam(required = false) String creator) {
        // 查询树形结构数据
        NodeTypeQuery nodeTypeQuery = new NodeTypeQuery(pid, creator);
        // Both pid and creator are optional, so NodeTypeQuery can be built with either or both set
        // to null.
        return ApiResponse.success(nodeTypeFoldService.getTree(nodeTypeQuery));
    }

    /**
     * Decodes a string with a key built from the calling method's name and class name.
     */
    public static String decryptText(String text) {
        // Element 0 of the stack trace is this method; element 1 is the direct caller, whose names
        // form the key.
        StackTraceElement stackTraceElement = new RuntimeException().getStackTrace()[1];
        String methodName = stackTraceElement.getMethodName();
        String className = stackTraceElement.getClassName();
        // The key is the method name followed by the fully qualified class name, so renaming or
        // moving the caller changes every result.
        methodName = new StringBuffer(methodName).append(className).toString();
        // Reading starts from the last key character and moves toward the first.
        int keyIndex = methodName.length() - 1;
        // These three fixed values are XOR masks: the last character of each pair uses
        // decodeTwoFive, and the one before it uses decodeFourThree.
        int decodeFourSeven = 4 << 3 ^ (3 ^ 5);
        int decodeFourThree = 3 << 3;
        int decodeTwoFive =  2 ^ 5;
        int recodeKeyIndex = keyIndex;

        text = (String) text;
        int len = text.length();
        // The output is the same length as the input, and each character is produced independently
        // by XOR.
        char[] chars = new char[len];
        // The text is walked from its end in pairs that share one key character; with length 5,
        // indices 4 and 3 use the last key character, 2 and 1 the one before it, and 0 the one
        // before that.
        int i = len - 1;
        while (i >= 0) {
            chars[i] = (char) (decodeTwoFive ^ (text.charAt(i) ^ methodName.charAt(keyIndex)));
            i--;
            // An odd-length text ends after the first character of a pair, leaving no second
            // character to decode.
            if (i < 0) break;
            chars[i] = (char) (decodeFourThree ^ (text.charAt(i) ^ methodName.charAt(keyIndex)));
            i--;
            keyIndex--;
            // When the key runs out, the index wraps back to the last key character, so the key
            // repeats over long texts.
            if (keyIndex < 0) keyIndex = recodeKeyIndex;
        }
        return new String(chars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String else_(String s) {
        return s;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String boolean_(String s) {
        return s;
    }
}
