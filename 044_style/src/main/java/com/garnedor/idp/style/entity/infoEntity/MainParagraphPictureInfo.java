package com.garnedor.idp.style.entity.infoEntity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 正文段落-图片
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class MainParagraphPictureInfo {
    /**
     * 页面位置,分别为:居中、居左、居右;同上、下一图;
     */
    private String relativePos;
}
