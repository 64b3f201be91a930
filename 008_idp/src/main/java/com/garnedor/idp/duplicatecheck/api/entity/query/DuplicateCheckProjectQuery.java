package com.garnedor.idp.duplicatecheck.api.entity.query;

import com.garnedor.idp.icpac.multisimilaritycompare.docconfig.PageQuery;
import lombok.Data;

/**
 * <p>
 * 查重项目表 查询实体
 * </p>
 *
 * @Package com.garnedor.idp.duplicatecheck.api.entity.query
 */
@Data
public class DuplicateCheckProjectQuery extends PageQuery {

    /**
     * 项目名
     */
    private String projectName;

    /**
     * 所属用户
     */
    private String belongUser;

    /**
     * 第三方用户
     */
    private String thirdUser;
}
