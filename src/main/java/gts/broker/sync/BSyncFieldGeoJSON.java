/*
 * Runtime-retained field marker; in these classes it tags only the point field of BSyncLocation.
 */
package gts.broker.sync;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BSyncFieldGeoJSON {
}
