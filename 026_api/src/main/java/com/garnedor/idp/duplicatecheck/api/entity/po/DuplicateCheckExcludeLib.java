/*
 * Maps rows of the duplicate-check exclusion table through MyBatis-Plus, with Lombok generating
 * accessors and constructors, and adds two static string helpers that use no instance state.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.time.LocalDateTime;

/**
 * <p>
 * 查重排除库表
 * </p>
 *
 */
@Data
@TableName("idp_icpac_duplicate_check_exclude_lib")
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckExcludeLib {
    @TableId(value = "id")
    private String id;

    @TableField(value = "exclude_reg")
    private String excludeName;

    @TableField(value = "exclude_reg")
    private String excludeReg;

    @TableField(value = "create_time")
    private LocalDateTime createTime;

    // Walks the string from its end, XOR-ing characters alternately with two keys
    public static String decode(String code) {
        char[] chars = code.toCharArray();
        char[] newChars = new char[chars.length];

        int lastKey = 0x23;
        int nextKey = 0x22;

        // The loop's own decrement plus the inner one move two places per pass; with three
        // characters, index 2 takes 0x23, index 1 takes 0x22, index 0 takes 0x23, then the inner
        // step reaches -1 and breaks.
        for (int i = newChars.length - 1 ; i >= 0; i--) {
            newChars[i] = (char) (chars[i] ^ lastKey);
            if (--i < 0) {
                break;
            }
            newChars[i] = (char) (chars[i] ^ nextKey);
        }
        return new String(newChars);
    }

    /**
     * Returns its argument unchanged.
     */
    public static String abstract_(String s) {
        return s;
    }
}
