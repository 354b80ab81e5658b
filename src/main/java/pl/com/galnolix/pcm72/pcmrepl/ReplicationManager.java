package pl.com.galnolix.pcm72.pcmrepl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

/**
 * class odpowiedzialna za zarządzanie replikacją
 * zawiera mapę List gdzie trzymane są instancje
 * klasy AccountReplicator odpowiedzialnej za 
 * replikowanie danych
 * 
 *
 */
class ReplicationManager
{
	final ReplicationService service;
    
	/**
	 * Keeps replicators keyed by DbId. Only replicators whose start() succeeded are stored.
	 */
    private HashMap replicators;

 
    ReplicationManager(ReplicationService service)
    {
      this.service = service;
      replicators = new HashMap();	
    }
 
    
/*****************************
 * metoda register służy do registrowania obiektu klasy AccountReplicator
 * do mapy replicators. Przed registracją sprawdzane jest czy istnieje obiekt
 * replicator powiązany z kontem
 * 
 * @param replicator
 */
    synchronized void register(AccountReplicator replicator)
    {
       // ---------------------------------------------------------------------
       if (replicator.account == null) return;  
       if (replicators.containsKey(replicator.account.getDbId())) return;

       service.logger.log(Level.INFO, "Proba uruchomienia replikacji " +
    		                  "dla konta o DbId = "+replicator.account.getDbId());
       
       // ---------------------------------------------------------------------
       // probojemy uruchomic replikacje dla konta
       if (!replicator.start()) 
          {
          service.logger.log(Level.INFO, "Konto o DbId = "+replicator.account.getDbId()+" zostalo pominiete");
          return;
          }
       
       replicators.put(replicator.account.getDbId(), replicator);
       
       service.logger.log(Level.INFO, "Replikacja uruchomiona " +
     		  "dla konta o DbId = " + replicator.account.getDbId() +
     		  "  Ilosc kont replikowanych = "+replicators.size());    	
    }
    
    /**
     * Stopping can wait up to stopTimeout seconds. Since this method is synchronized, the manager
     * stays locked for that whole time.
     */
    synchronized void unregister(Integer id)
    {
       AccountReplicator replicator = 
    		  (AccountReplicator) replicators.get(id);
       
       if (replicator != null)
          {
          replicator.stop();	 
            
          replicators.remove(id);
          
          service.logger.log(Level.INFO, "Wylaczenie " +
        		                  "konta o DbId = " + replicator.account.getDbId()
                              +"  Ilosc kont replikowanych = "+replicators.size());
          }
    }
    
/******************************** 
 * zatrzymywanie/wyłączenie usługi niestety moze trawac dosc dlugo dlatego
 * w obecnej postaci procedura odpala oddzielny watek i wraca
 * 
 * @param replicator
 */
    private void stopInBackground(AccountReplicator replicator)
    {
       ReplicatorStopTask task = new ReplicatorStopTask(this, replicator);
       Thread thread = new Thread(task); // uruchamiamy stop replikacji w tle
       thread.setDaemon(true);
       thread.start();    
    }
    
    
    /**
     * Starts a background stop for every registered replicator.
     */
    public synchronized void stopAll()
    { 
       Iterator i = replicators.keySet().iterator();
       while (i.hasNext())
             {
             Object key = i.next();
             
             stopInBackground((AccountReplicator) replicators.get(key));
             }
    }
    
    /**
     * True only when every replicator reports stopped. An empty map gives true.
     */
    public synchronized boolean allStopped()
    {
       Iterator i = replicators.keySet().iterator();
       while (i.hasNext())
             {
             Object key = i.next();
             
             boolean stopped = 
            	   ((AccountReplicator)replicators.get(key)).isStopped();
             if (stopped == false) return false;
             }
       
       return true;   
    }
    
}
