/*
 * Runs on the controller's worker thread and performs the verification-code request. The reply
 * copies the request's what and carries either the API result or the caught exception. The finally
 * block posts it to UiHandler in every case, so each request gets a reply.
 */
package com.ixridex.tinystudy.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.AccountApi;

final class RequestHandler extends Handler {

    public RequestHandler(Looper looper)
    {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        // Reads the static helper, so the worker of the most recently built controller supplies
        // the API.
        AccountApi accountApi = BindOrModifyController.helper.getIxridex().getAccountApi();
        Message reply = new Message();
        reply.what = message.what;
        Bundle bundle = message.getData();
        String number = bundle.getString("number");
        boolean exists = bundle.getBoolean("isExist");
        boolean isParent = bundle.getBoolean("isParent");
        try
        {
            switch (message.what)
            {
            case 0:
                reply.obj = accountApi.sendCode(number, exists, isParent);
                break;
            default:
                break;
            }
        }
        catch (Exception exception)
        {
            reply.obj = exception;
        }
        finally
        {
            BindOrModifyController.uiHandler.sendMessage(reply);
        }
    }
}
