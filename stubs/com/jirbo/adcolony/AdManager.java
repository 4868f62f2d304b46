package com.jirbo.adcolony;

/**
 * Stand-in for the AdColony SDK's ad manager: the configured zones, the first being the default.
 */
class AdManager
{
    private final u[] zones;

    AdManager(u[] zones)
    {
        this.zones = zones;
    }

    /** The default zone. */
    u f()
    {
        return zones.length > 0 ? zones[0] : null;
    }

    /** The zone of an id. */
    u a(String id)
    {
        for (u zone : zones)
            if (zone.a().equals(id))
                return zone;
        return null;
    }

    /** Whether an ad is ready to play. */
    boolean e()
    {
        for (u zone : zones)
            if (zone.o() != null && zone.o().f())
                return true;
        return false;
    }
}
