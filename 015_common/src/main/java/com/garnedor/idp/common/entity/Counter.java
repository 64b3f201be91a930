/*
 * Maps one IDP_COUNTER_INFO row holding a count for an object and relation key. Lombok supplies
 * the accessors and a no-argument constructor. The four-key constructor starts a new counter at 1.
 * xorChars is static and touches no field.
 */
package com.garnedor.idp.common.entity;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 计数器类，用于特定业务的计数
 */

@Data
@NoArgsConstructor(force = true)
@TableName("IDP_COUNTER_INFO")
public class Counter {
    /**
     * 主键虚拟ID
     */
    @TableId(value = "ID", type = IdType.AUTO)
    private Long id;
    /**
     * 被统计的对象ID
     */
    @TableField("OBJ_ID")
    private Long objId;
    /**
     * 被统计的外键ID
     */
    @TableField("REL_ID")
    private Long relId;
    /**
     * 被统计的对象类型
     */
    @TableField("OBJ_TYPE")
    private String objType;
    /**
     * 统计值
     */
    @TableField("AMOUNT")
    private Integer amount;
    /**
     * 关联类型
     */
    @TableField("REL_TYPE")
    private String relType;

    public Counter(Long objId, Long relId, String objType, String relType) {
        this.objId = objId;
        this.relId = relId;
        this.objType = objType;
        this.relType = relType;
        amount =1;
    }

    /**
     * Returns a string of the same length with each char XORed by 105 or 76 in turn, starting from
     * the last position. For a length of 3, indices 2 and 0 use 105 and index 1 uses 76. Applying
     * it twice gives back the input.
     */
    public static String xorChars(String input) {
        int input_len = input.length();
        char[] newInput = new char[input_len];
        int i = input_len - 1;
        // 从末尾开始，交替使用两个掩码进行异或
        while (i >= 0) {
            newInput[i] = (char) (input.charAt(i) ^ 105);
            i--;
            // With an odd length, the last 105 step takes i below zero, and this exit keeps index
            // -1 from being read.
            if (i < 0) {
                break;
            }
            newInput[i] = (char) (input.charAt(i) ^ 76);
            i--;
        }

        return new String(newInput);
    }
}
