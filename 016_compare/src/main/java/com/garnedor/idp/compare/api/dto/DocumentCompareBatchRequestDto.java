/*
 * Holds the input of a batch compare call: a list of batch tasks, a list of per-record task
 * requests and a sync flag. Lombok generates the constructors, and the explicit accessors stand in
 * for the ones @Data would write.
 */
package com.garnedor.idp.compare.api.dto;

import com.garnedor.idp.compare.entity.comparator.DiffMapping;
import com.garnedor.idp.compare.entity.query.CompareExcelSheetQuery;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

// 批量对比接口入参
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DocumentCompareBatchRequestDto{

    private List<DocumentCompareBatchDto> tasks;

    private List<DocumentCompareTaskRequestDto> recordRequests;

    /**
     * Boxed Boolean, so it stays null when the caller omits it, and code that unboxes it must
     * handle that case.
     */
    private Boolean isSync;

    public List<DocumentCompareBatchDto> getTasks() {
        return tasks;
    }

    public void setTasks(List<DocumentCompareBatchDto> tasks) {
        this.tasks = tasks;
    }

    public List<DocumentCompareTaskRequestDto> getRecordRequests() {
        return recordRequests;
    }

    public void setRecordRequests(List<DocumentCompareTaskRequestDto> recordRequests) {
        this.recordRequests = recordRequests;
    }

    public Boolean getIsSync() {
        return isSync;
    }

    public void setIsSync(Boolean isSync) {
        this.isSync = isSync;
    }

    @Override
    public String toString() {
        // Inserting at index 0 of an empty builder acts like a first append, and a null list or
        // flag is written as "null".
        return new StringBuilder()
                .insert(0, DiffMapping.do_(""))
                .append(getTasks()).append(CompareExcelSheetQuery.else_(""))
                .append(getRecordRequests()).append(DiffMapping.do_("")).append(getIsSync())
                .append(CompareExcelSheetQuery.else_("")).toString();
    }
}
