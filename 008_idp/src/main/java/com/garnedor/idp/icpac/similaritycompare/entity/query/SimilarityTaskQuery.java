package com.garnedor.idp.icpac.similaritycompare.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 相似度比对历史查询条件(分页)
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class SimilarityTaskQuery extends PageQueryVo {

    /** 创建人账号, 空为全部 */
    private String userAccount;

    /** 创建时间起 */
    private Date startTime;

    /** 创建时间止 */
    private Date endTime;
}
