/*
 * Reports whether the activity's display has a screen cutout. On API 28 and later it reads the
 * cutout from the decor view's root window insets. Below API 28 it compares Build.MANUFACTURER,
 * ignoring case, against five vendor names and hands off to a matching helper that probes a vendor
 * class, system property, feature flag or static field. An empty or unmatched manufacturer gives
 * false, and so does any failure in these paths.
 */
package com.belbeno.cookingcenter.free;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class SDK_MyUtils {

    /**
     * The activity's decor view must be attached to a window, because the API 28 path reads its
     * root insets. Any exception raised there, such as one from null insets, is logged and the
     * method falls through to false.
     */
    public static boolean  hasNotchInScreen(Activity activity){
        boolean  isNotch = false;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //>=android9.0=28
                WindowInsets windowInsets=  activity.getWindow().getDecorView().getRootWindowInsets();
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                return displayCutout != null;
            } else { //android  9.0以下
                String hwManufacturer = Build.MANUFACTURER;//获取厂商信息
                // A null or empty manufacturer string cannot match any vendor name, so false is
                // returned at once.
                if (TextUtils.isEmpty(hwManufacturer)) return false;
                if (hwManufacturer.equalsIgnoreCase("HUAWEI")) {//华为
                    return hasNotchHw(activity);
                } else if (hwManufacturer.equalsIgnoreCase("xiaomi")) { //小米
                    return hasNotchXiaoMi(activity);
                } else if (hwManufacturer.equalsIgnoreCase("oppo")) { //Oppo
                    return hasNotchOPPO(activity);
                } else if (hwManufacturer.equalsIgnoreCase("vivo")) { //VIVO
                    return hasNotchVIVO(activity);
                } else if (hwManufacturer.equalsIgnoreCase("meizu")) { //Meizu
                    return hasNotchMeizu(activity);
                }
            }
        }catch (Exception e){
            Log.e("Cooking_Center","获得设备刘海屏失败===> msg"+e.getMessage());
        }

        return isNotch;
    }
    /**
     * Calls a static feature query on a vendor class by reflection, passing an integer argument.
     * Where the class or method does not exist, the exception is printed and false is returned.
     */
    private static boolean hasNotchVIVO(Activity activity) {
        boolean result = false;
        try {
            Class cl = Class.forName("android.util.FtFeature");
            result = (boolean) cl.getMethod("isFeatureSupport", int.class).invoke(cl, 32);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Needs no reflection and asks the package manager whether the system declares this feature
     * name. It has no try block, so an exception here reaches the caller's catch.
     */
    private static boolean hasNotchOPPO(Activity activity) {
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    private static boolean hasNotchXiaoMi(Activity activity) {
        boolean   isNotchXm = false;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method getInt = SystemProperties.getMethod("getInt", String.class, int.class);
            // The property is read with a default of 0, so a missing property means no notch. Only
            // the exact value 1 counts as a notch.
            int notchSetting = (int) getInt.invoke(SystemProperties, "ro.miui.notch", 0);
            isNotchXm =  notchSetting == 1;
            return  isNotchXm;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return  isNotchXm;
    }

    private static boolean hasNotchHw(Activity activity) {
        boolean   isNotchHw = false;
        try {
            // The class is loaded through the activity's class loader. If the class or its static
            // no-argument method is missing, the empty catch leaves the result false.
            Class HwNotchSizeUtil = activity.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            isNotchHw = (boolean) get.invoke(HwNotchSizeUtil);
            return  isNotchHw;
        } catch (Exception e) {
        }
        return  isNotchHw;
    }

    private static boolean hasNotchMeizu(Activity activity) {
        boolean   isNotchMeizu = false;
        try {
            Class FlymeFeature = Class.forName("flyme.config.FlymeFeature");
            Field field = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // Passing null to field.get reads a static boolean. A missing class or field leaves
            // the result false.
            isNotchMeizu = (boolean) field.get(null);
            return  isNotchMeizu;
        } catch (Exception e) {
        }
        return  isNotchMeizu;
    }
}
