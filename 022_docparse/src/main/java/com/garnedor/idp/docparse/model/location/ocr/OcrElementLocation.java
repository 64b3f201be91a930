/*
 * Holds four corner coordinates on top of the shared location type; Lombok generates accessors,
 * and equality compares only these four corners, not inherited fields.
 */
package com.garnedor.idp.docparse.model.location.ocr;

import com.garnedor.idp.docparse.model.location.Coord;
import com.garnedor.idp.docparse.model.location.DocumentElementLocation;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * OcrElementLocation
 *
 */
@Data
@EqualsAndHashCode(callSuper = false)
public class OcrElementLocation extends DocumentElementLocation {
    private Coord upLeft;
    private Coord upRight;
    private Coord downLeft;
    private Coord downRight;
}
