/*
 * Empty base type for element styles; it declares no fields.
 */
package com.garnedor.idp.docparse.model.style;

import lombok.Data;

@Data
public class DocumentElementStyle {

}
