/*
 * Accumulates similarity scores for one group, counting each document id once, and returns their
 * average. Scores are summed as a BigDecimal, and a parallel list's size serves as the divisor.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import com.garnedor.idp.common.util.DoubleUtils;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class SimilarGroupListDto {

    private String groupId;
    private double similarityDouble;
    private BigDecimal similarity;
    private List<Double> similaritys;

    /**
     * Document ids already counted, so the same document's score is never added twice.
     */
    private Set<String> similaritySet ;


    private List<SimilarTextDto> similarTextList;


    public SimilarGroupListDto (String groupId) {
        this.groupId = groupId;
        this.similaritys = new ArrayList<>();
        this.similarTextList = new ArrayList<>();
        this.similarity = new BigDecimal("");
        this.similaritySet=new HashSet<>() ;
    }

    // 每个文档只累加一次相似度
    public void addSimilarity( Double similarity,String docId) {
        if(!similaritySet.contains(docId)){
            // new BigDecimal(double) takes the exact binary value, so the sum can carry long tails
            // until rounding.
            this.similarity =  this.similarity.add(new BigDecimal(similarity));
            this.similaritys.add(similarity);
            this.similaritySet.add(docId);
        }

    }
    // 平均相似度，保留两位小数
    public double similarityDouble(){
        // Sum divided by count, rounded half-up to two places: 0.8 and 0.75 give 1.55/2, which
        // becomes 0.78. With no scores the divisor is zero and divide throws ArithmeticException.
        BigDecimal divide = this.similarity.divide(new BigDecimal(this.similaritys.size()),2,BigDecimal.ROUND_HALF_UP);
        return DoubleUtils.towDecimal (divide.doubleValue());
    }

}
