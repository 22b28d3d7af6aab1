package com.ixridex.tinystudy.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.AccountApi;

/**
 * Runs on the worker looper. The reply keeps the request's what and is always posted to uiHandler.
 * obj holds the result, or the exception, or null for an unknown code.
 */
final class RequestHandler extends Handler {

    public RequestHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Uses the static helper, which belongs to whichever controller was created last.
        AccountApi accountapi = BindOrModifyController.helper.getIxridex().getAccountApi();
        Message message1 = new Message();
        message1.what = message.what;
        Bundle bundle = message.getData();
        String s = bundle.getString("number");
        boolean flag = bundle.getBoolean("isExist");
        boolean flag1 = bundle.getBoolean("isParent");
        try
        {
            switch (message.what)
            {
            case 0:
                message1.obj = accountapi.sendCode(s, flag, flag1);
                break;
            default:
                break;
            }
        }
        catch (Exception exception)
        {
            message1.obj = exception;
        }
        finally
        {
            BindOrModifyController.uiHandler.sendMessage(message1);
        }
    }
}
