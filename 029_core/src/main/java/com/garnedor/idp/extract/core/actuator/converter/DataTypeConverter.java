/*
 * Single-method contract that maps a Source value to a Target value.
 */
package com.garnedor.idp.extract.core.actuator.converter;

public interface DataTypeConverter<Source, Target> {
    Target convert(Source source);
}
