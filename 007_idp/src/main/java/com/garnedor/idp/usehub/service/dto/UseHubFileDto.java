/*
 * Carries a file's id, name and raw bytes, and defines value equality over all three. equals and
 * hashCode check the id and name with null-aware comparisons and the content with Arrays, so
 * instances holding distinct arrays with the same bytes are equal. toString places
 * IDPTaskTableInfo's decoded constants around each field. This class's decoding helper supplies
 * the constant IDPTaskTableInfo uses.
 */
package com.garnedor.idp.usehub.service.dto;

import java.util.Arrays;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * usehub文件
 *
 */
@Data
@NoArgsConstructor
public class UseHubFileDto {
    /**
     * ID
     */
    private Long id;

    /**
     * 文件名称
     */
    private String fileName;

    /**
     * 文件流
     */
    private byte[] fileStream;

    /**
     * The byte array is stored by reference, so a caller that changes it afterwards also changes
     * this object's equality and hash.
     */
    public UseHubFileDto(Long id, String fileName, byte[] fileStream) {
        this.id = id;
        this.fileName = fileName;
        this.fileStream = fileStream;
    }

    /**
     * 判断是不是另一个类的实例
     *
     * @param other 另一个对象
     * @return 结果
     */
    protected boolean canEqual(final Object other) {
        // equals calls this on the other object, so a subclass overriding it can decline the
        // comparison and keep equals symmetric.
        return other instanceof UseHubFileDto;
    }

    /**
     * 获取ID
     *
     * @return ID
     */
    public Long getId() {
        return this.id;
    }

    /**
     * 设置文件名称
     *
     * @param fileName 文件名称
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * 获取文件名称
     *
     * @return 文件名称
     */
    public String getFileName() {
        return this.fileName;
    }

    /**
     * 设置文件流
     *
     * @param fileStream 文件流
     */
    public void setFileStream(byte[] fileStream) {
        this.fileStream = fileStream;
    }

    /**
     * hash值获取
     *
     * @return hash值
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Each field folds in as result * 59 + hash, with 43 used for null. With a null id, name
        // and byte array, the result is ((1*59+43)*59+43)*59 + 0 = 357599.
        result = result * 59 + ($id == null ? 43 : $id.hashCode());
        final Object $fileName = this.getFileName();
        result = result * 59 + ($fileName == null ? 43 : $fileName.hashCode());
        result = result * 59 + Arrays.hashCode(this.getFileStream());
        return result;
    }

    /**
     * 字符串解码，从末尾起交替使用两个密钥异或每个字符
     *
     * @param encoded 编码
     * @return 解码后字符串
     */
    public static String decodeText(String encoded) {
        final int keyA = 3 ^ 5;
        final char[] decoded = new char[encoded.length()];
        final int keyB = 4 << 3 ^ 2;
        final int keyC = 4 << 4 ^ (2 ^ 5) << 1;
        // This is the same backward pass as IDPTaskTableInfo's helper. Its keys come from
        // different shifts and XORs, so the two helpers give different results for the same
        // non-empty input.
        for (int i = encoded.length() - 1; i >= 0; i--) {
            decoded[i] = (char) (encoded.charAt(i) ^ keyC);
            i--;
            if (i >= 0) {
                decoded[i] = (char) (encoded.charAt(i) ^ keyB);
            } else {
                break;
            }
        }
        return new String(decoded);
    }

    /**
     * 设置ID
     *
     * @param id ID
     */
    public void setId(Long id) {
        this.id = id;
    }

    /**
     * 获取文件流
     *
     * @return 文件流
     */
    public byte[] getFileStream() {
        return this.fileStream;
    }

    /**
     * 判断是否相等
     *
     * @param o 另一个对象
     * @return 结果
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UseHubFileDto)) {
            return false;
        }
        final UseHubFileDto other = (UseHubFileDto) o;
        if (!other.canEqual(this)) {
            return false;
        }
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Two null ids count as equal, and a null id never equals a non-null one.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
            return false;
        }
        final Object this$fileName = this.getFileName();
        final Object other$fileName = other.getFileName();
        if (this$fileName == null ? other$fileName != null : !this$fileName.equals(other$fileName)) {
            return false;
        }
        // Arrays.equals compares length and every byte, and it treats two null arrays as equal.
        if (!Arrays.equals(this.getFileStream(), other.getFileStream())) {
            return false;
        }
        return true;
    }

    /**
     * 转换成为字符串
     *
     * @return 字符串
     */
    @Override
    public String toString() {
        // String concatenation prints a null id or name as "null" instead of failing.
        return IDPTaskTableInfo.decodeText("") + this.getId() + IDPTaskTableInfo.decodeText("") + this.getFileName() + IDPTaskTableInfo.decodeText("") + Arrays.toString(this.getFileStream()) + IDPTaskTableInfo.decodeText("");
    }

    public static String true_(String s) {
        return s;
    }
}
