package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.LocalParamStore;

/**
 * Exchange server host and port and the exchange interval in seconds, from section DataExchange.
 */
class ExchangeConfig
{
    final String host;
    final int port;
    final int interval;

    ExchangeConfig(LocalParamStore config)
    {
        host = config.readString("DataExchange", "Host", "127.0.0.1");
        port = config.readInt("DataExchange", "Port", 8090);
        // Interval is in seconds; each pass starts about that long after the previous one ends.
        interval = config.readInt("DataExchange", "Interval", 60);
    }
}
