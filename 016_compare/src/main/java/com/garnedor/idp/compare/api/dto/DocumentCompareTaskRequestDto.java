/*
 * Holds the inputs of a compare task request: file ids or uploaded files for the reference and
 * compared documents, a sync flag and a task id, with Lombok generating accessors and
 * constructors. A static XOR transform, with CompareExcelSheetQuery.else_, supplies the separators
 * that the hand-written toString puts between field values.
 */
package com.garnedor.idp.compare.api.dto;

import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.web.multipart.MultipartFile;

/**
 * 比对任务请求对象
 *
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocumentCompareTaskRequestDto {

    // 参考文件的文件id
    private Long referenceFileId;
    // 比对文件的文件id
    private Long compareFileId;
    // 参考文件
    private MultipartFile referenceFile;
    // 比对文件
    private MultipartFile compareFile;
    // 是否同步执行
    private Boolean isSync;
    private Long taskId;

    /**
     * 解码字符串：从末尾开始，交替使用两个异或键还原字符。
     *
     * @param encoded 编码后的字符串
     * @return 解码后的字符串
     */
    public static String assert_(String encoded) {
        int length = encoded.length();
        char[] chars = new char[length];
        int firstKey = 45;
        int secondKey = 104;
        int index = length - 1;
        // Walks from the last character backward, alternating keys, so for length 3 index 2 uses
        // 45, index 1 uses 104, index 0 uses 45.
        while (index >= 0) {
            chars[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // For odd lengths this stops the second key from writing at index -1.
            if (index < 0) {
                break;
            }
            chars[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(chars);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .insert(0, CompareExcelSheetQuery.else_(""))
                .append(getReferenceFileId()).append(assert_(""))
                .append(getCompareFileId()).append(CompareExcelSheetQuery.else_(""))
                .append(getReferenceFile()).append(assert_(""))
                .append(getCompareFile()).append(CompareExcelSheetQuery.else_(""))
                .append(getIsSync()).append(assert_("")).append(getTaskId())
                .append(CompareExcelSheetQuery.else_("")).toString();
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String final_(String s) {
        return s;
    }
}
