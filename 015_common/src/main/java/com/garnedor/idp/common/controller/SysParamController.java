/*
 * Serves system-parameter queries under /idpSysParam by passing the JSON body to SysParamService
 * and wrapping the result with ApiResponse.data. It also holds a static decode that undoes a
 * two-key XOR pass over a string.
 */
package com.garnedor.idp.common.controller;

import com.garnedor.idp.common.entity.dto.SysParamDto;
import com.garnedor.idp.common.entity.po.SysParamPo;
import com.garnedor.idp.common.response.ApiResponse;
import com.garnedor.idp.common.service.SysParamService;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 系统参数
 */

@RestController
@RequestMapping("/idpSysParam")
public class SysParamController {
	@Resource
	private SysParamService sysParamService;

	/*
	获取系统参数表中的参数信息
	 */
	@RequestMapping("/getList")
	public ApiResponse<List<SysParamPo>> getList(@RequestBody SysParamPo sysParamPo) {
		// The mapping names no HTTP method, so any verb reaches this handler, and the SysParamPo
		// body serves as the query filter.
		return ApiResponse.data(sysParamService.getList(sysParamPo));
	}

	/*
	批量获取系统参数表中的参数信息
	 */
	@RequestMapping("/getListBatch")
	public ApiResponse<Object> getListBatch(@RequestBody SysParamDto sysParamDto) {
		// Returns Object, so the response shape is whatever getListBatch builds from the
		// SysParamDto.
		return ApiResponse.data(sysParamService.getListBatch(sysParamDto));
	}

	/**
	 * 从末尾起，字符交替与两个密钥异或以还原字符串
	 */
	public static String decode(String encode){
		// Keys alternate from the last character backwards: the last character is XORed with 6,
		// the one before it with 11, and so on. For a length-3 input, indexes 2 and 0 use 6 and
		// index 1 uses 11.
		int adaptTo = 11;
		char[] origin = new char[encode.length()];
		int times = encode.length()-1;
		while(times>=0){
			origin[times] = (char)(encode.charAt(times--)^6);
			// Ends odd-length input once index 0 is handled, so index -1 is never read. A null
			// input fails earlier, at encode.length().
			if (times<0){
				break;
			}
			origin[times] = (char)(encode.charAt(times--)^adaptTo);
		}
		return new String(origin);
	}

    public static String else_(String s) {
        return s;
    }
}
