/*
 * Runs replication for one account. start() opens a database connection that matches the server
 * type, reads the account's exchange data to build a DataSync exporter, and hands the exporter and
 * connection to a DataExchanger running on its own thread. stop() asks that exchanger to stop,
 * waits up to the service's stopTimeout for the thread to end, then closes the exporter and
 * connection. start(), stop() and isStopped() all synchronize on the replicator, so isStopped()
 * called from another thread blocks until a running stop() finishes.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;

import unnamed.Account;
import unnamed.DbServer;
import unnamed.ExchangeData;
import unnamed.PackageSource;
import unnamed.PackageSources;

class AccountReplicator
{

  /**
   * Shared service that supplies the logger, stop timeout, configuration, fallback identity values
   * and exchange settings used here.
   */
  final ReplicationService service;
  
  Account              account;
  DbServer             server;
  DbConnection         connection;
  DataSync             exporter;
  DataExchanger        exchanger;
  
  /**
   * Stays null until startExchange() launches the exchange; stop() returns at once while it is
   * null.
   */
  Thread               thread;
  /**
   * Starts as true and is set back to true by stop() or a failed start; start() sets it to false
   * once the exchange thread is launched. ReplicationManager.allStopped() waits for every
   * replicator to read true again.
   */
  boolean              stopped; 
  
  AccountReplicator(ReplicationService service, Account account, DbServer server)
        {
        this.service = service;  
        
        this.account = account;
        this.server = server;
        this.connection = null;
        this.exporter = null;
        this.exchanger = null;
        this.thread = null;
        this.stopped = true;        
        }
  
  public synchronized boolean isStopped()
        {
        return stopped;
        }
  
  /**
   * Returns false when the account has no exchange data. Any other failure closes what was opened
   * and is rethrown through sneakyThrow as an undeclared checked Exception.
   */
  public synchronized boolean start()
        {
        boolean result = false; 
        try
        {
        // The connection must be open before prepareSync() reads exchange data through it, and the
        // exporter must exist before startExchange() passes it on.
        configureConnection();
        result = prepareSync();

        if (!result) 
           {
           connection.close();
           // Leaves the account stopped, so a skipped account never holds up allStopped().
           this.stopped = true;
           return false; 
           }
        
        startExchange(ExchangeMode.Brak, false);
        
        // Set only after the thread has started, so a throw in startExchange leaves stopped true.
        this.stopped = false;
        
        result = true;    
        }
        catch (Throwable ex)
        {
        // Either field may still be null, depending on which step threw.
        if (exporter != null) exporter.close();   
        if (connection != null) connection.close();
        
        // Wraps the cause in a checked Exception with the same message and rethrows it without a
        // throws clause, so the caller of start() sees it propagate.
        throw sneakyThrow(new Exception(ex.getMessage(), ex));
        }
        
        return result;    
        }
  
  
  public synchronized void stop()
        {
        if (this.thread == null) return;
        
        // chcemy zatrzymac wymiane
        exchanger.requestStop();
        
        long start = System.currentTimeMillis();
        // Polls every 500 ms. With stopTimeout 30 the loop gives up once more than 30000 ms have
        // passed, after about 61 sleeps, even if the thread is still alive.
        while (this.thread.isAlive())
              {
              try
              {
              Thread.sleep(500);
              }
              catch (Throwable ex) {}
              
              
              if (System.currentTimeMillis() - start > 1000L * service.stopTimeout)
                 {
                 // breakujemy na siłę
                 break;    
                 }
              }
        
        // Runs whether the thread ended or the wait timed out.
        exporter.close();
        connection.close();
        
        this.stopped = true; 
        }
  
  /**
   * Builds the JDBC driver class and URL from the server type, host and the account's database
   * name. For MariaDB the URL also gets Unicode and UTF-8 parameters.
   */
  private void configureConnection()
        {
        // --------------------------------------------------------------------
        // parametry polaczenia do bazy
        // --------------------------------------------------------------------
        connection = new DbConnection(null, service.logger);
        
        String url = "";
        String driver = "";
        if (server.getType().intValue() == DbServer.TYPE_MSSQL)
           {
           driver = "net.sourceforge.jtds.jdbc.Driver";
           url = "jdbc:jtds:sqlserver://" + server.getHost() + "/" + account.getDbName();
           }
        else if (server.getType().intValue() == DbServer.TYPE_MARIADB)
             {
             driver = "org.mariadb.jdbc.Driver";
             url = "jdbc:mariadb://" + server.getHost() + "/" + account.getDbName() + "?useUnicode=yes&characterEncoding=UTF-8";
             }
        
        // The database name is passed in two argument positions, along with the driver and URL.
        connection.open( driver, 
                         account.getDbName(), 
                         url, 
                         account.getDbName() );
        }
  
  /**
   * Returns false only when no exchange data can be read. Otherwise it sets exporter and returns
   * true.
   */
  private boolean prepareSync()
        {
        ArrayList<PackageSource> zrodlaPaketu = new ArrayList<PackageSource>();
        
        ExchangeData exchangeData = connection.readExchangeData();
        if (exchangeData == null) return false;
        
        zrodlaPaketu.add( PackageSources.create(exchangeData.label, 
                                                exchangeData.version) );
        
        // Copies the list, which holds one source built from the exchange data's label and
        // version, into the array that DataSync takes.
        PackageSource [] container = new PackageSource[zrodlaPaketu.size()];
        for (int i = 0; i < zrodlaPaketu.size(); i++)
             {
             container[i] = zrodlaPaketu.get(i);       
             }
        
        // ponizej sprawdzamy czy mamy ustalone parametry szyfrowania:
        // najpierw w danych wymiany, potem w parametrach uslugi
        if (exchangeData.key.length > 0
            && exchangeData.host.length() > 0
            && exchangeData.salt.length > 0
            && exchangeData.token.length() > 0)
           {
           // Chosen only when key, host, salt and token from the exchange data are all non-empty.
           // If any one is empty, for example a blank host, the service's identity values are
           // tried next.
           this.exporter = new DataSync(container,
                                        AppEnvironment.getAppPath(),
                                        service.logger,
                                        ServiceProtocol.getProgramCode(),
                                        exchangeData.key, exchangeData.host,
                                        exchangeData.salt, exchangeData.token,
                                        exchangeData.revision, true);
           }
        else if (service.identityKey.length() > 0
                 && service.identityHost.length() > 0
                 && service.identitySalt.length() > 0
                 && service.identityToken.length() > 0)
           {
           // Fallback that needs all four service identity strings to be non-empty; the revision
           // still comes from the exchange data. If this test also fails, the exporter is built
           // without those values.
           this.exporter = new DataSync(container,
                                        AppEnvironment.getAppPath(),
                                        service.logger,
                                        ServiceProtocol.getProgramCode(),
                                        service.identityKey, service.identityHost,
                                        service.identitySalt, service.identityToken,
                                        exchangeData.revision, true);
           }
        else
           {
           // brak parametrow szyfrowania
           this.exporter = new DataSync(container,
                                        AppEnvironment.getAppPath(),
                                        service.logger,
                                        ServiceProtocol.getProgramCode(),
                                        exchangeData.revision, false, true);
           }
        
        return true;
        }
  
  /**
   * Both arguments go straight to the DataExchanger; start() passes Brak and false.
   */
  private void startExchange(ExchangeMode mode, boolean exitWithoutVerifyIdent)
        {
        this.exchanger =  new DataExchanger(service.logger,
                                   exporter, 
                                   connection, 
                                   service.exchangeConfig,
                                   mode, // Brak
                                   exitWithoutVerifyIdent); // False
                  
        // Tags this exchanger's log lines with the account's DbId, so lines from parallel accounts
        // can be told apart.
        this.exchanger.setLogPrefix(" [DbId="+this.account.getDbId()+"] ");
        this.exchanger.setServiceMode(true);
        this.exchanger.setAttempt("", 0, 1, "", false, false);
        this.exchanger.setFlags(0);
        
        // Both switches are read from the DataExchange section of the service configuration and
        // default to false when absent.
        boolean withoutCentralLinks = service.config.readBoolean("DataExchange", "CCBezPowiazanCentralnych", false);
        this.exchanger.setWithoutCentralLinks(withoutCentralLinks);
        
        boolean exportAsCentral = service.config.readBoolean("DataExchange", "EksportJakCentralaNaModemach", false);
        this.exchanger.setExportAsCentral(exportAsCentral);
        
        // The exchanger is the thread's body; stop() later waits on this thread field.
        thread = new Thread(this.exchanger);
        thread.setName("Wątek wymiany danych");
        thread.start();
        }
  
  // przekazuje wyjatek dalej bez deklarowania go w sygnaturze metody
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
        {
        // The cast to T is unchecked and erased at run time, so the original throwable is thrown
        // unchanged and the declared RuntimeException is never returned.
        throw (T) thrown;
        }
  
}
