/*
 * Four String coordinates, so callers must parse them before doing arithmetic; any may be null.
 */
package com.garnedor.idp.common.entity.ocrbaseserve;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

/**
 * 表格坐标
 */
@Data
@FieldDefaults(level = AccessLevel.PRIVATE)
public class OcrTableCoord {
    String x1;
    String x2;
    String y1;
    String y2;
}
