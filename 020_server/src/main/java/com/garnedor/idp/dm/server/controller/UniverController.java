/*
 * Serves /univer/proxy, which wraps UniverServiceUtil.getDocJson for an id in a success
 * ApiResponse. Also holds two static string helpers: break_, which XORs its input against a
 * character sequence built from its caller's method and class names, and int_, which returns its
 * argument unchanged.
 */
package com.garnedor.idp.dm.server.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.dm.server.util.UniverServiceUtil;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/univer")
public class UniverController {

    @IDPAuditLog(moduleName = "", eventDesc = "Univer代理获取文档", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/proxy")
    public ApiResponse<Object> proxy(@RequestParam("id") Long id){
        return ApiResponse.success(UniverServiceUtil.getDocJson(id));
    }

    public static String break_(String str) {
        //利用运行时异常来获取调用方的类名及方法名
        StackTraceElement stackTraceElement = new RuntimeException().getStackTrace()[1];
        StringBuffer sb = new StringBuffer();
        sb.append(stackTraceElement.getClassName());
        sb.insert(0, stackTraceElement.getMethodName());
        //获取密钥
        String secercetKey = sb.toString();
        int lastKeyIndex = secercetKey.length() - 1;
        int len = str.length();
        char[] chars = new char[len];
        //计算异或因子
        char xorfactor1 = (char) (2 ^ (3 << 3));
        char xorfactor2 = (char) 3;
        //从末尾开始循环遍历密钥，每个密钥字符处理两个字符
        for (int keyindex = lastKeyIndex, strindex = len - 1; strindex >= 0; ) {
            //交替使用两个异或因子
            chars[strindex] = (char) ((xorfactor1 ^ (str.charAt(strindex) ^ secercetKey.charAt(keyindex))));

            if ((--strindex) < 0) {
                break;
            }
            chars[strindex] = (char) ((xorfactor2 ^ (str.charAt(strindex) ^ secercetKey.charAt(keyindex))));
            strindex--;
            keyindex--;

            if (keyindex < 0) {
                keyindex = lastKeyIndex;
            }
        }
        return new String(chars);
    }

    public static String int_(String s) {
        return s;
    }
}
