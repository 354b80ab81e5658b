/*
 * Declares a package-private class with no fields or methods.
 */
package pl.com.galnolix.receiptviewer;

class EmptyPlaceholder2 {
}
