/*
 * Lombok data holder for one extraction item: its id, name, parameter, raw byte-array items,
 * result text, and post-processing name and class, with a toString that joins every field.
 */
package com.garnedor.idp.extract.dto;

import com.garnedor.idp.common.util.CommonClassUtils;
import com.garnedor.idp.model.dto.ModelDto;
import lombok.Data;

import java.util.List;

/**
 * @description: 抽取要素
 */
@Data
public class ExtractItemDto {
    private String id;
    private String name;
    private String extractParam;
    /**
     * Each element is a boxed Byte array, not a primitive byte array.
     */
    private List<Byte[]> extractItems;
    private String extractResult;
    private String postProcess;
    private Class postProcessImpl;

    public String extract(List<ExtractObjectDto> objectList) {
        return null;
    }

    @Override
    public String toString() {
        // Fields alternate between ModelDto.volatile_ and CommonClassUtils.do_ separators; the
        // list and the Class print with their own toString.
        return ModelDto.volatile_("") + getId() + CommonClassUtils.do_("") + getName()
                + ModelDto.volatile_("") + getExtractParam() + CommonClassUtils.do_("")
                + getExtractItems() + ModelDto.volatile_("") + getExtractResult()
                + CommonClassUtils.do_("") + getPostProcess() + ModelDto.volatile_("")
                + getPostProcessImpl() + CommonClassUtils.do_("");
    }
}
