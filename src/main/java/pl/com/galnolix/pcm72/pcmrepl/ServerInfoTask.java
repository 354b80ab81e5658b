/*
 * Fetches server information as a Runnable and leaves the outcome in package-visible fields:
 * result holds the ServerInfo, and error holds a TaskException. The request carries the context
 * plus params, or an empty ValueMap when null, under "Params". An optional progress monitor goes
 * to 50 percent before the call, to 100 when info is received, and is marked done in every case.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.io.InvalidObjectException;
import java.util.logging.Level;

import unnamed.AppLogger;
import unnamed.ConnectionException;
import unnamed.ProgressMonitor;
import unnamed.ProgressUnit;
import unnamed.ResponseKind;
import unnamed.ServerErrors;
import unnamed.ServerException;
import unnamed.ServerInfo;
import unnamed.ServerProxy;
import unnamed.ServerResponse;
import unnamed.TaskException;
import unnamed.ValueMap;
import unnamed.ValueSet;

class ServerInfoTask implements Runnable
{
	private ServerProxy server;
	private AppLogger logger;
	private RequestContext context;
	
	private ValueSet params = null;
	ServerInfo result = null;
	TaskException error = null;
	
	ProgressMonitor progress = null;
	
	public ServerInfoTask(ServerProxy server,
	                      AppLogger logger,
                          RequestContext context,
	                      ValueSet params)
	{
		this.server = server;
		this.logger = logger;
		this.context = context;
		this.params = params;
	}
	   
	@Override
	public void run() 
	{
       try
       {
       ValueMap vm = ServiceProtocol.createRequest(context);
       if (this.params == null) this.params = new ValueMap();
	      
       vm.put("Params", this.params);
	      
       if (this.progress != null) 
	          progress.setProgress(ProgressUnit.PERCENT, 50);
	      
       ServerResponse si = this.server.getServerInfo(vm);
       // A structured reply is only checked for failure. If it reports success, neither result nor
       // error is set and progress does not reach 100.
       if (si.getKind() == ResponseKind.UdrStruct) 
          {
          if (!ServiceProtocol.isSuccess(si.getStruct()))
        	 {
   	         ServerErrors.raise(si.getStruct());
        	 }
          }
       else 
    	  {
    	  // Any reply that is not a UdrStruct is taken as server info.
    	  this.result = si.getInfo();
	      
       	  if (this.progress != null)
    	     { 
    		 progress.setProgress(ProgressUnit.PERCENT, 100);
    	     }
    	  }
 	   
       }
       catch (ServerException se)
       {
       // Server and connection errors, and an InvalidObjectException, are logged and wrapped under
       // one message. A TaskException is stored as it is, without logging.
       LogHelper.logError(logger, 
                      Level.SEVERE, 
                      "Błąd przy pobieraniu informacji z serwera", se);
       
       this.error = new TaskException( "Błąd przy pobieraniu informacji z serwera", se);   
       }
       catch (ConnectionException ce)
       {
       LogHelper.logError(logger, 
                       Level.SEVERE, 
                       "Błąd przy pobieraniu informacji z serwera", ce);
       
       this.error = new TaskException( "Błąd przy pobieraniu informacji z serwera", ce);
       }
       catch (InvalidObjectException ioe)
       {
       LogHelper.logError(logger, 
                       Level.SEVERE, 
                       "Błąd przy pobieraniu informacji z serwera", ioe);
       this.error = new TaskException( "Błąd przy pobieraniu informacji z serwera", ioe);     
      	   
       }
       catch (TaskException taskError)
       {
	   this.error = taskError;   
       }
       finally 
       {
	   // Runs on every path, so the monitor is always marked done.
	   if (this.progress != null) 
	       this.progress.done();
       }
	}  
	
}
