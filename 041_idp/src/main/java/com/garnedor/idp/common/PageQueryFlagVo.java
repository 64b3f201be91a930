/*
 * Paging request built on the MyBatis-Plus Page that also carries an integer query flag and a list
 * of tag filters.
 */
package com.garnedor.idp.common;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.tag.vo.TagVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.util.List;

/**
 * 带查询标志的分页查询参数类
 *
 */

@EqualsAndHashCode(callSuper = false)
@Data
public class PageQueryFlagVo extends Page {


    private int queryFlag;


    private List<TagVo> tagVos;

}
