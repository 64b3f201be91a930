/*
 * Bundles a MyBatis-Plus page of version view objects with one document class name, using
 * Lombok-generated accessors.
 */
package com.garnedor.idp.icpac.doccontrast.entity.vo;

import com.garnedor.idp.style.entity.vo.DocClassVersionVO;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import lombok.Data;

/**
 * 版本页面信息
 *
 */
@Data
public class DocClassVersionVOPage {

    Page<DocClassVersionVO> page;

    /**
     * 文档分类名称
     */
    private String docClassName;
}
