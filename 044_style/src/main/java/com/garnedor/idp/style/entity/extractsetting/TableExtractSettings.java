/*
 * Subclass whose own three fields hide the parent's fields of the same names, and whose Lombok
 * accessors replace the parent's.
 */
package com.garnedor.idp.style.entity.extractsetting;

import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

@Data
@EqualsAndHashCode(callSuper = false)
public class TableExtractSettings extends ExtractSettings{
    private String extractRange;
    private String tabTitle;
    private List<TabHead> tabHeads;
}
