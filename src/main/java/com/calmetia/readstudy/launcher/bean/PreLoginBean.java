/*
 * Holds the server's current time, the list of hosts and the consent protocols. The two nested
 * classes are static, so they carry no reference to the outer bean and can be serialized or kept
 * on their own. toString nests the list's and the protocol's own toString output.
 */
package com.calmetia.readstudy.launcher.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Answer to /conf/common/prelogin: server time in seconds, the hosts to try and the protocols.
 */
public class PreLoginBean implements Serializable {
    private long curTime;
    /**
     * Kept in the order received, so callers that try hosts go in the server's order. Null until
     * set.
     */
    private List<Cdn> cdns;
    private RegistryProtocol registryProtocol;

    public List<Cdn> getCdns() {
        return cdns;
    }

    public long getCurTime() {
        return curTime;
    }

    public RegistryProtocol getRegistryProtocol() {
        return registryProtocol;
    }

    public void setCdns(List<Cdn> cdns) {
        this.cdns = cdns;
    }

    public void setCurTime(long curTime) {
        this.curTime = curTime;
    }

    public void setRegistryProtocol(RegistryProtocol registryProtocol) {
        this.registryProtocol = registryProtocol;
    }

    @Override
    public String toString() {
        return "PreLoginBean{" +
                "curTime=" + curTime +
                ", cdns=" + cdns +
                ", registryProtocol=" + registryProtocol +
                '}';
    }

    /**
     * An api host (scheme://host) and the file host that goes with it; cached as
     * "cdn_list_RELEASE".
     */
    public static class Cdn implements Serializable {
        /**
         * interfaceUrl and fileUrl belong together within one entry, so switching host means
         * taking both from the same Cdn.
         */
        private String interfaceUrl;
        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public String getInterfaceUrl() {
            return interfaceUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public void setInterfaceUrl(String interfaceUrl) {
            this.interfaceUrl = interfaceUrl;
        }

        @Override
        public String toString() {
            return "Cdn{" +
                    "interfaceUrl='" + interfaceUrl + '\'' +
                    ", fileUrl='" + fileUrl + '\'' +
                    '}';
        }
    }

    /**
     * The consent protocols: version (a higher one asks again) and the urls of the app, privacy and
     * user protocols.
     */
    public static class RegistryProtocol implements Serializable {
        /**
         * A long that stays 0 when the answer lacks it, so a missing version reads as the lowest
         * value a stored one is compared against.
         */
        private long version;
        /**
         * Each url field stays null when the answer lacks it.
         */
        private String appProtocol;
        private String privacyProtocol;
        private String userProtocol;

        public String getAppProtocol() {
            return appProtocol;
        }

        public String getPrivacyProtocol() {
            return privacyProtocol;
        }

        public String getUserProtocol() {
            return userProtocol;
        }

        public long getVersion() {
            return version;
        }

        public void setAppProtocol(String appProtocol) {
            this.appProtocol = appProtocol;
        }

        public void setPrivacyProtocol(String privacyProtocol) {
            this.privacyProtocol = privacyProtocol;
        }

        public void setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
        }

        public void setVersion(long version) {
            this.version = version;
        }

        @Override
        public String toString() {
            return "RegistryProtocol{" +
                    "version=" + version +
                    ", appProtocol='" + appProtocol + '\'' +
                    ", privacyProtocol='" + privacyProtocol + '\'' +
                    ", userProtocol='" + userProtocol + '\'' +
                    '}';
        }
    }
}
