/*
 * Deletion request holding a list of Long ids and a force flag. toString places both between
 * separators from HandlerParamInfo.short_ and PDFRequest.double_, and float_ returns its argument
 * unchanged.
 */
package com.garnedor.idp.extract.domain.dto;

import com.garnedor.idp.extract.domain.afterhandle.HandlerParamInfo;
import com.garnedor.idp.extract.domain.restTemplate.request.PDFRequest;
import lombok.Data;

import java.util.List;

@Data
public class ExtractDelDto {

    private List<Long> ids;

    private boolean force;

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    @Override
    public String toString() {
        return HandlerParamInfo.short_("") + getIds() +
                PDFRequest.double_("") + isForce() +
                HandlerParamInfo.short_("") ;
    }

    public static String float_(String s) {
        return s;
    }
}
