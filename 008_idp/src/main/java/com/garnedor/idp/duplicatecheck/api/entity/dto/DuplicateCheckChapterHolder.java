/*
 * Groups a list of chapter DTOs with a user string and a project id; Lombok generates the
 * accessors.
 */
package com.garnedor.idp.duplicatecheck.api.entity.dto;

import java.util.List;

import lombok.Data;

/**
* 查重
*/
@Data
public class DuplicateCheckChapterHolder {
    private List<DuplicateCheckChapterDto> chapterList;
    private String belongUser;
    private String projectId;
}
