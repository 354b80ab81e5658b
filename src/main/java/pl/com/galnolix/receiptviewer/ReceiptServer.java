/*
 * Owns the listening socket, the accepted connection and its reader, all of which a ServerLoop
 * thread assigns. It fans each parsed receipt out to the registered listeners. stop asks the loop
 * to end, waits up to 100 ms for its thread, then closes and clears each resource; ServerLoop
 * itself calls stop and start to recover from errors.
 */
package pl.com.galnolix.receiptviewer;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;

public class ReceiptServer {
	
	ServerSocket serverSocket = null;
	Socket socket = null;
	BufferedReader reader = null;
	
	Thread thread = null;
	ServerLoop loop = null;
	
	private ArrayList listeners= new ArrayList();
	
	int port;
	
	ReceiptServer(int port) {
		
		this.port = port;
	}
	
	public void start() {
		
		loop = new ServerLoop(this);
		thread = new Thread(loop,"TReceiptViewerServerTread");
		thread.start();
	}
	
	public void stop() {
		
		if(loop!=null)
			loop.stop();
		
		try {
			if(thread!=null)
				thread.join(100);
		} catch (InterruptedException e) {}
		
		if(serverSocket!=null) {
			
			try {
				serverSocket.close();
			} catch (IOException e) {}
			
			serverSocket = null;
		}
		
		if(socket!=null) {
			try {
				socket.close();
			} catch (IOException e) {}
			
			socket = null;
		}
		
		if(reader!=null) {
			try {
				reader.close();
			} catch (IOException e) {}
			
			reader = null;
		}
	}
	
	public synchronized void addListener(ReceiptListener listener) {
		
		listeners.add(listener);
	}
	
	/**
	 * Runs on the server thread while holding this lock, so listeners must hand GUI work to the
	 * event thread, as SummaryFrame does, and addListener waits until notification finishes.
	 */
	synchronized void notifyListeners(Receipt receipt) {
		
		for(Object o:listeners) {
			
			ReceiptListener listener = (ReceiptListener)o;
			
			listener.onReceipt(receipt);
		}
	}
}
