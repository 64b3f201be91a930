/*
 * Holds one numbered chunk of an uploaded file. Setting the multipart file also copies its bytes
 * into buffer, and getFileBytes returns that copy. Lombok supplies the other accessors and the
 * constructors.
 */
package com.garnedor.idp.icpac.slice.entity;

import java.io.IOException;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.web.multipart.MultipartFile;

/**
 * FileSlice --- 文件切片
 *
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class FileSlice {

    private String id;//文件切片标识

    private MultipartFile file;//文件内容

    private byte[] buffer;//文件内容字节数组

    private int seqBlockNum;//切片序列号

    public void setFile(MultipartFile file) throws IOException {
        this.file = file;
        // Reading the bytes here means a read failure surfaces from the setter, after file is
        // already assigned.
        this.buffer = file.getBytes();
    }

    public byte[] getFileBytes() throws IOException {
        // Checks file, not buffer, so a slice whose file was never set throws.
        if (this.file == null){
            throw new NullPointerException("MultipartFile为空");
        }else {
            return this.buffer;
        }
    }
}
