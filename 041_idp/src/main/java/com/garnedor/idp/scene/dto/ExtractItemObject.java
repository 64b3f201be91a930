/*
 * Holds one extraction item's properties, filled from an ExtractItemInfoDto by either of two
 * constructors. The document-type lists are set by no constructor, so they stay null until their
 * Lombok setters run.
 */
package com.garnedor.idp.scene.dto;

import com.garnedor.idp.common.base.dto.ImplCodeDto;
import com.garnedor.idp.extract.base.entity.dto.ExtractItemInfoDto;
import com.garnedor.idp.vo.DocTypeVo;
import lombok.Data;
import lombok.Getter;

import java.util.List;

/**
 * 抽取项内部类，包括抽取项下的所有属性
 */
@Data
@Getter
public class ExtractItemObject {

    /**
     * 抽取名称
     */
    private String name;

    /**
     * 抽取描述
     */
    private String description;

    /**
     * 类型
     */
    private String returnType;

    /**
     * 抽取唯一key
     */
    private String code;

    /**
     * 来源
     */
    private String extractSource;

    /**
     * 是否需要全文
     */
    private boolean needDoc;

    /**
     * 绑定的文档类型
     */
    private List<DocTypeVo> docTypeVoList;

    /**
     * 文档类型id
     */
    private List<Long> docTypeIdList;

    /**
     * Copies only the key, name and data type, so needDoc stays false and extractSource stays
     * null.
     */
    public ExtractItemObject(ExtractItemInfoDto extractItemInfoDto) {
        this.code = extractItemInfoDto.getExtractItemKey();
        this.name = extractItemInfoDto.getExtractItemName();
        this.returnType = extractItemInfoDto.getExtractItemDatatype();
    }

    /**
     * Uses the alias of the first ImplCodeDto whose implCode equals the item's extract source as
     * the source, so implCodeDtoList must not be null.
     */
    public ExtractItemObject(ExtractItemInfoDto extractItemInfoDto, List<ImplCodeDto> implCodeDtoList) {
        // 按实现编码匹配抽取来源，取其别名
        ImplCodeDto res = implCodeDtoList.stream().filter(implCodeDto -> (implCodeDto.getImplCode().equals(extractItemInfoDto.getExtractSource())))
                .findFirst()
                .orElse(null);
        this.code = extractItemInfoDto.getExtractItemKey();
        this.name = extractItemInfoDto.getExtractItemName();
        this.returnType = extractItemInfoDto.getExtractItemDatatype();
        this.needDoc = extractItemInfoDto.isNeedDoc();
        // When no code matches, extractSource stays null rather than holding the raw source value.
        if (res != null) {
            this.extractSource = res.getAlias();
        }
    }

    /**
     * Leaves every field at its default until setters fill it.
     */
    public ExtractItemObject() {
    }

}
