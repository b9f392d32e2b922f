// Stand-in for the Agora RTC SDK (io.agora.rtc2.ClientRoleOptions): options for a role change.
package io.agora.rtc2;

public class ClientRoleOptions {
    /** Audience latency level; 2 (ultra-low latency) unless set. */
    public int audienceLatencyLevel = 2;
}
