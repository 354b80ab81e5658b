/*
 * Runs one account's exchange loop on its own thread until requestStop. The exchange server is
 * first checked with ServerInfoTask, which is skipped when exitWithoutVerifyIdent is set and
 * retried on every interval until it succeeds. Each pass sends the ExchangeOut rows above
 * exporter.revision, saves the new revision, and then fetches packages until a reply has no Count.
 * The instance is also the ProgressMonitor for its tasks. requestStop and waitInterval share the
 * instance's monitor, so a stop wakes the wait at once. The settings map is passed by reference
 * into every request context.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.logging.Level;

import unnamed.AppLogger;
import unnamed.ProgressMonitor;
import unnamed.ProgressUnit;
import unnamed.ServerProxy;
import unnamed.ValueMap;
import unnamed.ValueSet;

/**
 * Exchanges one account's data with the exchange server every interval until requestStop(), once
 * the server has answered its check (unless exitWithoutVerifyIdent): sends
 * the rows of ExchangeOut newer than the sent revision and stores the received packages of its label
 * in ExchangeIn. The connection stays open for the replicator to close.
 */
class DataExchanger implements Runnable, ProgressMonitor
{
    private final AppLogger logger;
    private final DataSync exporter;
    private final DbConnection connection;
    private final ExchangeConfig config;
    /**
     * When true, run treats the server as verified from the start.
     */
    private final boolean exitWithoutVerifyIdent;

    /** ustawienia wymiany przekazywane serwerowi w kazdym zapytaniu */
    private final ValueMap settings = new ValueMap();

    /**
     * Prepended to every message written through log.
     */
    private String logPrefix = "";
    /**
     * Guarded by the instance's monitor; read only inside synchronized methods.
     */
    private boolean stopRequested = false;

    DataExchanger(AppLogger logger, DataSync exporter, DbConnection connection, ExchangeConfig config,
                  ExchangeMode mode, boolean exitWithoutVerifyIdent)
    {
        this.logger = logger;
        this.exporter = exporter;
        this.connection = connection;
        this.config = config;
        this.exitWithoutVerifyIdent = exitWithoutVerifyIdent;
        // Mode is fixed here, and the other setters add keys later; because each RequestContext
        // holds this same map, a setting changed before a request is sent with it.
        settings.put("Mode", mode.name());
    }

    void setLogPrefix(String logPrefix)
    {
        this.logPrefix = logPrefix;
    }

    void setServiceMode(boolean serviceMode)
    {
        settings.put("ServiceMode", flag(serviceMode));
    }

    void setAttempt(String operator, int operatorId, int number, String comment, boolean manual, boolean forced)
    {
        settings.put("AttemptOperator", operator);
        settings.put("AttemptOperatorId", Integer.valueOf(operatorId));
        settings.put("AttemptNumber", Integer.valueOf(number));
        settings.put("AttemptComment", comment);
        settings.put("AttemptManual", flag(manual));
        settings.put("AttemptForced", flag(forced));
    }

    void setFlags(int flags)
    {
        settings.put("Flags", Integer.valueOf(flags));
    }

    void setWithoutCentralLinks(boolean withoutCentralLinks)
    {
        settings.put("WithoutCentralLinks", flag(withoutCentralLinks));
    }

    void setExportAsCentral(boolean exportAsCentral)
    {
        settings.put("ExportAsCentral", flag(exportAsCentral));
    }

    private static Integer flag(boolean on)
    {
        // Boolean settings are sent as Integer 1 or 0.
        return Integer.valueOf(on ? 1 : 0);
    }

    synchronized void requestStop()
    {
        stopRequested = true;
        // notifyAll wakes a thread sleeping in waitInterval, so it sees the stop without waiting
        // out the interval.
        notifyAll();
    }

    synchronized boolean isStopRequested()
    {
        return stopRequested;
    }

    @Override
    public void run()
    {
        ServerProxy server = new ServerProxy(config.host, config.port);
        // A failed check leaves verified false, and the next loop checks again.
        boolean verified = exitWithoutVerifyIdent;

        while (!isStopRequested())
        {
            // a server that does not answer yet is checked again after the interval
            if (!verified) verified = verify(server);
            if (verified)
            {
                try
                {
                    exchange(server);
                }
                catch (Throwable ex)
                {
                    // Any Throwable ends only the current pass. A failed send throws before the
                    // revision moves, so the same rows are read again on the next pass.
                    log(Level.SEVERE, "Blad wymiany danych : " + ex.getMessage(), ex);
                }
            }

            waitInterval();
        }

        log(Level.INFO, "Koniec wymiany danych", null);
    }

