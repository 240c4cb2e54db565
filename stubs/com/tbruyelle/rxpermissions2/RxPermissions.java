// Stand-in for RxPermissions 0.10.2 (com.github.tbruyelle:rxpermissions, not served on Maven Central): only the
// members this project calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/** Asks for runtime permissions through a headless fragment of the activity. */
public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * On subscription (on the main thread), emits true once when every permission is granted, at once if they
     * already are, else after the system prompt for the missing ones; emits false when any is denied.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            permissionsFragment().request(missing.toArray(new String[0]), granted -> {
                emitter.onNext(granted);
                emitter.onComplete();
            });
        });
    }

    private PermissionsFragment permissionsFragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    interface ResultCallback {
        void onResult(boolean allGranted);
    }

    /** Holds the open requests by request code and answers each when its result arrives. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<ResultCallback> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        void request(String[] permissions, ResultCallback callback) {
            int requestCode = nextRequestCode;
            // Unlike the real fragment, which sends every request with the one code 42, each
            // request here takes the next code from 1 to 255 and then wraps (255 % 255 + 1 is 1),
            // so open requests are told apart.
            nextRequestCode = nextRequestCode % 0xFF + 1;
            pending.put(requestCode, callback);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ResultCallback callback = pending.get(requestCode);
            pending.remove(requestCode);
            if (callback == null) return;
            // An interrupted request comes back with no results and counts as denied.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            callback.onResult(allGranted);
        }
    }
}
