/*
 * Runtime-retained field marker placed on the fields each sync class lists as required.
 */
package gts.broker.sync;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface BSyncFieldRequired {
}
