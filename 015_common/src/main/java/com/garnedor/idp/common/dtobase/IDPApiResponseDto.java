/*
 * Base response DTO that adds a success flag and an error message to the AuditInfoDto fields. The
 * self-referencing type parameter lets getFailDto return the concrete subclass, so a failure can
 * be marked and returned in one expression.
 */
package com.garnedor.idp.common.dtobase;

import com.garnedor.idp.common.base.dto.AuditInfoDto;
import com.garnedor.idp.common.entity.dto.DictSingle;
import com.garnedor.idp.common.exception.CanotExamineException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * dto基类
 * @ClassName: IDPApiResponseDto.java
 */
@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
public class IDPApiResponseDto<T extends IDPApiResponseDto<T>> extends AuditInfoDto {

    /**
     * Defaults to true, so a DTO built with the no-args constructor reports success until
     * getFailDto or setStatus changes it.
     */
    private Boolean status = true;
    private String errorMessage;
    public IDPApiResponseDto(Boolean status,String errorMessage){
        this.status = status;
        this.errorMessage = errorMessage;
    }

    /**
     * Mutates this instance rather than a copy. For example, dto.getFailDto("x") leaves dto itself
     * with status false and errorMessage "x".
     */
    public T getFailDto(String errorMessage) {
        this.status = false;
        this.errorMessage = errorMessage;
        // Unchecked cast that holds only when the subclass names itself as T, as in class A
        // extends IDPApiResponseDto<A>.
        return (T)this;
    }

    public String toString(){
        return CanotExamineException.true_("") + getStatus() + DictSingle.decode("") + getErrorMessage() + CanotExamineException.true_("");
    }

}
