package com.garnedor.idp.style.entity.po;

import lombok.Data;

@Data
public class ConfigDocVersion {
}
