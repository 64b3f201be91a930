/*
 * Row model that links pid to cid with a distance value, alongside its own id. Unlike the other
 * row classes here, it inherits no audit fields.
 */
package com.garnedor.idp.extract.po;

import com.garnedor.idp.scene.api.dto.ImplCodeDto;
import com.garnedor.idp.scene.api.vo.GroupTemplateVo;
import lombok.Data;

@Data
public class ExtractGroupRelevancyPo {

    private int id;

    private int pid;

    private int cid;

    private int distance;

    @Override
    public String toString() {
        // ImplCodeDto.boolean_ text wraps the output and alternates with GroupTemplateVo.double_
        // text between the four int fields.
        return new StringBuilder().insert(0, ImplCodeDto.boolean_(""))
                .append(getId())
                .append(GroupTemplateVo.double_("")).append(getPid())
                .append(ImplCodeDto.boolean_("")).append(getCid())
                .append(GroupTemplateVo.double_("")).append(getDistance())
                .append(ImplCodeDto.boolean_(""))
                .toString();
    }
}
