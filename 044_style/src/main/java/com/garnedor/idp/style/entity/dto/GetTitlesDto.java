/*
 * Lombok @Data request or response holder pairing a document version and subtask with its title
 * list.
 */
package com.garnedor.idp.style.entity.dto;

import lombok.Data;

import java.util.List;

/**
 * 大纲接口dto
 */
@Data
public class GetTitlesDto {

    /**
     * Kept alongside docId and subtaskId so the titles can be tied to one document version.
     */
    private Long docVerId;
    private String docId;
    private List<TitleElementDto> titles;
    private String subtaskId;
}
