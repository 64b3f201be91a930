/*
 * Registers a MyBatis-Plus interceptor that adds PostgreSQL pagination to mapped queries, and
 * provides a static helper that rewrites a string character by character with XOR.
 */
package com.garnedor.idp.style.util;

import com.baomidou.mybatisplus.annotation.DbType;
import com.baomidou.mybatisplus.extension.plugins.MybatisPlusInterceptor;
import com.baomidou.mybatisplus.extension.plugins.inner.PaginationInnerInterceptor;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

@Configuration
public class PageConfig {
    @Bean
    public MybatisPlusInterceptor mybatisPlusInterceptor() {
        MybatisPlusInterceptor interceptor = new MybatisPlusInterceptor();
        // The pagination dialect is fixed to PostgreSQL.
        interceptor.addInnerInterceptor(new PaginationInnerInterceptor(DbType.POSTGRE_SQL));
        return interceptor;
    }

    // XORs characters from the end backwards, alternating between two keys
    public static String transform(String raw){
        int mod = 7 << 3;
        mod = mod ^ 6;
        // A null input fails here with a NullPointerException, and an empty input returns an empty
        // string.
        int length = raw.length();
        char[] data = new char[length];
        int secondKey = 3 << 3;
        int firstKey = 4 << 4 ^ 2 << 1;
        // n counts from the last character, so the final character always uses firstKey. Each
        // position's key depends only on the length, so applying transform twice returns the
        // original string.
        for (int i = length - 1, n = 0; i >= 0; i--, n++)  {
            data[i] = (char) (raw.charAt(i) ^ (n % 2 == 0 ? firstKey : secondKey));
        }
        return new String(data);
    }
}
