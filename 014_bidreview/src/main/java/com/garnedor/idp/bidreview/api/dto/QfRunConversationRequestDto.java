/*
 * Mutable Lombok bean holding the parameters of a conversation run; build it with the builder or
 * either constructor.
 */
package com.garnedor.idp.bidreview.api.dto;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QfRunConversationRequestDto {

    private String app_id;
    private String query;
    private String conversation_id;
    /**
     * Primitive, so it stays false unless set explicitly.
     */
    private boolean stream;
    private List<String> file_ids;
    private String conversationType;
    private String accessToken;
    private String conversationUrl;
    private String analysisKey;
    private String ruleKey;
    private String docId;
    private String projectId;
}
