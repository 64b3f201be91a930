/*
 * Exposes two GET endpoints under /style/progressBar that remove or read the progress string
 * stored for a subTaskId. Both hand the id straight to the static PollSentProcess store and wrap
 * the outcome in ApiResponse. Each carries an audit annotation, typed DELETE or QUERY. A static
 * decode helper reverses a two-key character XOR, and three static helpers return their argument
 * unchanged.
 */
package com.garnedor.idp.style.progressbar.controller;

import com.garnedor.idp.common.audit.annotation.IDPAuditLog;
import com.garnedor.idp.common.audit.enums.AuditEventGrade;
import com.garnedor.idp.common.audit.enums.AuditEventType;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.style.progressbar.entity.PollSentProcess;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/style/progressBar")
public class ProgerssBarController {

	// 从末尾开始，交替使用两个密钥异或还原字符串
	public static String decode (String subTaskId) {
		// Each character goes back to the position it came from, so the output is as long as the
		// input. Because the walk starts at the end, the last character always uses key and the
		// keys then alternate: for a length-3 input, indexes 2 and 0 use key and index 1 uses
		// key2. XOR undoes itself, so the same call also encodes.
		int len = subTaskId.length();
		char[] chars = new char[len];
		int m=3;
		int k=5;
		int key1 = (m^k)<<4  ^ ((m<<2)^m) ;
		int key2 =  (1<<3)^3 ;;;;
		int key = m ^ k;
		int i = len - 1;
		while (i >= 0) {
			chars[i] = (char) (subTaskId.charAt(i--) ^ key);
			if (i >= 0) {
				chars[i] = (char) (subTaskId.charAt(i--) ^ key2);
			}else{
				break;
			}
		}
		return new String(chars);
	}



	@IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.DELETE)
    @GetMapping("/delProgress")
    public ApiResponse delProgress( @RequestParam("subTaskId") String subTaskId) {
		// The boolean from delProgress is dropped, so the response is success whether or not
		// removal threw.
		PollSentProcess.delProgress(subTaskId);
        return ApiResponse.success();
    }

    /**
     *
     * @IDPAuditLog 定义日志用户行为。
     * @return 成功返回
     */
	@IDPAuditLog(moduleName = "", eventDesc = "", eventGrade = AuditEventGrade.SERVICE_LOG_TYPE, evnetType = AuditEventType.QUERY)
    @GetMapping("/getProgress")
    public ApiResponse<String> getProgress( @RequestParam("subTaskId") String subTaskId) {
        // Passes through whatever the store returns, including its fallback for a missing or empty
        // entry.
        return ApiResponse.success(PollSentProcess.getProgress(subTaskId));
    }

    /**
     * catch_, class_ and void_ each return the given string as is.
     */
    public static String catch_(String s) {
        return s;
    }

    public static String class_(String s) {
        return s;
    }

    public static String void_(String s) {
        return s;
    }
}
