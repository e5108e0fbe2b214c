package com.mitavan.repos;

/**
 * A container for information needed to access SNMP data.
 * 
 * Information contained within includes:
 * <ul>
 * <li>snmp agent system name</li>
 * <li>oid index</li>
 * <li>get community string</li>
 * <li>set community string</li>
 * </ul>
 */
public class MR_SnmpAccessInfo {

    private String agentName;

    private String oidIndex;

    private String getCommunity;

    private String setCommunity;

    /**
     * Creates an instance of the SNMP Access Information object.
     * 
     * @param agentName
     *            the SNMP system name of the agent.
     * @param oidIndex
     *            the OID index.
     * @param getCommunity
     *            the community string used for data retrieval.
     * @param setCommunity
     *            the community string used for setting data.
     * @exception IllegalArgumentException
     *            if any argument is null.
     */
    public MR_SnmpAccessInfo(String agentName, String oidIndex,
            String getCommunity, String setCommunity) {
        // All four values are checked up front, so the getters never return null.
        if (agentName == null || oidIndex == null || getCommunity == null
                || setCommunity == null)
            throw new IllegalArgumentException(
                    "agentName, oidIndex, getCommunity and setCommunity must be non-null!");

        this.agentName = agentName;
        this.oidIndex = oidIndex;
        this.getCommunity = getCommunity;
        this.setCommunity = setCommunity;
    }

    /**
     * Returns the agent name -- the system name of the SNMP agent.
     * 
     * @return system name of the SNMP agent.
     */
    public String getAgentName() {
        return this.agentName;
    }

    /**
     * Returns the OID index.
     * 
     * @return the OID index.
     */
    public String getOidIndex() {
        return this.oidIndex;
    }

    /**
     * Returns the community string used for all "get" accesses.
     * 
     * @return community string used for all "get" accesses.
     */
    public String getGetCommunity() {
        return this.getCommunity;
    }

    /**
     * Returns the community string used for all "set" accesses.
     * 
     * @return community string used for all "set" accesses.
     */
    public String getSetCommunity() {
        return this.setCommunity;
    }

}// MR_SnmpAccessInfo
