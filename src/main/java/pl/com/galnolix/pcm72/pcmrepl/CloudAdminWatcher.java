/*
 * Polls the admin database for this service's accounts and keeps the replication manager in step
 * with them until requestStop() or an interrupt ends the loop. On each refresh it registers a
 * replicator for every account whose version owner lists a nonzero version of this program on a
 * server that can be found, and unregisters accounts that have no such version. Checks run every 5
 * s, but a refresh happens only once refreshInterval seconds have passed since the last full pass.
 * On exit it stops all replicators in the background and waits for them up to shutdownTimeout
 * seconds.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.Account;
import unnamed.DbServer;
import unnamed.ProgramVersion;
import unnamed.VersionInfo;

class CloudAdminWatcher implements Runnable
{

	final ReplicationService service;
   
	/**
	 * Read and written only through the synchronized methods below, so a stop requested from
	 * another thread is seen by the loop.
	 */
	private boolean stopRequested;
	
	CloudAdminWatcher(ReplicationService service)
	{
	 this.service = service;
	 stopRequested = false;
	}
	
    public synchronized void requestStop()
    {
       this.stopRequested = true;
    }	
    
    synchronized boolean isStopRequested()
    {
       return this.stopRequested;
    }

	@Override
	public void run() 
	{
       boolean reconnect = false;
       // Zero makes the first check refresh at once, because the elapsed time then equals the
       // current clock value.
       long start = 0;
		
       do {
          try
          {
        	// musimy co pewien okres czasu sprawdzac czy  
        	// nie pojawily sie nowe dane dla replikacji
        	if ((System.currentTimeMillis() - start) > 
                                    1000 * service.refreshInterval)
        	   {
        	   // A reconnect is only attempted on a refresh tick, so after a lost connection the
        	   // next try comes about refreshInterval later.
        	   if (reconnect)
                  {
                  // kiedy obsluga replikacji utracila polaczenie
                  service.adminDb.reconnect();
                  reconnect = false;
                  }
        	   
          	   ArrayList accounts = service.adminDb.getAccounts(service.serviceId);
          	   for (int i = 0; i < accounts.size(); i++)
          	       {
                	    Account account = null;
                	    Integer dbId = null;
          	    	    try 
                        {
                        boolean processIsHere = false;
                        account = (Account) accounts.get(i);
                        dbId = account.getDbId();
                  	      
                        // With no version info, processIsHere stays false and the account is
                        // unregistered below.
                        VersionInfo verInfo = service.adminDb.getVersionInfo(account.getDbId().intValue());
                  	    if (verInfo != null)
                  	       {
                  	       ArrayList versions = service.adminDb.getVersions(verInfo.owner.getId());
                  	      
                  	       for (int f = 0; f < versions.size(); f++)
                  	           {
                  		       ProgramVersion ver = (ProgramVersion) versions.get(f);
                  		       // An entry with a matching program code but version 0 does not
                  		       // count.
                  		       if ((ver.getProgramId().intValue() == ServiceProtocol.getProgramCode()) && (ver.getVersion().intValue() != 0))
                  		           {
                  			       processIsHere = true;
                  			      
                  			       // If the server is not found, the account is neither registered
                  			       // nor unregistered, because processIsHere is already true.
                  			       DbServer server = service.adminDb.getServer(account.getServerId().intValue());
                  			       if (server != null)
                  			          {
                  			          AccountReplicator replicator = new AccountReplicator(service, account, server); 
                  			          // register() ignores a DbId that is already registered, so
                  			          // repeated refreshes do not start the same account twice.
                  			          service.replicationManager.register(replicator);
                  			          }
                  		           }
                  	           }
                  	       }
                  	    
                  	    if (!processIsHere) service.replicationManager.unregister(account.getDbId());
                        }
          	    	    catch (Throwable ex)
                        {
                        // A failure for one account is logged with its DbId, which is null if the
                        // failure came before the DbId was read, and the loop goes on to the next
                        // account.
                        service.logger.log(Level.SEVERE, 
                        		   "Blad inicjacji konta dla DbId="+dbId
                        		   +" : " 
                        		   + ex.getMessage(), ex);	
                        }
          	       }
          	   
          	   // Set only after a full pass. If the pass throws while the connection is still up,
          	   // start keeps its old value and the next 5 s check retries at once.
          	   start = System.currentTimeMillis();
        	   }
        	
          } 
          catch(Throwable ex)
          {
        	 service.logger.log(Level.SEVERE, 
          		   "Blad w watku RunCzytajCloudAdmin " + ex.getMessage(), ex);
             
        	 // sprawdzamy polaczenie z baza administracyjna
        	 if (!service.adminDb.isConnected())
        		{
      		    service.logger.log(Level.INFO,	  
      		    		    "[AppCloudClient] Utrata polaczenia " +
      		    		                     "z baza administracyjna");
                	
      		    // przy nastepnym cyklu nawiazemy polaczenie ponownie
      		    reconnect = true;
      		    start = System.currentTimeMillis();

      		    try
                {
      		    // Errors on disconnect are ignored; the reconnect flag is already set for the next
      		    // refresh.
      		    service.adminDb.disconnect();
                }
                catch (Throwable exnext) {}
        		}
          }
          
          try 
          {
          Thread.sleep(5000);
          } 
          catch (InterruptedException e)
          {
          // An interrupt leaves the polling loop and goes straight to shutdown.
          break;
          }
          
       } while (!this.isStopRequested());	
       
       // zatrzymujemy replikacje wszystkich kont i czekamy na ich zakonczenie
       start = System.currentTimeMillis();
       
       // Stops run in the background. The loop below waits up to shutdownTimeout seconds for all
       // of them.
       service.replicationManager.stopAll();
       do 
       {
       try 
       {
       // Checked before the first sleep, so an empty manager or replicators that are already
       // stopped end the wait at once.
       if (service.replicationManager.allStopped()) break;  
    		 
       Thread.sleep(1000);
 
       // With shutdownTimeout 60 the wait ends after about 60 one-second sleeps, even if some
       // replicator is still stopping.
       if (System.currentTimeMillis() - start > 
                          1000L * service.shutdownTimeout) 
          {
          // czas oczekiwania na zakonczenie 
    	  // w callbackach skonczony !!!
          break;	 
          }
       } 
       catch (Throwable ex)
       {	
       // Any error, including an interrupt during the sleep, is logged, and the wait goes on until
       // all replicators stop or the timeout passes.
       service.logger.log(Level.SEVERE, ex.getMessage(), ex);
       } 
       } while (true);	
	}	

}
