/*
 * Binds the idp.censor.thread-pool settings into two PoolConfig objects, extract and rule, which
 * CensorThreadPoolConfig reads to size its executors. Values left unset keep the field defaults.
 * It also holds try_, a static text transform the config classes call to get their log messages,
 * map keys and thread name prefixes.
 */
package com.garnedor.idp.usehub.config;

import com.garnedor.idp.usehub.controller.BaiduExtractController;
import com.garnedor.idp.usehub.controller.ReviewController;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * @description: 审查线程池配置属性类
 */
@ConfigurationProperties(prefix = "idp.censor.thread-pool")
@Data
public class CensorThreadPoolProperties {

    /**
     * 要素提取线程池配置
     */
    private PoolConfig extract = new PoolConfig(4, 8, 100);

    /**
     * 规则生成线程池配置
     */
    private PoolConfig rule = new PoolConfig(4, 8, 200);



    /**
     * 线程池配置内部类
     */
    @Data
    @AllArgsConstructor
    @NoArgsConstructor
    public static class PoolConfig {
        /** 核心线程数 */
        private int corePoolSize;

        /** 最大线程数 */
        private int maxPoolSize;

        /** 队列容量 */
        private int queueCapacity;

        @Override
        public String toString() {
            // Joins the three sizes between four fixed texts taken from
            // BaiduExtractController.do_.
            return BaiduExtractController.do_("") + getCorePoolSize() +
                    BaiduExtractController.do_("") + getMaxPoolSize() +
                    BaiduExtractController.do_("") + getQueueCapacity() +
                    BaiduExtractController.do_("");
        }
    }

    /**
     * 字符串混淆解密
     */
    public static String try_(String value) {
        // Both XOR keys are fixed constants computed from literal bit patterns.
        int oddKey = 0B0000101 << 3 ^ (0B0000010 ^ 0B00000101);
        int lastKey = 0B00000101 << 4 ^ 0B00000001;
        char[] chars = value.toCharArray();
        //长度
        int key_length = chars.length;
        char[] resort = new char[key_length];
        //从末尾开始，按位置交替用两个键异或，位置不变
        for (int i = key_length - 1; i >= 0; ) {
            resort[i] = (char)((int)chars[i] ^ lastKey);
            i--;
            if(i >= 0){
                resort[i] = (char)((int)chars[i] ^ oddKey);
                i--;
            }
        }
        return new String(resort);
    }


    /**
     * 获取要素提取线程池配置内部类
     */
    public PoolConfig getExtract() {
        // Returns the held object itself, so any change made through it affects pools created
        // afterwards.
        return this.extract;
    }

    /**
     * 获取规则生成线程池配置内部类
     */
    public PoolConfig getRule() {
        return this.rule;
    }



    /**
     * 设置要素提取线程池配置类
     */
    public void setExtract(PoolConfig extract) {
        this.extract = extract;
    }

    /**
     * 设置规则生成线程池配置类
     */
    public void setRule(PoolConfig rule) {
        this.rule = rule;
    }


    @Override
    public String toString() {
        return ReviewController.while_("") + getExtract() +
                BaiduExtractController.do_("") + getRule() +
                ReviewController.while_("");
    }
}
