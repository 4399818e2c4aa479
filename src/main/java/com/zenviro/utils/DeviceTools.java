/*
 * Device queries: an IMEI and SIM subscriber id read after a runtime permission request, with the
 * Android ID as a fallback identifier, plus the model name, navigation-bar height, screen size and
 * aspect ratio, and external storage state. getUsableDeviceId and getFormatDeviceInfo build on
 * getDeviceInfo and getAndroidId. getFormatDeviceInfo also pads the identifier to 15 characters
 * and fills in defaults.
 */
package com.zenviro.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class DeviceTools {

    private static final String TAG = "DeviceTools";

    /**
     * 获取不为空的设备号，先获取IMEI,获取不到设备号，则获取androidID
     */
    public static String getUsableDeviceId(Context context) {
        // Falls back to the Android ID whenever getDeviceInfo leaves slot 0 empty, which always
        // happens above Android 9.
        String deviceId = getDeviceInfo(context)[0];
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getAndroidId(context);
            Log.e("abc", "deviceId===" + deviceId);
        }
        return deviceId;
    }

    /**
     * 设备IMEI码
     * <p>
     * IMEI码(international mobile equipment identity) 即国际移动设备识别码，
     * 由15位数字组成，与每台手机一一对应。
     */
    public static String getDeviceIMEI(Context context) {
        return getDeviceInfo(context)[0];
    }


    /**
     * Android 9.0及以下，申请读取手机状态权限后获取IMEI和sim卡id
     */
    @SuppressLint("MissingPermission")
    public static String[] getDeviceInfo(Context context) {
        // Slot 0 holds the IMEI and slot 1 the subscriber id. It is an array so the anonymous
        // callback can write into it. The method returns this same array right after the request
        // is issued, and both slots stay "" unless onGranted writes them.
        final String[] deviceId = {"",""};
        // Above Android 9 (P) no permission is requested and both entries stay "".
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) { // 设备号来源IMEI

            XXPermissions.with(context)
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .request(new OnPermissionCallback() {
                        //这个获取手机状态会有一个回调，所以在这个方式内写业务逻辑
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            String imei="";
                            String simId="";
                            //保存手机设备码
                            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            // getImei exists from Android 8.0 (O). Older releases only have
                            // getDeviceId.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                //大于或等于安卓8.0则使用此方法
                                imei = tm.getImei();
                                Log.e("abc", "imei=" + imei);
                            } else {
                                //小于安卓8.0根据getDeviceId获取手机设备码
                                imei = tm.getDeviceId();
                                Log.e("abc", "deviceId=" + imei);
                            }
                            //获取sim卡id,模拟器没有sim卡 所以模拟器的是NUll
                            simId = tm.getSubscriberId();

                            // Null or empty values from TelephonyManager are stored as "", so
                            // callers only need to check for empty.
                            deviceId[0] = TextUtils.isEmpty(imei) ? "" : imei;
                            deviceId[1] = TextUtils.isEmpty(simId) ? "" : simId;

                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            Toast.makeText(context,"你已拒绝文件管理权限，无法使用课程下载功能，如需开启，请前往手机设置界面打开文件管理权限",Toast.LENGTH_SHORT).show();
                        }
                    });

        }
        Log.e("abc", "手机设备码：" + deviceId[0]);
        Log.e("abc", "sim卡id：" + deviceId[1]);
        return deviceId;
    }

    /**
     * @return 获取IMEI和IMSI, 但不足15位会做补0处理
     */
    @SuppressLint("MissingPermission")
    public static String[] getFormatDeviceInfo(Context context){
        // Defaults of fifteen zeros and "0" are returned when neither an identifier nor a SIM id
        // is found.
        String[] formatInfo = {"000000000000000", "0"};
        String []deviceInfo=getDeviceInfo(context);
        String deviceId=deviceInfo[0];
        String simId=deviceInfo[1];
        // An empty IMEI is replaced by the Android ID, which getAndroidId reports as "" rather
        // than null when absent.
        if (TextUtils.isEmpty(deviceId)){
            deviceId=getAndroidId(context);
        }

        if (deviceId != null && deviceId.length() > 0) {
            // Left-pads with zeros to 15 characters: "12345" becomes "000000000012345". Longer
            // values are kept unchanged.
            if (deviceId.length() < 15) {
                String addZero_15 = "";
                int length = 15 - deviceId.length();
                for (int i = 0; i < length; i++) {
                    addZero_15 += "0";
                }
                deviceId = addZero_15 + deviceId;
            }
            formatInfo[0] = deviceId;
        }
        if (simId != null && simId.length() > 0) {
            formatInfo[1] = simId;
        }

        return formatInfo;
    }


    /**
     * 获取手机型号，并进行URLEncoder转码
     * @return
     */
    public static String getDeviceModel(){
        String deviceModel ="";
        try {
            // URL-encodes the model name as UTF-8, so spaces become "+" and other reserved
            // characters become %XX escapes. Returns "" if encoding throws.
            deviceModel = URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return deviceModel;
    }


    /**
     * 获取ANDROID_ID，获取不到时返回空串
     * <p>
     * ANDROID_ID是设备第一次启动时随机生成的64bit的数（十六进制字符串），恢复出厂设置后会改变。
     *
     * @param context
     * @return
     */
    public static String getAndroidId(Context context) {
        @SuppressLint("HardwareIds")
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null is turned into "", so callers only test for empty.
        return TextUtils.isEmpty(androidID) ? "" : androidID;
    }

    /**
     * 获取导航栏高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        // Stays 0 when there is no navigation bar or the system dimension "navigation_bar_height"
        // cannot be found (identifier 0).
        int navigationBarHeight = 0;
        if (hasNavigationBar(context)) {
            Resources rs = context.getResources();
            int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                navigationBarHeight = rs.getDimensionPixelSize(id);
            }
            Log.i(TAG, "存在导航栏  height=" + navigationBarHeight);
        }
        return navigationBarHeight;
    }

    /**
     * 是否显示导航栏
     *
     * @param context
     * @return
     */
    public static boolean hasNavigationBar(Context context) {
        // Reads the framework's own "config_showNavigationBar" boolean resource by name.
        int rs = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        return context.getResources().getBoolean(rs);
    }

    /**
     * 是不是全面屏手机
     *
     * @param context
     * @return
     */
    public static boolean isFullScreenPhone(Context context) {
        Point deviceSize = getDeviceSize(context);
        Log.i(TAG, "手机尺寸：" + deviceSize.x + " +++ " + deviceSize.y);
        // Height divided by width, so the ratio is above 1 only in portrait. For example,
        // 1080x2340 gives about 2.17, which counts as full screen, while 1080x1920 gives about
        // 1.78, which does not.
        float x = (float) deviceSize.y / (float) deviceSize.x;
        if (x >= 1.9) {
            return true;
        }
        return false;
    }

    /**
     * 获取屏幕尺寸
     *
     * @param context
     * @return
     */
    public static Point getDeviceSize(Context context) {
        Point point = new Point();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != windowManager) {
            // From API 17 getRealSize includes system decoration areas such as the navigation bar.
            // The older getSize reports only the usable area. The point stays 0,0 when there is no
            // WindowManager.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                windowManager.getDefaultDisplay().getRealSize(point);
            } else {
                windowManager.getDefaultDisplay().getSize(point);
            }
        }
        return point;
    }

    /**
     * 判断SDCard是否存在
     *
     * @return
     */
    public static boolean isSdcardExisting() {
        final String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. A read-only mount reports a different state and gives false.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
