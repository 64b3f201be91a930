/*
 * Extends the stored doc entity with check results, sentences, chosen file id lists, an uploaded
 * file or plain text, and a stop flag. The two toDto methods wrap entities through the copy
 * constructor. getFile returns the uploaded file, or else builds an in-memory file from the text
 * and keeps it in the field.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.garnedor.idp.duplicatecheck.api.entity.po.DuplicateCheckDoc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;
import org.apache.commons.lang3.StringUtils;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

/**
* 查重
*/
@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class DuplicateCheckDocDto extends DuplicateCheckDoc {
    /**
     * Starts as an empty list, so results can be added without a null check; the other lists start
     * null.
     */
    private List<DuplicateCheckResultDto> resultList = new ArrayList<>();
    private List<DuplicateCheckSentenceDto> sentenceList;
    private List<String> chooseThirdFileIdList;
    /**
     * 在参数文库检测中，已检测到的参数文库fileId集合
     */
    private List<String> chooseIdList;

    /**
     * WRITE_ONLY lets Jackson read the file from incoming JSON but never write it out.
     */
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private MultipartFile file;
    private String fileSliceId;
    private String source;
    private Integer repeatDocCount;
    private String text;
    private String projectName;
    private String iscUserId;
    private String fileId;

    // 是否停止检测
    private boolean isStop = false ;
    public DuplicateCheckDocDto(DuplicateCheckDoc docInfo) {
        super(docInfo);
    }

    /**
     * Reads a null count as 0, so callers can compare or add to it directly.
     */
    public Integer getRepeatDocCount() {
        return repeatDocCount == null ? 0 : repeatDocCount;
    }


    /**
     * Keeps input order; a null list throws NullPointerException in the loop.
     */
    public static List<DuplicateCheckDocDto> toDto(List<DuplicateCheckDoc> docInfos) {
        List<DuplicateCheckDocDto> list = new ArrayList<>();
        for (DuplicateCheckDoc docInfo : docInfos) {
            list.add(new DuplicateCheckDocDto(docInfo));
        }
        return list;
    }

    public MultipartFile getFile() {
        if (file != null) {
            return file;
        }
        // 无上传文件时，用文本内容生成临时文件
        if (StringUtils.isNotEmpty(text)) {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            // For example, text "abc" gives a 3-byte file named tmp_text.txt with no content type.
            // It is stored in the field, so later calls return this same object even if text
            // changes afterwards.
            file = new MockMultipartFile("tmp_text.txt", "tmp_text.txt", null, bytes);
            return file;
        }
        // Reached only when there is no file and the text is null or empty.
        return null;
    }

    public static DuplicateCheckDocDto toDto(DuplicateCheckDoc docInfo) {
        return new DuplicateCheckDocDto(docInfo);
    }

}
