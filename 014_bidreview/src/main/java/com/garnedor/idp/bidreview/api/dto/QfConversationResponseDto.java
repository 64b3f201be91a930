/*
 * Holds a request identifier and a conversation identifier, built with the Lombok builder or
 * either constructor.
 */
package com.garnedor.idp.bidreview.api.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QfConversationResponseDto {
    private String request_id;
    private String conversation_id;
}
