/*
 * Carries a page continuity result: a continuity flag, an error description and a list of page
 * numbers that starts empty.
 */
package com.garnedor.idp.extract.domain.extractor.ocrconfigxtract;

import lombok.Data;

import java.util.ArrayList;
import java.util.List;

@Data
public class PageContinuity {
    /**
     * 是否连续
     */
    private boolean continuous;
    /**
     * 错误信息描述
     */
    private String error_info;
    /**
     * 页码
     */
    private List<Integer> page_number_list = new ArrayList<>();
    public PageContinuity(){
        // Starts as not continuous until set otherwise.
        continuous = false;
    }
}
