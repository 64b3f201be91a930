/*
 * Lombok data holder that pairs an implementation code with a name, both given to the constructor.
 */
package com.garnedor.idp.common.interf;

import com.garnedor.idp.model.dto.ModelDto;
import lombok.Data;

@Data
public class ImplCodeDto {

    public ImplCodeDto(String implCode,String implName){
        this.implCode = implCode;
        this.implName = implName;
    }

    private String implCode;

    private String implName;

    @Override
    public String toString() {
        // Joins the code and name between three ModelDto.volatile_ results.
        return ModelDto.volatile_("") + getImplCode() + ModelDto.volatile_("")
                + getImplName() + ModelDto.volatile_("");
    }

}
