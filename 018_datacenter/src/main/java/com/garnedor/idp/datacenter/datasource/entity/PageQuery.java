package com.garnedor.idp.datacenter.datasource.entity;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import lombok.Data;

/**
 * 分页查询实体基类
 *
 */
@Data
public abstract class PageQuery {
    /**
     * 默认每页显示数量
     */
    public static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * size 每页显示的数量
     */
    private int size;
    /**
     * current： 第几页
     */
    private int current;

    /**
     * 获取分页对象
     * @return 分页对象Ipage
     * @param c type
     * @param <T> type
     */
    public <T> Page<T> getPage(Class<T> c) {
        this.current = Math.max(current, 0);
        this.size = size > 0 ? size : DEFAULT_PAGE_SIZE;
        Page<T> page = new Page<>(this.current, this.size);
        return page;
    }

}
