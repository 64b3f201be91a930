package com.garnedor.idp.style.entity.dto;

import lombok.Data;

@Data
public class StructureElementDto {
}
