/*
 * Pairs a model with a target model code; Lombok @Data generates the getters, setters, equals,
 * hashCode and toString.
 */
package com.garnedor.idp.model.integration.vo;

import com.garnedor.idp.model.base.vo.IdpModelVo;
import lombok.Data;

@Data
public class ModelIntegrationVo {
    private IdpModelVo idpModelVo;
    private String targetModelCode;
}
