/*
 * Result type for presentations; it adds no members and inherits the element list and getters
 * unchanged.
 */
package com.garnedor.idp.docparse.model.result.ppt;

import com.garnedor.idp.docparse.model.result.DocumentParserResult;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = false)
public class PptParserResult extends DocumentParserResult {
}
