/*
 * Outline of a region, given as its four corner points.
 */
package com.garnedor.idp.extract.util.entity.ocr;

import lombok.Data;

@Data
public class Position {
    private Point top_left;
    private Point top_right;
    private Point bottom_left;
    private Point bottom_right;
}
