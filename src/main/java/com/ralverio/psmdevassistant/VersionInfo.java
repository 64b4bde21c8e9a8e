/*
 * Holds two service settings read from string resources. load looks up service_env and
 * gateway_server by name and stores them in static fields, which the getters return. Call load
 * before getGatewayServer, which returns null until then.
 */
package com.ralverio.psmdevassistant;

import android.content.Context;

/**
 * Service settings shipped with the application (res/values/settings.xml).
 */
final class VersionInfo
{
    /** service environment used when the setting is missing */
    private static String serviceEnv = "np";
    /** sign-in gateway server, "host[:port]" */
    private static String gatewayServer = null;

    /**
     * Loads the settings from the application's resources.
     * @param context application context
     */
    static void load(Context context)
    {
        int id = context.getResources().getIdentifier("service_env", "string", context.getPackageName());
        // getIdentifier returns 0 for a missing resource, so serviceEnv then keeps its np default.
        if (id != 0) {
            serviceEnv = context.getString(id);
        }
        gatewayServer = context.getString(context.getResources().getIdentifier("gateway_server", "string", context.getPackageName()));
    }

    /**
     * @return service environment, "np" unless the settings name another
     */
    static String getServiceEnv()
    {
        return serviceEnv;
    }

    /**
     * @return sign-in gateway server, "host[:port]"
     */
    static String getGatewayServer()
    {
        return gatewayServer;
    }
}
