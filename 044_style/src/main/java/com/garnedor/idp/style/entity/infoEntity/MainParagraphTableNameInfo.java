package com.garnedor.idp.style.entity.infoEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 正文段落-表名
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MainParagraphTableNameInfo {
    /**
     * 页面位置,分别为:居中、居左、居右;上/下一表;
     */
    private String relativePos;
}
