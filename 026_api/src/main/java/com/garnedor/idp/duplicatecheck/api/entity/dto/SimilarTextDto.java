/*
 * Holds one sentence from a checked document paired with the matching text found in another
 * document, as a Lombok data bean. It can be filled from a DuplicateCheckSentenceDto by copying
 * the properties whose names match, and its toString joins every field into a single string.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.duplicatecheck.api.entity.query.DuplicateCheckChapterQuery;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

/**
 * Lombok generates getters, setters, equals and hashCode here, but not toString, because the class
 * declares its own.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class SimilarTextDto {

    // 当前文件信息
    private String id;
    private String groupId;
    private String docId;
    private Integer num;
    private String sentence;
    private String location;
    private Integer sentenceIndex;
    private String fileName;
    private String ignoreFlag;
    private String belongChapter;
    // 相似文件信息
    private Double similarity;
    private String similarText;
    private String similarGroupId;
    private String similarPosition;
    private String similarIndex;
    private String similarDocName;
    private String similarDocId;
    private String similarChapter;
    private String attachment;
    private String attachmentsimilar;

    /**
     * Spring copies each readable source property onto the setter with the same name and a
     * compatible type; the similar-document fields and any others with no counterpart stay null.
     */
    public SimilarTextDto(DuplicateCheckSentenceDto duplicateCheckSentenceDto) {
        BeanUtils.copyProperties(duplicateCheckSentenceDto,this);
    }

    @Override
    public String toString() {
        // Each field value is separated by the results of two static helpers, alternating between
        // them and ending with one. A null field appears as the text "null".
        return DuplicateCheckResultListDto.enum_("") + getId() + DuplicateCheckChapterQuery.return_("")
                + getGroupId() + DuplicateCheckResultListDto.enum_("") + getDocId() + DuplicateCheckChapterQuery.return_(
                "") + getNum() + DuplicateCheckResultListDto.enum_("") + getSentence() +
                DuplicateCheckChapterQuery.return_("") + getLocation() + DuplicateCheckResultListDto.enum_("") +
                getSentenceIndex()+ DuplicateCheckChapterQuery.return_("")+  getFileName() + DuplicateCheckResultListDto.enum_("") +
                getIgnoreFlag() + DuplicateCheckChapterQuery.return_("") +  getBelongChapter() + DuplicateCheckResultListDto.enum_("") +
                getSimilarity() + DuplicateCheckChapterQuery.return_("") +  getSimilarText() + DuplicateCheckResultListDto.enum_("") +
                getSimilarGroupId() + DuplicateCheckChapterQuery.return_("") +  getSimilarPosition() + DuplicateCheckResultListDto.enum_("") +
                getSimilarIndex()+ DuplicateCheckChapterQuery.return_("")+  getSimilarDocName() + DuplicateCheckResultListDto.enum_("") +
                getSimilarDocId() + DuplicateCheckChapterQuery.return_("") +  getSimilarChapter() + DuplicateCheckResultListDto.enum_("") + getAttachment() + DuplicateCheckChapterQuery.return_("") +  getAttachmentsimilar()+ DuplicateCheckResultListDto.enum_("");
    }
}
