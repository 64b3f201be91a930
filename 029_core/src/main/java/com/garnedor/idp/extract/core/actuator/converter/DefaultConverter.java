/*
 * Identity converter that returns its argument unchanged; ConverterManager uses it as its
 * fallback.
 */
package com.garnedor.idp.extract.core.actuator.converter;

public class DefaultConverter<Source> implements DataTypeConverter<Source, Source> {
    @Override
    public Source convert(Source source) {
        return source;
    }
}
