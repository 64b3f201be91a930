/*
 * Extends ExtractChain with the id of the node the chain is currently at.
 */
package com.garnedor.idp.extract.chain.dto;

import com.garnedor.idp.extract.domain.restTemplate.nlp.GPTPackagingParamDTO;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 *  当前抽取链路dto
 */

@EqualsAndHashCode(callSuper = true)
@Data
public class CurrentExtractChain extends ExtractChain {

    /**
     * 当前节点id
     */
    private String currentNodeId;

    @Override
    public String toString() {
        // Places currentNodeId between two results of GPTPackagingParamDTO.interface_(""); insert
        // at index 0 on an empty builder acts like append.
        return new StringBuilder()
                .insert(0, GPTPackagingParamDTO.interface_(""))
                .append(getCurrentNodeId()).append(GPTPackagingParamDTO.interface_("")).toString();
    }
}
