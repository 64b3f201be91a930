/*
 * A Lombok data object that groups the ExamineResult, ExamineInfo and ExamineFormatInfo lists with
 * an int legal; the all-args constructor takes them in declared order.
 */
package com.garnedor.idp.style.review.review;

import com.garnedor.idp.style.entity.po.ExamineFormatInfo;
import com.garnedor.idp.style.entity.po.ExamineInfo;
import com.garnedor.idp.style.entity.po.ExamineResult;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExamineHolder {

    private List<ExamineResult> examineResultList;

    private List<ExamineInfo> examineInfoList;

    private List<ExamineFormatInfo> examineFormatInfos;

    /**
     * After the no-args constructor this is 0 and the three lists are null.
     */
    private int legal;
}
