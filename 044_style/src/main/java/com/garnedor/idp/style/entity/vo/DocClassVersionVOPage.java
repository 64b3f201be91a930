/*
 * Pairs a MyBatis-Plus page of document class version views with the document class name they
 * belong to.
 */
package com.garnedor.idp.style.entity.vo;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocClassVersionVOPage {

    /**
     * Carries the paging state along with the records of the current page.
     */
    private Page<DocClassVersionVO> page;

    /**
     * 文档类名
     */
    private String docClassName;
}
