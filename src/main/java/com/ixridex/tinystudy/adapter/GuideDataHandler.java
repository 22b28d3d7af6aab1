/*
 * Runs on a worker looper. For request code 0 it fetches notification counts from MessageApi, and
 * it replies to the adapter's uiHandler with the request code in arg1.
 */
package com.ixridex.tinystudy.adapter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixridex.tinystudy.api.MessageApi;

final class GuideDataHandler extends Handler {
  final MessageGuideAdapter adapter;

  public GuideDataHandler(MessageGuideAdapter adapter, Looper looper) {
    super(looper);
    this.adapter = adapter;
  }

  @Override
  public final void handleMessage(Message paramMessage) {
    super.handleMessage(paramMessage);
    Message localMessage = new Message();
    localMessage.arg1 = paramMessage.what;
    localMessage.what = 0;
    MessageApi messageApi = this.adapter.worker.getIxridex().getMessageApi();
    try {
      switch (paramMessage.what) {
      case 0:
        localMessage.obj = messageApi.getNotifyCount();
        break;
      default:
        break;
      }
      // Reached only when nothing threw, so what 1 means success; an unknown code succeeds with a
      // null obj.
      localMessage.what = 1;
    } catch (Exception localException) {
      // what stays 0, and the exception goes to the UI side in obj.
      localMessage.obj = localException;
    }

    this.adapter.uiHandler.sendMessage(localMessage);
  }
}
