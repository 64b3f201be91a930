/*
 * Query conditions for scene documents by ids, name, directory ids and type, with accessors and
 * equality generated by Lombok.
 */
package com.garnedor.idp.scene.api.paramdto;

import lombok.Data;

import java.util.List;

/**
 * @description 查询条件
 */
@Data
public class SceneDocQueryDto {

    private List<Integer> docIds;

    private String name;

    private List<Integer> directoryIds;

    private String docType;

    private int queryTemplateDoc;

}
