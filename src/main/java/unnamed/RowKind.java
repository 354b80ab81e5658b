package unnamed;

/**
 * Kinds of template rows that PageLayout places in a special way.
 */
enum RowKind
{
	NotFirstPageHeader, PageFooter, TableHeader, TableLine, TableFooter
}
