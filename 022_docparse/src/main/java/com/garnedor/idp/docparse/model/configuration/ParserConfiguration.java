/*
 * Base parser settings with Lombok accessors; parserKey starts as an empty string rather than
 * null.
 */
package com.garnedor.idp.docparse.model.configuration;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 解析器配置
 **/
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ParserConfiguration {

    private String parserKey = "";

}
