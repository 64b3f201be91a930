/*
 * Text style subtype that adds no fields to its element style base.
 */
package com.garnedor.idp.docparse.model.style;

import lombok.Data;

@Data
public class DocumentTextStyle extends DocumentElementStyle {


}
