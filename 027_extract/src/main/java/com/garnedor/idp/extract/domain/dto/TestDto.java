/*
 * Carries a test extraction request: an item id, a JSON string mapping nodes to files, and the
 * uploaded files. The getter for the mapping parses the stored JSON with fastjson on each call,
 * and toString goes through that getter, so printing also parses.
 */
package com.garnedor.idp.extract.domain.dto;

import com.alibaba.fastjson.JSONObject;
import com.garnedor.idp.extract.domain.po.ExtractResultRecord;
import com.garnedor.idp.extract.domain.query.ExtractGroupQuery;

import java.util.List;
import java.util.Map;

import lombok.Data;
import org.springframework.web.multipart.MultipartFile;

@Data
public class TestDto {
    private String itemId;
    private String nodeFileMap;
    private List<MultipartFile> files;

    /**
     * Parses the stored JSON text into a map.
     */
    public Map<String, String> getNodeFileMap() {
        // A new map is built on every call, so changes to the returned map are not written back to
        // the stored JSON, and malformed JSON makes this throw.
        return JSONObject.parseObject(nodeFileMap, Map.class);
    }

    @Override
    public String toString() {
        // Uses getNodeFileMap rather than the raw field, so the parsed map is printed, and bad
        // JSON makes toString throw as well.
        return new StringBuilder().insert(0, ExtractGroupQuery.short_(""))
                .append(getItemId()).append(ExtractResultRecord.assert_(""))
                .append(getNodeFileMap()).append(ExtractGroupQuery.short_(""))
                .append(getFiles()).append(ExtractResultRecord.assert_("")).toString();
    }
}
