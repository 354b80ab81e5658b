package pl.com.galnolix.receiptviewer;

/**
 * Class with no members and no behaviour.
 */
class EmptyPlaceholder {
}
