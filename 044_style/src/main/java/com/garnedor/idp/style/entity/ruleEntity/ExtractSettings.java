package com.garnedor.idp.style.entity.ruleEntity;

import lombok.Data;

@Data
public class ExtractSettings {
}