    private boolean verify(ServerProxy server)
    {
        // The task does not throw; it reports through its error and result fields, which are
        // checked below.
        ServerInfoTask check = new ServerInfoTask(server, logger, context("Info"), null);
        check.progress = this;
        check.run();
        if (check.error != null)
        {
            log(Level.SEVERE, "Weryfikacja serwera wymiany nieudana : " + check.error.getMessage(), null);
            return false;
        }
        // A check with no error but a null result still counts as verified; it just logs nothing
        // about the server.
        if (check.result != null)
            log(Level.INFO, "Serwer wymiany : " + check.result.getName() + " " + check.result.getVersion(), null);
        return true;
    }

    /**
     * One pass: send, then receive until the server has no package left.
     */
    private void exchange(ServerProxy server) throws Exception
    {
        ArrayList rows = connection.readOutgoing(exporter.revision);
        if (rows.size() > 0)
        {
            ServerCallTask send = new ServerCallTask(server, logger, context("Send"), exporter.pack(rows));
            send.progress = this;
            send.run();
            if (send.error != null) throw send.error;

            // readOutgoing orders rows by ascending Revision, so the last row holds the highest;
            // rows 5, 7 and 9 leave revision 9, and the next pass asks for rows above 9.
            exporter.revision = ((Integer) ((Object[]) rows.get(rows.size() - 1))[0]).intValue();
            // The revision is stored only after a successful send, so the stored point matches
            // what the server has accepted.
            connection.saveRevision(exporter.revision);
            log(Level.INFO, "Wyslano wierszy : " + rows.size() + ", rewizja " + exporter.revision, null);
        }

        ValueMap params = new ValueMap();
        params.put("Label", exporter.getLabel());
        for (;;)
        {
            ServerReturnTask receive = new ServerReturnTask(server, logger, context("Receive"), params);
            receive.progress = this;
            receive.run();
            if (receive.error != null) throw receive.error;

            ValueSet pkg = receive.result;
            // A reply without Count means no package is waiting and ends the pass; each package
            // that has one is stored, and the loop asks again.
            if (!pkg.contains("Count")) break;

            ArrayList received = exporter.unpack(pkg);
            for (int i = 0; i < received.size(); i++)
            {
                Object[] row = (Object[]) received.get(i);
                // Each row is stored with the package's Source, its revision and its decoded text.
                connection.storeIncoming(pkg.getString("Source"), ((Integer) row[0]).intValue(), (String) row[1]);
            }
            log(Level.INFO, "Odebrano wierszy : " + received.size() + " od " + pkg.getString("Source"), null);
        }
    }

    private RequestContext context(String function)
    {
        // connection.user, the login set in DbConnection.open, is sent as the DbId.
        return new RequestContext(function, exporter.programCode, exporter.token, exporter.host, connection.user, settings);
    }

    private synchronized void waitInterval()
    {
        // The deadline is fixed once, so an interval of 60 ends the wait 60000 ms later no matter
        // how many wake-ups happen.
        long end = System.currentTimeMillis() + 1000L * config.interval;
        while (!stopRequested && System.currentTimeMillis() < end)
        {
            try
            {
                // The loop checks the flag and deadline again after every wake-up; Math.max keeps
                // the timeout at least 1 ms, because wait(0) would wait with no limit.
                wait(Math.max(1, end - System.currentTimeMillis()));
            }
            catch (InterruptedException ex)
            {
                // An interrupt ends the wait early, and run's loop then decides from the stop flag
                // whether to do another pass.
                return;
            }
        }
    }

    private void log(Level level, String msg, Throwable ex)
    {
        if (ex == null)
            logger.log(level, logPrefix + msg);
        else
            logger.log(level, logPrefix + msg, ex);
    }

    @Override
    public void setProgress(ProgressUnit unit, int value)
    {
        // Task progress is logged only at FINE.
        log(Level.FINE, "Postep : " + value + " " + unit, null);
    }

    @Override
    public void done()
    {
        log(Level.FINE, "Zadanie zakonczone", null);
    }
}
