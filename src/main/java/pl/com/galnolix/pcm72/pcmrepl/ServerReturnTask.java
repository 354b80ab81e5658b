/*
 * Performs one server call as a Runnable and stores the "Return" set of a successful response in
 * result, or a TaskException in error, for the caller to read after run() ends. The request
 * carries the context plus params, or an empty ValueMap when null, under "Params". An optional
 * progress monitor is set to 50 percent before the call, to 100 after success, and marked done in
 * every case.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import unnamed.AppLogger;
import unnamed.ConnectionException;
import unnamed.ProgressMonitor;
import unnamed.ProgressUnit;
import unnamed.ServerErrors;
import unnamed.ServerException;
import unnamed.ServerProxy;
import unnamed.TaskException;
import unnamed.ValueException;
import unnamed.ValueMap;
import unnamed.ValueSet;

class ServerReturnTask implements Runnable 
{
	private ServerProxy server;
	private AppLogger logger;
	private RequestContext context;
	
	private ValueSet params = null;
	ValueSet result = null;
	TaskException error = null;
	
	ProgressMonitor progress = null;
	
	public ServerReturnTask(ServerProxy server,
	                        AppLogger logger,
                            RequestContext context, 
	                        ValueSet params)
	{
		this.server = server; 
		this.logger = logger;
		this.params = params;
		this.context = context;
	}
	   
	@Override
	public void run() 
	{
       try
       {
       ValueSet response = null;  
       ValueMap vm = ServiceProtocol.createRequest(context);
       if (this.params == null) this.params = new ValueMap();
	      
       vm.put("Params", this.params);
	      
       if (this.progress != null) 
	          progress.setProgress(ProgressUnit.PERCENT, 50);
	      
       response = this.server.call(vm);
       // A failed response is passed to ServerErrors.raise; a ServerException,
       // ConnectionException, ValueException or TaskException from this block ends up in error.
       if (!ServiceProtocol.isSuccess(response)) 
          ServerErrors.raise(response);
       else 
       	  {
	      // Reads "Return" without first checking that the response contains it.
	      this.result = response.getSet("Return");
    	  if (this.progress != null) 
    	      progress.setProgress(ProgressUnit.PERCENT, 100);
    	  }
       }
       catch (ServerException se)
       {
       // Server, connection and value errors are logged and wrapped under one message. A
       // TaskException is stored as it is, without logging.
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
       catch (ValueException ve)
       {
       LogHelper.logError(logger, 
                           Level.SEVERE, 
                           "Błąd przy pobieraniu informacji z serwera", ve);
       this.error = new TaskException( "Błąd przy pobieraniu informacji z serwera", ve);     
      	   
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
