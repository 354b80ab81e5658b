/*
 * Runs the service's runService() on whichever thread executes this Runnable.
 */
package pl.com.galnolix.pcm72.pcmrepl;

class ServiceStarter implements Runnable 
{
   final ReplicationService service;
   
   ServiceStarter(ReplicationService service)
   {
      this.service = service;
   }
   
   @Override
   public void run() 
   {
      service.runService();	
   }
}
