package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Klasa rozmieszczajaca elementy na kolejnych stronach.
 */
final class PageLayout {

	private final LinkedList pages;

    /** liczba wierszy na strone */
	private final int rowsPerPage;

	private final NumberValue scale;

    private final boolean mirrored;

	private int lastPageNumber = 0;
    
    private TemplateRow pageHeader = null;
    private TemplateRow pageFooter = null;
    private TemplateRow tableHeader = null;

	/**
	 * Przygotowuje rozmieszczenie.
	 * @param template Szablon
	 * @param stream Strumien
	 * @param paperSize Rozmiar papieru
	 * @param copies Liczba kopii
	 * @param mirror Lustro
	 * @param scaled Czy skalowac
	 */
	PageLayout(PrintTemplate template, DataStream stream, Dimension paperSize, int copies, boolean mirror, boolean scaled) {

        this.pages = new LinkedList();

		final NumberValue paperWidth = NumberValues.create(paperSize.width);
		final NumberValue templateWidth = NumberValues.create(template.getWidth());
		// Scale is paper width over template width to four decimals, e.g. 800/400 gives 2.0000;
		// unscaled uses 1.
		this.scale = scaled ? paperWidth.divide(templateWidth, 4) : NumberValues.ONE;
		this.mirrored = mirror;
		
		// Computed before any column is created because every column reserves this many sub-rows.
		this.rowsPerPage = computeMaxRows(template, stream, paperSize);

        for (final Iterator it=template.getRows().iterator(); it.hasNext();) {
            TemplateRow templateRow = (TemplateRow) it.next();
            // This header is repeated only on pages after the first, via placeHeader.
            if (templateRow.getKind() == RowKind.NotFirstPageHeader)
                this.pageHeader = templateRow;
            else if (templateRow.getKind() == RowKind.PageFooter)
                this.pageFooter = templateRow;
        }

		// Each copy and each print width starts its own chain of columns numbered from 1.
		for (int copy = 0; copy < copies; copy++) {
			for (int i = 0; i < template.getPrintWidths().length; i++) {
				
				// przygotuje kolumne dla nowej etykiety
				PageColumn column = this.createColumn(paperSize, stream, 1, template.getPrintWidths()[i], this.mirrored, this.rowsPerPage);

				// przygotuje kolejne wiersze etykiety
                    for (final Iterator it=template.getRows().iterator(); it.hasNext();) {
                        TemplateRow templateRow = (TemplateRow) it.next();

                        // Page header and footer are placed only at page breaks and column ends,
                        // not in sequence.
                        if ((templateRow.getKind() != RowKind.NotFirstPageHeader) && (templateRow.getKind() != RowKind.PageFooter)) {
                    		if (templateRow.getKind() == RowKind.TableHeader)
                				this.tableHeader = templateRow;
                    		if (templateRow.getKind() == RowKind.TableFooter)
                				this.tableHeader = null; // koniec tabeli - naglowek tabeli nie jest juz powtarzany
                			
                        	final int repeatCount;
                        	
                        	if (templateRow.getKind() == RowKind.TableLine)
                        		repeatCount = stream.getLineCount(templateRow.getDataKey());
                        	else // pozostale wiersze raz, chyba ze strumien nie ma dla nich danych
                        		repeatCount = (stream.getLineCount(templateRow.getDataKey()) == 0) ? 0 : 1;
                        	
                        	for (int j = 0; j < repeatCount; j++)
                                column =  placeRow(column, templateRow, j, stream);
                        }
                    }

				// wypisuje stopke
				this.placeFooter(column, stream);
				
				// zapamietuje numer ostatniej strony
				this.lastPageNumber = column.number;
			}
		}
	}

	/**
	 * Tworzy obiekt na strone.
	 * @param paperSize Rozmiar papieru
	 * @param stream Strumien
	 * @param ordinal Kolejny numer strony
	 * @param printWidth Szerokosc wydruku
	 * @param mirror Lustro
	 * @param rowsPerPage Liczba wierszy na strone
	 * @return Strona
	 */
	private PageColumn createColumn(Dimension paperSize, DataStream stream, int ordinal,
			String printWidth, boolean mirror, int rowsPerPage) {
		// przygotuje kolumne
		PageColumn column = new PageColumn(paperSize, this, stream, ordinal, 0, printWidth, mirror);
		// Every sub-row is registered as its own entry, so getPageCount counts them too.
		this.pages.add(column);
		// przygotuje miejsce na kolejne wiersze etykiety, kazdy powiazany z poprzednim
		PageColumn previous = column;
		for (int j = 0; j < rowsPerPage - 1; j++) {
			PageColumn nextColumn = new PageColumn(paperSize, this, stream, ordinal, j+1, printWidth, mirror);
			previous.setNext(nextColumn);
			this.pages.add(nextColumn);
			previous = nextColumn;
		}
		return column;
	}

