package com.garnedor.idp.style.api.dto;

import lombok.Data;

@Data
public class ExtractRuleDto {
}
