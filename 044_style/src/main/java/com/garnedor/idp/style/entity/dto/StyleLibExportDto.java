/*
 * Serializable container bundling four style-library lists for export, with Lombok providing
 * accessors and both constructors. getSize adds the list lengths together, so every list must be
 * set before it is called.
 */
package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.style.entity.po.ConfigDocClass;
import com.garnedor.idp.style.entity.po.ConfigDocElement;
import com.garnedor.idp.style.entity.po.ConfigDocVersion;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * @description 导出dto 对象
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class StyleLibExportDto implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ConfigDocClass> docClassList;

    private List<ConfigDocClass> docClassGroupList;

    List<ConfigDocVersion> docVersionList;

    List<ConfigDocElement> docElementList;


    /**
     * 四个列表的元素总数
     */
    public Integer getSize() {
        // A null list throws NullPointerException here; for example, sizes 2, 1, 3 and 4 give 10.
        return docClassList.size() + docClassGroupList.size() + docVersionList.size() + docElementList.size();
    }
}
