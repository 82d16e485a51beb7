/*
 * Configures app-wide SmartRefreshLayout defaults, then on launch starts JPush, opens the database
 * session and installs the crash handler, in that order. The database step also clears the line
 * and search-history tables once, guarded by a stored boolean flag.
 */
package com.fenvolin.xiaomabus.commonres.app;

import cn.jpush.android.api.JPushInterface;

import com.fenvolin.xiaomabus.architecture.app.App;
import com.fenvolin.xiaomabus.commonres.db.bean.DaoSession;
import com.fenvolin.xiaomabus.commonres.db.manager.DaoProvider;
import com.fenvolin.xiaomabus.commonres.debug.CrashHandler;
import com.fenvolin.xiaomabus.commonres.util.SpHelper;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class CommonApplication extends App {

    static {
        //全局设置默认的刷新头
        SmartRefreshLayout.setDefaultRefreshHeaderCreater((context, layout) -> {
            layout.setEnableHeaderTranslationContent(false);
            layout.setReboundDuration(0);
            return new MaterialHeader(context).setShowBezierWave(false);
        });

        //全局设置默认的加载尾
        SmartRefreshLayout.setDefaultRefreshFooterCreater((context, layout) -> {
            // Assigns a static field shared by all ClassicsFooter instances, so the no-more-data
            // text changes for every footer; it is reassigned each time a footer is built.
            ClassicsFooter.REFRESH_FOOTER_NOTHING = "没有更多数据啦~";
            return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
        });

    }

    private static String firstTimeFlagKey = "converter_interface_first_time";

    //用于封装数据库的帮助类
    public DaoSession daoSession;


    @Override
    public void onCreate() {
        super.onCreate();
        //进行各种初始化做相关的操作

        initJPush();

        initDatabase();

        // Installed after the JPush and database steps, so an exception thrown in those two steps
        // is not handled by CrashHandler.
        initCrashHandler();

    }

    private void initCrashHandler() {
        CrashHandler.getInstance().init(this);
    }

    public void initDatabase() {
        //创建数据库对象,做一些配置
        daoSession = DaoProvider.createDaoSession(getAppContext());

        boolean firstFlag = SpHelper.getInstance().getBoolean("CONVERTER_INTERFACE_FIRST_TIME");
        // Runs only while the stored flag reads false: the three tables are emptied and the flag
        // is set true, so later launches skip the wipe.
        if (!firstFlag) {
            DaoProvider.getDaoSession().getLineDao().deleteAll();
            DaoProvider.getDaoSession().getSearchStopLineBeanDao().deleteAll();
            DaoProvider.getDaoSession().getSearchPointHistoryDao().deleteAll();
            SpHelper.getInstance().putBoolean("CONVERTER_INTERFACE_FIRST_TIME", true);
        }
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    private void initJPush() {
        JPushInterface.setDebugMode(false);    // 关闭调试日志
        JPushInterface.init(this);            // 初始化 JPush
        if (JPushInterface.isPushStopped(this)) { //判断推送是否已停止
            JPushInterface.resumePush(this);       // 恢复推送
        }
    }

}
