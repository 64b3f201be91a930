/*
 * Lombok generates the remaining accessors and both constructors, while the two hand-written
 * getters take the place of the generated ones.
 */
package com.garnedor.idp.icpac.core.entity;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;

// 章回配置包含需要匹配的关键词和不能存在的关键词
@Data
@AllArgsConstructor
@NoArgsConstructor
public class DuplicateCheckChapterConfig {
    // 章回配置名称
    private String chapterConfigName;
    // 章回配置文本
    public  List<String> getKeyWordList() {
        // A null list yields a fresh empty list, so adding to that result leaves the stored field
        // null.
        return  keyWordList == null ? new ArrayList<>(): keyWordList;
    }
    public List<String> getNoKeyWordList() {
        return  noKeyWordList == null ? new ArrayList<>(): noKeyWordList;
    }
    private List<String> keyWordList;
    private List<String> noKeyWordList;
}
