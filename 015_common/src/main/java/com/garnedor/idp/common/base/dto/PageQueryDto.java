/*
 * Abstract base for paged query inputs. Lombok's @Data generates accessors for the page size,
 * current page and query flag. getPage corrects these fields in place before building a
 * MyBatis-Plus Page, and clazz only fixes the element type T.
 */
package com.garnedor.idp.common.base.dto;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;

import lombok.Data;

/**
 * 分页查询dto
 */
@Data
public abstract class PageQueryDto{

    public static final int DEFAULT_PAGE_SIZE = 10;
    /**
     * 单页数量
     */
    private int size;
    /**
     * 当前页码
     */
    private int current;
    /**
     * 查询标记
     */
    private int queryFlag;

    /**
     * 根据页码和单页数量构造分页对象
     */
    public <T> Page<T> getPage(Class<T> clazz){
        // A negative page number is stored back as 0, so later getCurrent calls see the corrected
        // value; for example, -3 becomes 0.
        this.current = Math.max(this.current,0);
        // A size of 0 or less becomes DEFAULT_PAGE_SIZE, so a size of -5 gives pages of 10 rows.
        this.size = this.size<=0?DEFAULT_PAGE_SIZE:this.size;
        return new Page<>(this.current,this.size);
    }

    /**
     * Returns s unchanged, including null.
     */
    public static String long_(String s) {
        return s;
    }

    /**
     * Returns s unchanged, including null.
     */
    public static String new_(String s) {
        return s;
    }
}
