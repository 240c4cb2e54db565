/*
 * Value holders for group control: an instance pairs its number with a JSON connect answer, and
 * InstanceGroup names the server that a set of instances shares. InstanceGroup serves as a map
 * key, so its identity is the server id alone.
 */
package com.smart.base;

/**
 * One instance of a group-control session: its number and its own connect info (JSON).
 */
public class InstanceDevice {
    private final String instanceNo;
    private final String deviceInfo;

    public InstanceDevice(String instanceNo, String deviceInfo) {
        this.instanceNo = instanceNo;
        this.deviceInfo = deviceInfo;
    }

    public String getInstanceNo() {
        return instanceNo;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * The control server that a group of instances is reached through.
     */
    public static class InstanceGroup {
        private final String serverId;
        private final String ip;
        private final String port;

        public InstanceGroup(String serverId, String ip, String port) {
            this.serverId = serverId;
            this.ip = ip;
            this.port = port;
        }

        public String getServerId() {
            return serverId;
        }

        public String getIp() {
            return ip;
        }

        public String getPort() {
            return port;
        }

        /**
         * Two groups with the same serverId are equal even when their ip or port differ; a null
         * serverId never equals anything, not even itself.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof InstanceGroup && serverId != null && serverId.equals(((InstanceGroup) o).serverId);
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: a null serverId hashes to 0.
            return serverId == null ? 0 : serverId.hashCode();
        }
    }
}
