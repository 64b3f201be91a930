/*
 * Holds one rule-check record as a Lombok data object: rule base, rule item, result, batch and
 * check time. It also provides a static XOR string transform, which RuleBaseQueryVo's toString
 * calls to build its text.
 */
package com.garnedor.idp.rules.po;

import com.garnedor.idp.scene.api.paramdto.SceneExtractItemQueryDto;
import com.garnedor.idp.scene.api.query.SceneTemplateGroupQuery;
import lombok.Data;

import java.time.LocalDateTime;

/**
 * 规则效果记录
 */
@Data
public class RuleItemRecordPo {
    private int id;//id
    private int ruleBaseId;//规则库ID
    private int ruleItemId;//规则项ID
    private String result;
    private int batchNo;//校验的批次
    private LocalDateTime timestamp;//校验时间

    /**
     * Decodes a string by XOR-ing its characters from the end, alternating two keys.
     */
    public static String new_(String encoded) {
        int length = encoded.length();
        char[] decoded = new char[length];
        // Both keys are fixed expressions. The first key applies to the last character and then to
        // every second position going toward the start, and the second key applies to the
        // positions in between.
        int firstKey = 5 << 4 ^ (2 ^ 5);
        int secondKey = (3 ^ 5) << 4 ^ (3 << 2 ^ 3);
        int index = length - 1;

        while (index >= 0) {
            decoded[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;
            // For an odd length the loop ends here after applying the first key at index 0; for
            // length 3, indices 2 and 0 use firstKey and index 1 uses secondKey. An empty input
            // never enters the loop.
            if (index < 0) {
                break;
            }
            decoded[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }
        return new String(decoded);
    }

    @Override
    public String toString() {
        // Field values are joined with separator text, alternating between helper methods of two
        // other classes.
        return SceneTemplateGroupQuery.float_("") + this.getId() + SceneExtractItemQueryDto.switch_("") + this.getRuleBaseId() + SceneTemplateGroupQuery.float_("") + this.getRuleItemId() + SceneExtractItemQueryDto.switch_("") + this.getResult() + SceneTemplateGroupQuery.float_("") + this.getBatchNo() + SceneExtractItemQueryDto.switch_("") + this.getTimestamp() + SceneTemplateGroupQuery.float_("");
    }
}
