package com.garnedor.idp.style.entity.infoEntity;

import lombok.Data;

@Data
public class MainParagraphTableContentInfo {
}
