/*
 * Bundles a list of ConfigDocElement entries with a delIds string and a templateId into one Lombok
 * data holder.
 */
package com.garnedor.idp.style.entity.dto;

import com.garnedor.idp.style.entity.po.ConfigDocElement;

import java.util.List;

import lombok.Data;
import lombok.experimental.Accessors;

/**
 * Lombok generates getters, setters, equals, hashCode and toString; chain=false makes setters
 * return void instead of this.
 */
@Data
@Accessors(chain = false)
public class ElementDTO {

    private List<ConfigDocElement> elements;

    private String delIds;

    private String templateId;
}
