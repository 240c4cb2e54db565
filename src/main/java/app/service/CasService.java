/*
 * Holds the app's data listener for one cloud phone session and declares the abstract callbacks
 * through which that session's state changes are reported; every callback may throw
 * RemoteException.
 */
package app.service;

import android.os.RemoteException;

import com.huawei.cloudphone.api.CloudAppDataListener;

/**
 * The cloud phone service of one session: holds the app's data listener and hands the session's
 * state changes to its CasStateListener.
 */
public class CasService {
    public CloudAppDataListener cloudAppDataListener;

    /**
     * Receives the session's state changes; owner is the service it reports to.
     */
    public abstract static class CasStateListener {
        /**
         * Public and not set here, so whoever creates the listener must assign it.
         */
        public CasService owner;

        public abstract void onBitrateChanged(int bitrateKbps) throws RemoteException;

        public abstract void onCmdReceived(int cmd, String dataInfo) throws RemoteException;

        public abstract void onRotationDirectionChange(int flags) throws RemoteException;

        public abstract void onVirtualDevDataRecv(byte[] data) throws RemoteException;

        public abstract void onImeMsgRecv(byte[] data) throws RemoteException;
    }
}
