package pl.com.galnolix.pcm72.pcmrepl;

import java.util.logging.Level;

import unnamed.AppLogger;
import unnamed.LocalParamStore;
import unnamed.LocalParamStores;
import unnamed.Utils;

/**
 * Start of the replication service: ReplicationService [pcmrepl.ini]. Watches the admin database
 * and runs a replicator for each account of its ServiceId.
 */
public class ReplicationService
{
    final AppLogger logger = new AppLogger("pcmrepl");
    final LocalParamStore config;
    final AdminDatabase adminDb;
    final ReplicationManager replicationManager;
    final ExchangeConfig exchangeConfig;
    final CloudAdminWatcher watcher;

    final int serviceId;
    /** sekundy */
    final int refreshInterval;
    final int stopTimeout;
    final int shutdownTimeout;

    final String identityKey;
    final String identityHost;
    final String identitySalt;
    final String identityToken;

    ReplicationService(String configFile)
    {
        // All values are read once here and kept in final fields.
        config = LocalParamStores.open(configFile);

        serviceId = config.readInt("Service", "ServiceId", 1);
        refreshInterval = config.readInt("Service", "RefreshInterval", 60);
        stopTimeout = config.readInt("Service", "StopTimeout", 30);
        shutdownTimeout = config.readInt("Service", "ShutdownTimeout", 60);

        identityKey = config.readString("Identity", "Key", "");
        identityHost = config.readString("Identity", "Host", "");
        identitySalt = config.readString("Identity", "Salt", "");
        identityToken = config.readString("Identity", "Token", "");

        adminDb = new AdminDatabase(config.readString("AdminDatabase", "Url", ""),
                                    config.readString("AdminDatabase", "User", ""),
                                    config.readString("AdminDatabase", "Password", ""), logger);
        exchangeConfig = new ExchangeConfig(config);
        // Both get this before the constructor ends; they are created last, after the fields above
        // are set.
        replicationManager = new ReplicationManager(this);
        watcher = new CloudAdminWatcher(this);
    }

    /**
     * Connects the admin database and watches it until stop(); a failed connection is retried by the
     * watcher on its next refresh.
     */
    void runService()
    {
        logger.log(Level.INFO, "Start uslugi replikacji, ServiceId = " + serviceId);
        try
        {
            // A failure is only logged, and the watcher still runs.
            adminDb.reconnect();
        }
        catch (Throwable ex)
        {
            logger.log(Level.SEVERE, "Brak polaczenia z baza administracyjna : " + ex.getMessage(), ex);
        }

        watcher.run();

        // Runs only after the watcher returns from run.
        adminDb.disconnect();
        logger.log(Level.INFO, "Koniec uslugi replikacji");
    }

    /**
     * Stops the watcher and waits up to shutdownTimeout for the service thread, which waits for the
     * replicators.
     */
    void stop(Thread serviceThread)
    {
        watcher.requestStop();
        try
        {
            // Seconds to ms: 60 gives 60000. After the timeout stop returns even if the thread is
            // still running.
            serviceThread.join(1000L * shutdownTimeout);
        }
        catch (InterruptedException ex) {}

        // a replicator reads as stopped just before its stop task logs it
        Utils.sleep(200);
    }

    public static void main(String[] args)
    {
        // The default file is resolved against the working directory.
        final ReplicationService service = new ReplicationService(args.length > 0 ? args[0] : "pcmrepl.ini");
        final Thread thread = new Thread(new ServiceStarter(service), "Usluga replikacji");

        // Runs stop on JVM shutdown, such as Ctrl+C, so the watcher stops and the service thread
        // is awaited.
        Runtime.getRuntime().addShutdownHook(new Thread()
        {
            @Override
            public void run()
            {
                service.stop(thread);
            }
        });
        // Started after the hook is registered, so a shutdown at any point after start goes
        // through stop.
        thread.start();
    }
}
