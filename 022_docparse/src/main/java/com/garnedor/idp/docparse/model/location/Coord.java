/*
 * A single x and y point, used to build element locations.
 */
package com.garnedor.idp.docparse.model.location;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 坐标点
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Coord {
    private Float x;
    private Float y;
}
