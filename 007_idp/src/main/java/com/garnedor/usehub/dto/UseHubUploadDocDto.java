package com.garnedor.usehub.dto;

import java.util.List;

import lombok.Data;

/**
 * 批次及其下按模板整理的文档
 */
@Data
public class UseHubUploadDocDto {

    /** 批次号 */
    private String id;

    /** 批次名称 */
    private String name;

    /** 批次下各模板的文档 */
    private List<UsehubTaskDocDto> usehubTaskDocDtoList;
}
