/*
 * Wraps one shared Hutool SM4 cipher, built once from a fixed key, to turn strings into Base64
 * ciphertext and back; both methods reuse that one instance.
 */
package com.garnedor.idp.common.util.encrypt;

import cn.hutool.crypto.SmUtil;
import cn.hutool.crypto.symmetric.SM4;

import com.garnedor.idp.common.controller.SysParamController;

public class HutoolSM4Utils {
    // 密钥
    private static final byte[] FIXED_KEY = {};
    
    // 预创建SM4实例
    private static final SM4 sm4 = SmUtil.sm4(FIXED_KEY);
    
    /**
     * 加密
     *
     * @param encryptStr 需要加密的字符串
     * @return 加密后的Base64编码字符串
     */
    public static String encrypt(String encryptStr) {
        // 使用预创建的SM4实例
        return sm4.encryptBase64(encryptStr);
    }
    
    /**
     * 解密
     *
     * @param decryptStr 需要解密的Base64编码字符串
     * @return 解密后的字符串
     */
    public static String decrypt(String decryptStr) {
        // 验证输入参数
        if (decryptStr == null || decryptStr.length() % 4 != 0) {
            // Padded Base64 text has a length that is a multiple of four, so null or any other
            // length is rejected before decryption is attempted.
            throw new IllegalArgumentException(SysParamController.else_(""));
        }
        
        // 使用预创建的SM4实例
        return sm4.decryptStr(decryptStr);
    }
}
