// Stand-in for the Hussar platform annotation HussarTokenDs (the platform itself is not available):
// on the platform it picks the data source of the signed-in tenant; here there is one data source,
// so the marker has no effect.
package com.garnedor.hussar.support.datasource.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface HussarTokenDs {
}
