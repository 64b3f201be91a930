/*
 * Groups seal index, match, position, result, page and direction lists with a nested SignConfig as
 * a Lombok @Data bean, using camelCase names unlike SignConfig.
 */
package com.garnedor.idp.icpac.common.ocr.entity.config.global;

import java.util.List;
import java.util.Map;

import lombok.Data;

/**
  * @ClassName SignCreateDTO
  **/
@Data
public class SignCreateDTO {
    private List<List<Integer>> index;
    private List<Object> matchItems;
    private List<List<Object>> position;
    private Map<String, List<Object>> result;
    private List<Integer> detectPage;
    private SignConfig signConfig;
    private List<List<Object>> directions;
}
