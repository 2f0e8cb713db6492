/*
 * Runtime-retained field marker; in these classes it tags only BSyncDevice.auto_repair_last_date.
 */
package gts.broker.sync;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BSyncFieldDate {
}
