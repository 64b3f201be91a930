/*
 * MyBatis-Plus entity for table idp_icpac_similarity_sentence: a matched sentence with its result
 * id, similarity, index and location, plus one field kept only in memory.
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

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@TableName("idp_icpac_similarity_sentence")
public class SimilaritySentence {

    /**
     * MyBatis-Plus fills this with a UUID on insert when it is null.
     */
    @TableId(type = IdType.ASSIGN_UUID)
    private String id;

    @TableField("result_id")
    private String resultId;

    @TableField("sim_sentence")
    private String simSentence;

    /**
     * Stored as a String, so numeric comparisons must parse it first.
     */
    @TableField("similarity")
    private String similarity;

    @TableField("sentence_index")
    private Integer sentenceIndex;

    @TableField("location")
    private String location;

    /**
     * Not a column; it stays null after a database read until code sets it.
     */
    @TableField(exist = false)
    private Integer resultSentenceIndex;

}
