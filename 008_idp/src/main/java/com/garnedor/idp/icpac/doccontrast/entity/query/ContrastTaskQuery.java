package com.garnedor.idp.icpac.doccontrast.entity.query;

import com.garnedor.idp.common.base.vo.PageQueryVo;

import java.util.Date;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 对比任务查询条件(分页)
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class ContrastTaskQuery extends PageQueryVo {

    /** 任务id */
    private String id;

    /** 创建人账号, 空为全部 */
    private String userAccount;

    /** 创建时间起 */
    private Date startTime;

    /** 创建时间止 */
    private Date endTime;
}
