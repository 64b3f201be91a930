/*
 * Fetches the current servlet request and response from Spring's thread-bound
 * RequestContextHolder. Also offers a backward, alternating XOR transform on strings and a method
 * that returns its argument unchanged.
 */
package com.garnedor.idp.common.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 获取Request对象 和 Response对象
 *
 */
public class SpringHttpHolderUtils {

    //获得Response对象--返回前端数据使用
    public static HttpServletResponse getResponse(){
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // thread, such as in a background task. The cast expects servlet request attributes.
        ServletRequestAttributes requestAttributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        // This can be null when the attributes were created with a request only and no response.
        HttpServletResponse response = requestAttributes.getResponse();
        return response;
    }

    public static HttpServletRequest getRequest(){
        ServletRequestAttributes requestAttributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
        HttpServletRequest request = requestAttributes.getRequest();
        return request;
    }

    /**
     * 解密字符串（从末尾起逐位交替异或）
     * @param param 待解密字符串
     * @return
     */
    public static String reverseXor(String param) {
        char[] paramChar = param.toCharArray();
        for(int i=paramChar.length-1;i>=0;i--){
            // Uses the same backward, alternating scheme as MapUtil.xorReverse but with other
            // masks. XOR undoes itself, so calling the method twice restores the input.
            paramChar[i] = (char) (paramChar[i] ^ 4 << 3 ^ 3);
            i--;
            if(i < 0) {
                break;
            }
            paramChar[i] = (char) (paramChar[i] ^ 4 << 3 ^ 2);
        }
        return new String(paramChar);
    }

    public static String static_(String s) {
        return s;
    }
}
