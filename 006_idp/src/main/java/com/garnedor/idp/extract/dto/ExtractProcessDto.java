/*
 * Lombok data holder that binds one extraction item to the list of objects it draws from, with a
 * toString that combines both.
 */
package com.garnedor.idp.extract.dto;

import com.garnedor.idp.common.util.CommonClassUtils;
import com.garnedor.idp.model.dto.ModelDto;
import lombok.Data;

import java.util.List;

/**
 * @description: 抽取任务处理类
 */
@Data
public class ExtractProcessDto {

    private List<ExtractObjectDto> extractObjectList;

    private ExtractItemDto extractItemDto;



    public ExtractItemDto extract(){
        return null;
    }

    @Override
    public String toString() {
        // Uses the list's and the item's own toString, so nested DTOs print in full and a null
        // field prints as null.
        return ModelDto.volatile_("") + getExtractObjectList() + CommonClassUtils.do_("")
                + getExtractItemDto() + ModelDto.volatile_("");
    }

}
