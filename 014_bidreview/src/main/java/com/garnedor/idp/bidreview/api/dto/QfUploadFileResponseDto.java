/*
 * Holds three string ids as a Lombok bean with a builder, getters, setters and both constructors.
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
public class QfUploadFileResponseDto {

    private String id;
    private String request_id;
    private String conversation_id;
}
