/*
 * MyBatis-Plus entity for table idp_icpac_similarity_result: one base sentence with its task id,
 * location and index, plus matched sentences that are held in memory only.
 */
package com.garnedor.idp.icpac.similaritycompare.entity.po;

import com.baomidou.mybatisplus.annotation.IdType;
import com.baomidou.mybatisplus.annotation.TableField;
import com.baomidou.mybatisplus.annotation.TableId;
import com.baomidou.mybatisplus.annotation.TableName;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName("idp_icpac_similarity_result")
public class SimilarityResult {

    /**
     * MyBatis-Plus fills this with a UUID on insert when it is null.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    @TableField("task_id")
    private String taskId;

    @TableField("base_sentence")
    private String baseSentence;

    @TableField("location")
    private String location;

    @TableField("sentence_index")
    private Integer sentenceIndex;

    /**
     * Not a column, so MyBatis-Plus neither reads nor writes it; callers must fill it.
     */
    @TableField(exist = false)
    private List<SimilaritySentence> simSentences;

}
