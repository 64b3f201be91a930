package com.garnedor.idp.style.entity.infoEntity;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 正文图片批注信息
 *
 */
@Data
@NoArgsConstructor
public class PictureAnnotationInfo {
}
