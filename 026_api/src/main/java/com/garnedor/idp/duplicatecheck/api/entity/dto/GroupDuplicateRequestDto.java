/*
 * Carries a group duplicate-check request: the list of group queries plus two top-count limits.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * 同组文件判重请求
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class GroupDuplicateRequestDto {

    private int topm;
    // 同一个招标公告下，topn个报名文件中段落最多的
    private int topn;
    // 同组文件id列表
    private List<GroupQueryDto> groupQueryDtoList;

    // 未设置时默认取3
    public int getTopm(){
        // Values below 1, including the int default 0, fall back to 3; for example 5 stays 5.
        if(this.topm < 1){
            return 3;
        }else{
            return this.topm;
        }
    }

}