	/**
	 * Umieszcza pojedynczy wiersz.
	 * Gdy na biezacej stronie brak miejsca na wiersz i stopke, zamyka ja stopka
	 * i zaczyna nowa strone z naglowkami.
	 * @param column Strona
	 * @param row Wiersz
	 * @param index Numer wiersza listy
	 * @param stream Strumień
	 * @return Strona zawierająca dodany wiersz
	 */
	private PageColumn placeRow(PageColumn column, TemplateRow row, int index, DataStream stream) {
		PageColumn result = column;
		
        int rowHeight = this.toUnits(row.getHeight());
        // Room is needed for the row plus the footer so the footer always fits at the page end.
        if (!result.hasRoom(rowHeight + (this.pageFooter == null ? 0 : this.toUnits(this.pageFooter.getHeight()))))  { // nie ma miejsca na wiersz i stopke
            this.placeFooter(result, stream);
            result = this.createColumn(result.paperSize, stream, result.number+1, result.printWidth, this.mirrored, this.rowsPerPage);
            this.placeHeader(result, stream);
            this.placeTableHeader(result, stream);
            // A row taller than an empty page, after headers, is dropped without error.
            if (result.hasRoom(rowHeight)) // na nowej stronie wiersz trafia tylko, gdy sie miesci
            	result.place(row, index, stream);
        } else  
        	result.place(row, index, stream);
        return result;
	}

	/**
	 * Wypisuje nagłówek strony.
	 * @param column Strona
	 * @param stream Strumień
	 */
	private void placeHeader(PageColumn column, DataStream stream) {
		if (this.pageHeader != null) {
			column.place(this.pageHeader, 0, stream);
        }
	}

	/**
	 * Wypisuje nagłówek tabeli.
	 * @param column Strona
	 * @param stream Strumień
	 */
	private void placeTableHeader(PageColumn column, DataStream stream) {
		if (this.tableHeader != null) 
			column.place(this.tableHeader, 0, stream);
	}

	/**
	 * Wypisuje stopkę strony.
	 * @param column Strona
	 * @param stream Strumień
	 */
	private void placeFooter(PageColumn column, DataStream stream) {
		if (this.pageFooter != null) {
            column.place(this.pageFooter, 0, stream);
        }
	}
	
    /**
     * Wyznacza maksymalna liczbe wierszy potrzebna na elementy wierszy szablonu,
     * gdy nie mieszcza sie one w szerokosci papieru.
     * @param template Szablon
     * @param stream Strumien z którego liczyć
     * @param stationery Rozmiar papieru
     * @return maksymalna ilosc wierszy
     */
    private int computeMaxRows(PrintTemplate template, DataStream stream, Dimension stationery) {
        int result = 1;
        for (final Iterator it=template.getRows().iterator(); it.hasNext();) {
            TemplateRow rItem = (TemplateRow) it.next();
              
            int   maxRowCount = 1;
            int      currSize = 0;
            TemplateRow  prefixItem = null;
            int   rowWidth = this.toUnits(rItem.getWidth());
            
            // A negative scaled width means the row starts at full paper width, so its first item
            // opens a new row.
            rowWidth = (rowWidth < 0) ? stationery.width : rowWidth;
            
            // sprawdz elementy wiersza dla kazdego powtorzenia
            if (rItem.getItems().length > 0) {  
                
                int count = stream.getRepeatCount(rItem.getDataKey());
                for (int c = 0; c < count; c++) {
                    for (int a=0; a < rItem.getItems().length; a++) {
                        final TemplateRow      detailItem = rItem.getItems()[a];
                        
                        if (detailItem.isPrefix())
                            prefixItem = detailItem;
                        else if (stream.hasData(detailItem.getDataKey())) {
                            int itemWidth = this.toUnits(detailItem.getWidth());
                            // Strict less-than: an item that would exactly fill the paper goes to
                            // the next row.
                            if ((rowWidth + itemWidth) < stationery.width) {  // jest miejsce
                                rowWidth += itemWidth;
                            } else {     // nie ma miejsca -> kolejny wiersz
                                maxRowCount++;
                                // A wrapped row starts indented by the width of the latest prefix
                                // item, if any.
                                rowWidth = (prefixItem == null ? 0 : this.toUnits(prefixItem.getWidth())) + itemWidth;
                            }
                        }
                    }
                }
            } 
            result = (maxRowCount > result) ? maxRowCount : result;
        }
        return result;
    }

	/**
	 * Przeksztalca wartosc liczbowa.
	 * @param value Wartosc
	 * @return Wartosc po przeksztalceniu
	 */
	int toUnits(int value) {
		// Result is truncated by intValue, so small values may scale to 0.
		return NumberValues.create(value).multiply(this.scale).intValue();
	}

	/**
	 * Przeksztalca punkt.
	 * @param point Punkt
	 * @return Punkt po przeksztalceniu
	 */
	Point scalePoint(Point point) {
		return new Point(this.toUnits(point.x), this.toUnits(point.y));
	}

	/**
	 * Przeksztalca wymiary.
	 * @param dimension Wymiary
	 * @return Wymiary po przeksztalceniu
	 */
	Dimension scaleDimension(Dimension dimension) {
		return new Dimension(this.toUnits(dimension.width), this.toUnits(dimension.height));
	}

	/**
	 * Pobiera liczbe stron.
	 * @return Liczba stron
	 */
	int getPageCount() {
		return this.pages.size();
	}

	/**
	 * Pobiera numer ostatniej strony.
	 * @return Numer ostatniej strony
	 */
	int getLastPageNumber() {
		return this.lastPageNumber;
	}

	/**
	 * Pobiera strone
	 * @param pageNumber Numer strony
	 * @return Strona
	 * @throws NoSuchFieldException Wskazana strona nie istnieje
	 */
	PageColumn getPage(int pageNumber) throws NoSuchFieldException {
		// Negative numbers are not rejected here and fail in LinkedList.get instead.
		if (this.pages.size() <= pageNumber)
			throw new NoSuchFieldException("Brak strony o podanym numerze");
		else
			return (PageColumn) this.pages.get(pageNumber);
	}
}
