/*
 * Member-less marker; with no declared retention, runtime reflection cannot see it.
 */
package gts.common;

public @interface MarkerAnnotation {

}
