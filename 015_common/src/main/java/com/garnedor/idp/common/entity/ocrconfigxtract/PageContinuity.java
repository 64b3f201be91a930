/*
 * Records whether invoice detail pages run continuously, the reason when they don't, and their
 * page numbers.
 */
package com.garnedor.idp.common.entity.ocrconfigxtract;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 发票明细页连续性结构
 */
@Data
public class PageContinuity {

    /**
     * 明细页是否连续
     */
    private boolean continuous;

    /**
     * 明细页不连续时显示出错原因
     */
    private String error_info;

    /**
     * 明细页页码列表
     */
    private List<Integer> page_number_list;

    public PageContinuity()
    {
        this.continuous = false;
        // An empty, non-null list lets callers append page numbers directly.
        this.page_number_list = new ArrayList<>();
    }
}
