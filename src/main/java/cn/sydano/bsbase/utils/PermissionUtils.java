/*
 * Checks a set of runtime permissions and asks only for the ones still missing; the answer arrives
 * in the activity's onRequestPermissionsResult under requestCode.
 */
package cn.sydano.bsbase.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限检查。
 */
public class PermissionUtils {

    public interface PermissionTip {
        String getMessage();
    }

    /**
     * 全部已授权返回 true；否则申请缺少的权限并返回 false（之前被拒绝过时先提示 tip 的内容）。
     */
    public static boolean checkPermissions(Activity activity, int requestCode, String title, String message,
                                           PermissionTip tip, String... permissions) {
        List<String> missing = new ArrayList<>();
        boolean refused = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // One missing permission with a rationale flag is enough to show the tip.
                refused |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        // An empty permissions list also returns true.
        if (missing.isEmpty()) {
            return true;
        }
        if (refused && tip != null) {
            ToastUtils.show(tip.getMessage());
        }
        // For example, with camera granted and location not, only location is requested and the
        // method returns false.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
