/*
 * Holds one extracted value with the document type id it came from and its extraction item key,
 * and ExtractResultDTO.getValue selects among these by key and type.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.scene.api.mcp.StyleRuleItemMcpDto;
import com.garnedor.idp.scene.dto.RuleItemObject;
import lombok.Data;

@Data
public class DocumentExtractDTO {
    private Long fileTypeId;
    private String extractItemKey;
    private Object result;

    public DocumentExtractDTO(Long fileTypeId,String extractItemKey,Object result){
        this.fileTypeId = fileTypeId;
        this.extractItemKey = extractItemKey;
        this.result = result;
    }

    @Override
    public String toString() {
        // Writes the three fields in declaration order, each preceded by text from
        // StyleRuleItemMcpDto.case_ or RuleItemObject.do_ in turn, and closes with
        // RuleItemObject.do_.
        return new StringBuilder()
                .append(StyleRuleItemMcpDto.case_(""))
                .append(this.getFileTypeId())
                .append(RuleItemObject.do_(""))
                .append(this.getExtractItemKey())
                .append(StyleRuleItemMcpDto.case_(""))
                .append(this.getResult())
                .append(RuleItemObject.do_(""))
                .toString();
    }

}
