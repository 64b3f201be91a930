/*
 * Adds a question, top_k, template and regex to the base extraction settings. knowledge() copies
 * the first three of these onto a Knowledge object.
 */
package com.garnedor.idp.extract.domain.dto.extractconfigOld.nlp;

import com.garnedor.idp.common.entity.threepartapi.rag.Knowledge;
import com.garnedor.idp.extract.domain.dto.AIExtractItemGenerationResponseDto;
import com.garnedor.idp.extract.domain.dto.extractconfigOld.ExtractConfig;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;
import lombok.Data;

@Data
public class NlpOldConfig extends ExtractConfig {


    /**
     * 大模型问题
     */
    private String question;
    /**
     * top_k
     */
    private String top_k;


    /**
     * 模板
     */
    private String template;

    /**
     * 正则表达式
     */
    private String regex;

    /**
     * Writes question, top_k and template onto the given Knowledge. regex is not copied, and a
     * null argument throws NullPointerException.
     */
    public void knowledge(Knowledge knowledge){
        knowledge.setQuery(this.question);
        knowledge.setTop_k(top_k);
        knowledge.setTemplete(template);
    }


    @Override
    public String toString() {
        // Lists question, top_k, template and regex between labels that alternate between two
        // helper classes. Inherited fields are left out.
        return ExtractGroupQuery.synchronized_("") +
                question + AIExtractItemGenerationResponseDto.default_("") +
                top_k + ExtractGroupQuery.synchronized_("") +
                template + AIExtractItemGenerationResponseDto.default_("") +
                regex + ExtractGroupQuery.synchronized_("");
    }
}
