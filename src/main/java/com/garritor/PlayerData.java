/*
 * Aggregates device, CPU, memory, system, screen, battery, app and network sections into one
 * object that Gson turns into JSON. Each section is a plain holder with setters only. Callers
 * fetch a section through its getter and fill it in place, then call toJson to serialize the whole
 * tree by reflection over the private fields.
 */
package com.garritor;

import com.google.gson.Gson;

/**
 * The device details reported with the SDK's logs (filled by CollectData.initAndroidInfo).
 */
public class PlayerData {

    /**
     * Has no getters, so its values are read back only by reflection, as Gson does in toJson.
     */
    public static class DeviceInfo {
        private String macAddress;
        private String imei;
        private String meid;
        private String oaid;
        private String serialNumber;

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMeid(String meid) {
            this.meid = meid;
        }

        public void setOaid(String oaid) {
            this.oaid = oaid;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }
    }

    public static class CpuInfo {
        private String frequencies;

        public void setFrequencies(String frequencies) {
            this.frequencies = frequencies;
        }
    }

    /**
     * Memory and storage sizes are primitive longs, so unset ones still serialize as 0, unlike the
     * boxed fields in the other sections.
     */
    public static class MemoryInfo {
        private long availableMemory;
        private long availableStorage;
        private long totalMemory;
        private long totalStorage;

        public void setAvailableMemory(long availableMemory) {
            this.availableMemory = availableMemory;
        }

        public void setAvailableStorage(long availableStorage) {
            this.availableStorage = availableStorage;
        }

        public void setTotalMemory(long totalMemory) {
            this.totalMemory = totalMemory;
        }

        public void setTotalStorage(long totalStorage) {
            this.totalStorage = totalStorage;
        }
    }

    public static class SystemInfo {
        private String kernelVersion;

        public void setKernelVersion(String kernelVersion) {
            this.kernelVersion = kernelVersion;
        }
    }

    public static class ScreenInfo {
        private String resolution;
        /**
         * Boxed Float fields stay null until set, and Gson leaves null fields out of its output by
         * default, so unset screen values are absent from the JSON rather than 0.
         */
        private Float densityDpi;
        private Float screenSize;
        private Float refreshRate;

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setDensityDpi(Float densityDpi) {
            this.densityDpi = densityDpi;
        }

        public void setScreenSize(Float screenSize) {
            this.screenSize = screenSize;
        }

        public void setRefreshRate(Float refreshRate) {
            this.refreshRate = refreshRate;
        }
    }

    public static class BatteryInfo {
        private Integer capacity;
        private Integer level;

        public void setCapacity(Integer capacity) {
            this.capacity = capacity;
        }

        public void setLevel(Integer level) {
            this.level = level;
        }
    }

    /**
     * versionCode and lastUpdateTime are boxed, so each is missing from the JSON until it is set.
     */
    public static class AppInfo {
        private String packageName;
        private String appName;
        private String versionName;
        private Integer versionCode;
        private Long lastUpdateTime;

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setVersionCode(Integer versionCode) {
            this.versionCode = versionCode;
        }

        public void setLastUpdateTime(Long lastUpdateTime) {
            this.lastUpdateTime = lastUpdateTime;
        }
    }

    /**
     * The sections are final and created with the object, so these getters never return null, and
     * each toJson call reflects whatever was set since creation.
     */
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private final CpuInfo cpuInfo = new CpuInfo();
    private final MemoryInfo memoryInfo = new MemoryInfo();
    private final SystemInfo systemInfo = new SystemInfo();
    private final ScreenInfo screenInfo = new ScreenInfo();
    private final BatteryInfo batteryInfo = new BatteryInfo();
    private final AppInfo appInfo = new AppInfo();
    /**
     * Starts as a NetworkInfo with all three fields null, which serializes with no members; unlike
     * the other sections, it can be replaced, even with null.
     */
    private NetworkInfo networkInfo = new NetworkInfo(null, null, null);

    /**
     * Every PlayerData starts with empty sections.
     */
    public static PlayerData create() {
        return new PlayerData();
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public CpuInfo getCpuInfo() {
        return cpuInfo;
    }

    public MemoryInfo getMemoryInfo() {
        return memoryInfo;
    }

    public SystemInfo getSystemInfo() {
        return systemInfo;
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public BatteryInfo getBatteryInfo() {
        return batteryInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public NetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    public void setNetworkInfo(NetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public String toJson() {
        // A new Gson is built for each call; with default settings it walks this object and every
        // section, including NetworkInfo's private fields.
        return new Gson().toJson(this);
    }
}
