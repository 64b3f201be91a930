/*
 * Two nullable Integer fields, h and w, with Lombok-generated accessors.
 */
package com.garnedor.idp.common.entity.ocrbaseserve;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * 页面大小
 */
@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class OcrPageSize {
    Integer h;
    Integer w;
}
