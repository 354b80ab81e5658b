package pl.com.galnolix.receiptviewer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import unnamed.JsonNode;
import unnamed.JsonSource;

/**
 * Reads JSON receipts from one accepted connection; any exception restarts the whole server unless
 * it was stopped.
 */
class ServerLoop implements Runnable {
	
	private volatile boolean running;
	final ReceiptServer server;
	
    public ServerLoop(ReceiptServer server) {
    	
    	this.server = server;
        running = true;
    }

    public void stop() {

        running = false;
    }

    @Override
    public void run() {
    	try {	
			
			if(running) {
			
	    		server.serverSocket = new ServerSocket(server.port);
	    		// accept waits at most 2 seconds, then throws, which sends control to the restart
	    		// below.
	    		server.serverSocket.setSoTimeout(2000);
				server.socket = server.serverSocket.accept();
				server.reader = new BufferedReader(new InputStreamReader(server.socket.getInputStream(),"UTF8"));
				
				while (running) {
					
					if(!server.socket.isClosed()) {
						
						// Each pass reads the next JSON value from the same stream.
						JsonSource tokenizer = new JsonSource(server.reader);
						JsonNode json = new JsonNode(tokenizer);
						Receipt receipt = new Receipt(json);
						
						server.notifyListeners(receipt);
						
					}else {
						
						server.stop();
						server.start();
					}
				}
			}
			
		} catch(Exception exc) {
			
			// accept timeout or connection error: restart the server, unless it was stopped
			if(running) {
				server.stop();
				// Restarts on a new thread; this thread then ends.
				server.start();
			}
		}
    }
}
