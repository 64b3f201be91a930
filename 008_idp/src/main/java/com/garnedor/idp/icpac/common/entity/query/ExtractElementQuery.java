/*
 * Query object holding a document id, a list of element types and a string show-all flag.
 */
package com.garnedor.idp.icpac.common.entity.query;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ExtractElementQuery {
    private Long docId;
    private List<String> elementTypes;
    private String isShowAll;
}
