/*
 * Stops one replicator, blocking until its stop() returns, then logs the account's DbId through
 * the manager's service logger. The manager runs it on a daemon thread.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

class ReplicatorStopTask implements Runnable
{
    final AccountReplicator replicator;
    final ReplicationManager manager;
	
	ReplicatorStopTask(ReplicationManager manager,
			              AccountReplicator replicator)
	{
		this.manager = manager;
		this.replicator = replicator;
	}
    
	@Override
	public void run() 
	{
	   replicator.stop();
       
	   manager.service.logger.log(Level.INFO, "Zatrzymanie replikacji "+
			                             "dla konta o DbId = "+replicator.account.getDbId());
	}
}
