package com.garnedor.idp.style.entity.query;

import lombok.Data;

@Data
public class DocSubtaskQuery {
}
