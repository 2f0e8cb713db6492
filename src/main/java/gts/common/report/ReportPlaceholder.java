/*
 * Declares an empty package-private class with no members.
 */
package gts.common.report;

class ReportPlaceholder {
}
