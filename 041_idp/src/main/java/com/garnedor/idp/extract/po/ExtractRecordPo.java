/*
 * Row model for one extraction result: batch number, timestamp, object id, result text and the ids
 * of the extraction type and item, plus inherited logical-delete and audit fields.
 */
package com.garnedor.idp.extract.po;

import com.garnedor.idp.common.base.dto.LogicDeleteAuditInfoDto;
import com.garnedor.idp.rules.po.RuleItemRecordPo;
import com.garnedor.idp.scene.api.dto.SceneDto;
import lombok.Data;
import lombok.RequiredArgsConstructor;

import java.time.LocalDateTime;

@Data
@RequiredArgsConstructor
public class ExtractRecordPo extends LogicDeleteAuditInfoDto {

    private int id;
    private int batchNo;
    private LocalDateTime timestamp;
    private String objectId;
    private String result;
    private int extractTypeId;
    private int extractItemId;

    // The arguments are ignored; all fields keep their defaults.
    public ExtractRecordPo(Object first, Object second, Object third) {
    }

    @Override
    public String toString() {
        // The timestamp appends in LocalDateTime's ISO text form and prints null when unset.
        return new StringBuilder().insert(0, SceneDto.throws_(""))
                .append(getId())
                .append(RuleItemRecordPo.new_("")).append(getBatchNo())
                .append(SceneDto.throws_("")).append(getTimestamp())
                .append(RuleItemRecordPo.new_("")).append(getObjectId())
                .append(SceneDto.throws_("")).append(getResult())
                .append(RuleItemRecordPo.new_("")).append(getExtractTypeId())
                .append(SceneDto.throws_("")).append(getExtractItemId())
                .append(RuleItemRecordPo.new_(""))
                .toString();
    }
}
