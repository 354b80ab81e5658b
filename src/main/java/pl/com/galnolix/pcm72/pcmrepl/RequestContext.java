package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.ValueMap;

/**
 * What a request to the exchange server carries besides its parameters: the function, the identity
 * of the caller and the exchanger's settings.
 */
class RequestContext
{
    final String function;
    final int programCode;
    final String token;
    final String host;
    /** identyfikator bazy konta (jej nazwa, ktora jest tez loginem) */
    final String dbId;
    final ValueMap settings;

    RequestContext(String function, int programCode, String token, String host, String dbId, ValueMap settings)
    {
        this.function = function;
        this.programCode = programCode;
        this.token = token;
        this.host = host;
        this.dbId = dbId;
        // Settings is kept by reference, so later changes to the map show in contexts already
        // made.
        this.settings = settings;
    }
}
