/*
 * Base request DTO extending MyBatis-Plus Page, so subclasses carry paging fields such as current
 * and size alongside a pagination flag.
 */
package com.garnedor.idp.common.dtobase;

import com.baomidou.mybatisplus.extension.plugins.pagination.Page;
import com.garnedor.idp.common.config.IDPCoreConfig;
import com.garnedor.idp.common.entity.threepartapi.openai.LLMRequest;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * dto基类
 * @ClassName: IDPApiRequestDto.java
 */
@EqualsAndHashCode(callSuper = false)
@Data
@NoArgsConstructor
@AllArgsConstructor
public class IDPApiRequestDto extends Page {
    /**
     * Boxed Boolean, so it stays null when the client omits it. The Lombok all-args constructor
     * takes only this field.
     */
    private Boolean pagination;
    public String toString() {
        return IDPCoreConfig.this_("") + getPagination() + LLMRequest.implements_("");
    }
}
