/*
 * Lombok's @Data generates the accessors for the paged task query carried here, and
 * callSuper=false keeps the paging fields inherited from PageQueryDto out of equals and hashCode.
 * The hand-written toString replaces Lombok's version and prints each task field in declaration
 * order.
 */
package com.garnedor.idp.dto;

import com.garnedor.idp.common.base.dto.PageQueryDto;
import com.garnedor.idp.vo.FileInfoVo;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * <p>
 * 拉取任务
 * </p>
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class DocExtractDto extends PageQueryDto{

    /** 任务ID */
    private Long id;

    /** 导入方式 */
    private String importWay;

    /** 任务名称 */
    private String taskName;

    /** 父id */
    private Long pid;

    /** 执行方式 */
    private Integer executWay;

    /** 时间间隔 */
    private int intervalTime;

    /** 所属目录 */
    private String unit;

    /** 同步方式 */
    private String synWay;

    /** 导入路径 */
    private String importPath;

    /** 是否结构化入库 */
    private int isStru;

    /** 结果集 */
    private int results;

    /** 文件夹名 */
    private String foldName;

    /**
     * Each getter is appended in field order, and the calls to DocTypeExportDto.decode and
     * FileInfoVo.throw_ alternate between fields. insert(0, …) on the new, empty builder acts the
     * same as append.
     */
    @Override
    public String toString() {
        // The int fields (intervalTime, isStru, results) print as numbers. A null object field
        // prints as "null" because of StringBuilder.append(Object).
        return new StringBuilder().insert(0, DocTypeExportDto.decode("")).append(getId())
                .append(FileInfoVo.throw_("")).append(getImportWay())
                .append(DocTypeExportDto.decode("")).append(getTaskName())
                .append(FileInfoVo.throw_("")).append(getPid())
                .append(DocTypeExportDto.decode("")).append(getExecutWay())
                .append(FileInfoVo.throw_("")).append(getIntervalTime())
                .append(DocTypeExportDto.decode("")).append(getUnit())
                .append(FileInfoVo.throw_("")).append(getSynWay())
                .append(DocTypeExportDto.decode("")).append(getImportPath())
                .append(FileInfoVo.throw_("")).append(getIsStru())
                .append(DocTypeExportDto.decode("")).append(getResults())
                .append(FileInfoVo.throw_("")).append(getFoldName())
                .append(DocTypeExportDto.decode("")).toString();
    }
}
