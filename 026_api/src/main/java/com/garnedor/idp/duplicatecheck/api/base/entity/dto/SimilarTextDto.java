/*
 * Holds one sentence of a checked document paired with the sentence it matched in another
 * document, plus the similarity score and the chapter, position and attachment details for both
 * sides. Lombok's @Data supplies the accessors, equals, hashCode and toString, next to a no-arg,
 * an all-args and a copying constructor.
 */
package com.garnedor.idp.duplicatecheck.api.base.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import org.springframework.beans.BeanUtils;

/**
 * 相似语句表
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SimilarTextDto {
    /**
     * 重复语句编号
     */
    private String id;
    /**
     * 文档组编号
     */
    private String groupId;
    /**
     * 文档编号
     */
    private String docId;
    /**
     * 重复语句序号
     */
    private Integer num;
    /**
     * 重复语句
     */
    private String sentence;
    /**
     * 重复语句定位
     */
    private String location;
    /**
     * 重复语句顺序
     */
    private Integer sentenceIndex;
    /**
     * 文件名称
     */
    private String fileName;
    /**
     * 该语句是否忽略
     */
    private String ignoreFlag;
    /**
     * 所属语句章节
     */
    private String belongChapter;
    /**
     * 该语句的有重复语句的相似度
     */
    private Double similarity;
    /**
     * 相似文档中的语句内容
     */
    private String similarText;
    /**
     * 相似语句所属组id
     */
    private String similarGroupId;
    /**
     * 相似语句定位
     */
    private String similarPosition;
    /**
     * 相似语句排序
     */
    private String similarIndex;
    /**
     * 相似文档名称
     */
    private String similarDocName;
    /**
     * 相似文档编号
     */
    private String similarDocId;
    /**
     * 相似语句所属章节
     */
    private String similarChapter;

    /**
     * 文档对应的附件
     */
    private String attachment;
    /**
     * 相似语句对应的附件
     */
    private String attachmentsimilar;

    /**
     * Fields without a same-named readable property on the source stay null and must be set
     * afterwards through the setters.
     */
    public SimilarTextDto(DuplicateCheckSentenceDto duplicateCheckSentenceDto) {
        // Spring matches the source's getters to this object's Lombok setters by property name,
        // copying only where the types are assignable.
        BeanUtils.copyProperties(duplicateCheckSentenceDto,this);
    }

}
