package com.garnedor.idp.icpac.core.entity.resp;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 单张候选图片的检索结果
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckImgResultResponse {
    /** 候选图片id */
    private String img_id;
    /** 相似图片列表 */
    private List<DuplicateCheckSmiImgResultResponse> result;
}
