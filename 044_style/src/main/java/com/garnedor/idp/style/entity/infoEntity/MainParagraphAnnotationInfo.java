package com.garnedor.idp.style.entity.infoEntity;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 正文段落批注信息
 *
 */
@Data
@NoArgsConstructor
public class MainParagraphAnnotationInfo {
}
