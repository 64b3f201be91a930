/*
 * Groups extracted values under a sequence number, merges such groups into one, and looks up the
 * first value for an extraction item key, optionally narrowed to a document type.
 */
package com.garnedor.idp.scene.api.dto;

import com.garnedor.idp.scene.dto.RuleItemObject;
import lombok.Data;
import lombok.RequiredArgsConstructor;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Having no final fields, RequiredArgsConstructor yields the no-argument constructor that
 * mergeResult uses.
 */
@Data
@RequiredArgsConstructor
public class ExtractResultDTO {
    /**
     * 序号
     */
    private String no;

    private List<DocumentExtractDTO> documentExtracts = new ArrayList<>();


    /**
     * Ignores this instance: the copy takes its number from the first element, so the list must be
     * non-empty, and it appends every element's extracts in list order, keeping duplicates.
     */
    public ExtractResultDTO mergeResult(List<ExtractResultDTO> extractResultDTOS){
        ExtractResultDTO extractResultDTO = new ExtractResultDTO();
        extractResultDTO.setNo(extractResultDTOS.get(0).no);
        for (ExtractResultDTO extractResultDTO1 : extractResultDTOS){
            if (!extractResultDTO1.getDocumentExtracts().isEmpty()){
                extractResultDTO.getDocumentExtracts().addAll(extractResultDTO1.getDocumentExtracts());
            }
        }
        return extractResultDTO;
    }

    public ExtractResultDTO(String no){
        this.no = no;
    }
    /**
     * Returns the result of the first match in list order, so earlier extracts shadow later ones
     * with the same key and type; null means either no match or a stored null result.
     */
    public Object getValue(String extractItemKey, long docTypeId, boolean isFilterDocType) {
        DocumentExtractDTO obj = this.getDocumentExtracts().stream().filter(item -> {
            if (!item.getExtractItemKey().equals(extractItemKey)) {
                return false;
            }
            // 如果不需要过滤文档类型，直接返回true
            if (!isFilterDocType) {
                return true;
            }
            // 如果需要过滤文档类型，但docTypeId为0且item.getFileTypeId()为null，也返回true
            if (docTypeId == 0 && item.getFileTypeId() == null) {
                return true;
            }
            // 如果需要过滤文档类型，且docTypeId和item.getFileTypeId()相等，返回true
            return Objects.equals(docTypeId, item.getFileTypeId());
        }).findFirst().orElse(null);
        return obj != null ? obj.getResult() : null;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append(RuleItemObject.do_(""))
                .append(this.getNo())
                .append(GroupSceneDto.continue_(""))
                .append(this.getDocumentExtracts())
                .append(RuleItemObject.do_(""))
                .toString();
    }

}
