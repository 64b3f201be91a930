package com.garnedor.idp.style.entity.vo;

import lombok.Data;

@Data
public class DocExamine {
}
