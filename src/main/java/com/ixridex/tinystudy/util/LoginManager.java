/*
 * Runs a login on a background worker and routes the result through LoginNavigator. login records
 * the calling activity, shows loading, and posts a LOGIN message with the credentials to
 * loginHandler, which runs on the Looper from worker.getLooper(). The worker replies to
 * resultHandler, which was created without a Looper and so runs on the thread that first called
 * getInstance.
 */
package com.ixridex.tinystudy.util;

import android.os.Bundle;
import android.os.Message;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.Ixridex;

/**
 * 登录管理类
 */
public class LoginManager extends LoginNavigator {
    // 实例
    private static LoginManager instance;
    private static final String logTag = LoginManager.class.getSimpleName();
    
    // Message Handler
    private LoginWorkerHandler loginHandler;
    LoginResultHandler resultHandler;
    
    // 后台线程
    WorkerThread worker;

    /**
     * 私有构造函数
     * 
     * @param ixridex
     *            应用
     */
    private LoginManager(Ixridex ixridex) {
        worker = new WorkerThread(ixridex, logTag);
        loginHandler = new LoginWorkerHandler(this, worker.getLooper());
        resultHandler = new LoginResultHandler(this);
    }

    /**
     * 获取单例
     * 
     * @param ixridex
     *            应用
     * @return 登录管理类
     */
    public static LoginManager getInstance(Ixridex ixridex) {
        // One instance per process, so activity holds whichever activity called login last.
        if (instance == null) {
            instance = new LoginManager(ixridex);
        }
        return instance;
    }

    /**
     * 执行登录操作
     * 
     * @param activity
     *            来源
     * @param loginName
     *            登录名
     * @param password
     *            密码
     */
    public final void login(GSActivity activity, String loginName, String password) {
        activity.showLoading();
        // Must be set before sending, because the result handler calls hideLoading and does its
        // navigation on this activity.
        this.activity = activity;
        Message msg = loginHandler.obtainMessage();
        msg.what = LoginWorkerHandler.LOGIN;
        Bundle bundle = new Bundle();
        bundle.putString("loginName", loginName);
        bundle.putString("password", password);
        msg.setData(bundle);
        loginHandler.sendMessage(msg);
    }
}
