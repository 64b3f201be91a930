/*
 * Bean of three string fields for one table header entry, with Lombok accessors.
 */
package com.garnedor.idp.style.entity.extractsetting;

import lombok.Data;
import lombok.NoArgsConstructor;

@NoArgsConstructor
@Data
public class TabHead {
    private String headName;

    private String headKey;

    private String dataType;

}
