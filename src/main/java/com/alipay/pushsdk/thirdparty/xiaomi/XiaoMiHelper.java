/*
 * Decides whether the device should register for Xiaomi push and supplies what registration needs.
 * initLogger installs, once per process, a MiPush logger that forwards to LogUtil; getAppId and
 * getAppKey read manifest meta-data once and cache it trimmed. isRegisterSupported caches in
 * shouldRegister whether the device has both the Xiaomi manufacturer name and a MIUI version
 * property. checkMiuiProperty reads that property through SystemProperties by reflection on API 26
 * and later, or from build.prop in the system directory on older releases.
 */
package com.alipay.pushsdk.thirdparty.xiaomi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.pushsdk.util.MetaDataReader;
import com.alipay.pushsdk.util.log.LogUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

@TargetApi(4)
public class XiaoMiHelper {
    public static LoggerInterface logger;
    /**
     * Null until the first check with a non-null context; after that it holds the answer for the
     * life of the process.
     */
    public static Boolean shouldRegister = null;
    private static String appId = null;
    private static String appKey = null;

    public static void initLogger(Context context) {
        if (logger == null) {
            synchronized (XiaoMiHelper.class) {
                // The second check inside the lock keeps two threads that both passed the first
                // check from installing two loggers.
                if (logger == null) {
                    logger = new LoggerInterface() {
                        @Override
                        public void setTag(String tag) {
                        }

                        @Override
                        public void log(String content, Throwable t) {
                            // A null throwable adds nothing to the line; otherwise only its
                            // message is appended.
                            LogUtil.d("xiaomilog t " + content + (null != t ? t.getMessage() : ""));
                        }

                        @Override
                        public void log(String content) {
                            LogUtil.d("xiaomilog " + content);
                        }
                    };
                    Logger.setLogger(context, logger);
                }
            }
        }
    }


    public static String getAppId(Context context) throws PackageManager.NameNotFoundException {
        if (appId == null) {
            // Read once and trimmed; later calls return the cached value whatever context they
            // pass.
            appId = MetaDataReader.readString(context, "xiaomi_appid").trim();
        }
        return appId;
    }

    public static String getAppKey(Context context) throws PackageManager.NameNotFoundException {
        if (appKey == null) {
            appKey = MetaDataReader.readString(context, "xiaomi_appkey").trim();
        }

        return appKey;
    }

    public static boolean isRegisterSupported(Context ctx) {
        // A null context answers false without touching the cache.
        if (ctx == null) {
            return false;
        }

        if (shouldRegister != null) {
            LogUtil.d("isShouldRegXiaoM get from mem shouldRegXiaoMi:" + shouldRegister);
        } else {
            try {
                boolean isMiuiDevice = isMiuiDevice();

                if (!isMiuiDevice) {
                    LogUtil.d("isShouldRegXiaoM isMiPhoneAndMIUI is false");
                    shouldRegister = false;
                } else {
                    LogUtil.d("isShouldRegXiaoM isHavePerm true");
                    shouldRegister = true;
                }
            } catch (Exception e) {
                // A failed check is cached as false too, so it is not retried.
                shouldRegister = false;
                LogUtil.printErr(e);
            }
        }
        return shouldRegister;
    }

    public static boolean isMiuiDevice() {
        // Both checks run before the AND, so the MIUI property is read even on devices from other
        // makers.
        boolean isMiPhone = isXiaomiManufacturer();
        boolean isMIUI = checkMiuiProperty();
        return isMiPhone && isMIUI;
    }

    private static boolean isXiaomiManufacturer() {
        String manu = Build.MANUFACTURER;
        // Case-insensitive; a null manufacturer compares as not equal.
        return "Xiaomi".equalsIgnoreCase(manu);
    }

    private static boolean checkMiuiProperty() {
        boolean rtn = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Class<?> systemProp = Class.forName("android.os.SystemProperties");
                Method get = systemProp.getDeclaredMethod("get", String.class);
                // SystemProperties.get is static, so the receiver passed to invoke is ignored; a
                // present, non-empty version name means MIUI.
                String miuiVer = (String) get.invoke(systemProp, "ro.miui.ui.version.name");

                rtn = !TextUtils.isEmpty(miuiVer);
            } catch (ClassNotFoundException e) {
                LogUtil.printErr(e);
            } catch (NoSuchMethodException e) {
                LogUtil.printErr(e);
            } catch (IllegalAccessException e) {
                LogUtil.printErr(e);
            } catch (InvocationTargetException e) {
                LogUtil.printErr(e);
            }
        } else {
            // Before API 26 the properties file is parsed directly, and both the version code and
            // the version name must be non-empty.
            Properties properties = new Properties();
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
                properties.load(fis);
                String miuiVerCode = properties.getProperty("ro.miui.ui.version.code");
                String miuiVerName = properties.getProperty("ro.miui.ui.version.name");
                rtn = !TextUtils.isEmpty(miuiVerCode) && !TextUtils.isEmpty(miuiVerName);
            } catch (Exception e) {
                LogUtil.printErr(e);
            } finally {
                closeQuietly(fis);
            }
        }
        return rtn;
    }

    private static void closeQuietly(Closeable ins) {
        if (ins != null) {
            try {
                ins.close();
            } catch (IOException e) {
                LogUtil.printErr(e);
            }
        }
    }
}
