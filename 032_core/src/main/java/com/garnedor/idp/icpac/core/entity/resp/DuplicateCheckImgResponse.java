/*
 * Wraps the image search reply: one entry per candidate image, each listing its similar images.
 */
package com.garnedor.idp.icpac.core.entity.resp;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 图片检索结果: 每张候选图片的相似图片
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckImgResponse {
    private List<DuplicateCheckImgResultResponse> data;
}
