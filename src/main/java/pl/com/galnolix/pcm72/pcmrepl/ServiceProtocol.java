package pl.com.galnolix.pcm72.pcmrepl;

import unnamed.ValueException;
import unnamed.ValueMap;
import unnamed.ValueSet;

/**
 * Requests and replies of the exchange server.
 */
class ServiceProtocol
{
    /**
     * Kod programu replikacji (program 70 w bazie administracyjnej).
     */
    static int getProgramCode()
    {
        return 70;
    }

    static ValueMap createRequest(RequestContext context)
    {
        ValueMap request = new ValueMap();
        request.put("Function", context.function);
        request.put("ProgramCode", Integer.valueOf(context.programCode));
        request.put("Token", context.token);
        request.put("Host", context.host);
        request.put("DbId", context.dbId);
        // The settings map is nested as one value of the request.
        request.put("Settings", context.settings);
        return request;
    }

    /**
     * True only for a reply whose Status is "OK"; never throws.
     */
    static boolean isSuccess(ValueSet reply)
    {
        try
        {
            // A null reply or missing Status gives false. Calling equals on the literal also copes
            // with a null Status.
            return reply != null && "OK".equals(reply.getString("Status"));
        }
        catch (ValueException e)
        {
            return false;
        }
    }
}
