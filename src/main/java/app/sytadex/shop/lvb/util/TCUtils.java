package app.sytadex.shop.lvb.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.sytadex.shop.R;
import app.sytadex.shop.lvb.MLVBLiveRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the live-room screens: server ids from IM ids, the broadcast clock text, the camera
 * and microphone permission check, and the "logged in elsewhere" prompt.
 */
public class TCUtils {
    /** Request code of the permission request made by checkRecordPermission. */
    public static final int REQUEST_CODE_RECORD = 100;

    private TCUtils() {
    }

    /**
     * The server's user id inside an IM id: "user_123" gives "123". An id without "_" is returned
     * as it is, null as "".
     */
    public static String getUserId(String imId) {
        if (imId == null) return "";
        int cut = imId.indexOf('_');
        return cut < 0 ? imId : imId.substring(cut + 1);
    }

    /** Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05". */
    public static String formattedTime(long second) {
        if (second < 0) second = 0;
        return String.format(Locale.US, "%02d:%02d:%02d", second / 3600, second % 3600 / 60, second % 60);
    }

    /**
     * True when the camera and microphone may be used. Otherwise asks for the missing ones
     * (request code 100, answered in the activity's onRequestPermissionsResult) and returns false.
     */
    public static boolean checkRecordPermission(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE_RECORD);
        return false;
    }

    /**
     * Tells the user the account was logged in elsewhere; OK logs the live user out and closes the
     * room screen.
     */
    public static void showKickOut(final Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        new AlertDialog.Builder(activity)
                .setMessage(R.string.offline)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MLVBLiveRoom.sharedInstance(activity).logout();
                        activity.finish();
                    }
                })
                .show();
    }
}
