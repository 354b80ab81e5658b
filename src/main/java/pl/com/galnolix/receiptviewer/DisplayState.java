/*
 * Names the background list a DisplayManager last switched to; UNKNOW is the value before any
 * switch.
 */
package pl.com.galnolix.receiptviewer;

enum DisplayState {
	IDLE,RECEIPT,BARCODE,UNKNOW
}
