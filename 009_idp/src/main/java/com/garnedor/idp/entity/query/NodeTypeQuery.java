/*
 * Holds a parent id and a creator string as query criteria, with the parent id defaulted on read.
 */
package com.garnedor.idp.entity.query;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @ClassName NodeTypeQuery
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class NodeTypeQuery {
    //文档类型所属文件夹id，为空时默认查询pid为111的文档类型
    private Long pid;
    //文件夹创建人
    private String creator;

    /**
     * Replaces the Lombok-generated getter, so a null pid reads as 111.
     */
    public Long getPid() {
        if (pid == null) {
            return 111L;
        }
        return pid;
    }
}
