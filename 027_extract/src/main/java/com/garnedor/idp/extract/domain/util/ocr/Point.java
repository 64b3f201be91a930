/*
 * Holds a point's x and y as boxed Doubles, so either can be null; toString puts them between
 * Position.catch_ values, split by ExtractLink.double_.
 */
package com.garnedor.idp.extract.domain.util.ocr;

import com.garnedor.idp.extract.chain.dto.ExtractLink;
import lombok.Data;

@Data
public class Point {
    private Double x;
    private Double y;

    @Override
    public String toString() {
        return new StringBuilder().insert(0, Position.catch_("")).append(getX())
                .append(ExtractLink.double_("")).append(getY()).append(Position.catch_("")).toString();
    }
}
