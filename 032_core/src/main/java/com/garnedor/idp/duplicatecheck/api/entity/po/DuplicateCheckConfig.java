/*
 * Maps rows of the duplicate-check configuration table, each with a name, description, content and
 * code, through MyBatis-Plus with Lombok-generated members, plus two static string helpers
 * independent of any row.
 */
package com.garnedor.idp.duplicatecheck.api.entity.po;

import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@TableName("idp_icpac_duplicate_check_config")
@NoArgsConstructor
@AllArgsConstructor
public class DuplicateCheckConfig {
    @TableId(value = "id")
    private Long id;

    @TableField(value = "config_name")
    private String configName;

    @TableField(value = "description")
    private String description;

    @TableField(value = "content")
    private String content;

    @TableField(value = "code")
    private String code;

    // Walks the string from its end, XOR-ing characters alternately with two keys
    public static String decode(String code) {
        char[] chars = code.toCharArray();
        char[] newChars = new char[chars.length];

        int lastKey = 0x4E;
        int nextKey = 0x22;

        // Characters pair off from the end: the last takes 0x4E and the one before it 0x22, so in
        // an even-length string index 0 takes 0x22 and in an odd-length one 0x4E. Applying decode
        // twice returns the input, since XOR undoes itself.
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
    public static String public_(String s) {
        return s;
    }
}
