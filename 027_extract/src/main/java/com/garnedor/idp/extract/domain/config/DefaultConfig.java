/*
 * Adds no fields to ExtractorConfig; Lombok equality skips the inherited fields since callSuper is
 * false.
 */
package com.garnedor.idp.extract.domain.config;

import com.garnedor.idp.extract.domain.po.ExtractResultRecord;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * description : 默认配置参数
 */
@EqualsAndHashCode(callSuper = false)
@Data
public class DefaultConfig extends ExtractorConfig {

    @Override
    public String toString() {
        // Returns fixed text, ignoring all fields.
        return ExtractResultRecord.assert_("");
    }
}
