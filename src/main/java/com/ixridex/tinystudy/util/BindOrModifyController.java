/*
 * Drives a form that checks a phone number or email address, requests a verification code for it
 * and runs a 60-second resend countdown on the send button. The mode picks the number field's
 * check and input type. Focus listeners and submit call the validate methods, which mark a bad
 * field with error text and a false Boolean tag. A click that passes submit(false) posts a message
 * to RequestHandler on a worker thread, and the reply reaches UiHandler on the thread that built
 * the controller. The worker thread and both handlers live in static fields, so a new controller
 * replaces those of any earlier one, and reset stops the worker.
 */
package com.ixridex.tinystudy.util;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ixridex.tinystudy.GSActivity;
import com.ixridex.tinystudy.R;
import com.ixridex.tinystudy.view.EditTextValidator;
import com.ixridex.tinystudy.view.GSEditText;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public final class BindOrModifyController
    implements android.view.View.OnClickListener
{

    /**
     * Worker thread whose Ixridex object RequestHandler uses for the account API; reset quits it.
     */
    static WorkerThread helper;
    private static RequestHandler requestHandler;
    /**
     * Static so RequestHandler and CountdownTask can post to it without holding a controller.
     */
    static UiHandler uiHandler;
    private EditTextValidator codeFocusListener;
    private EditTextValidator emailFocusListener;
    private boolean exists;
    private GSEditText codeInput;
    private EditTextValidator phoneFocusListener;
    private GSEditText numberInput;
    private int mode;
    /**
     * Value returned by the last successful sendCode call; getSentCode turns a null or empty value
     * into an empty string.
     */
    private String sentCode;
    private TextView nameLabel;
    Button sendCodeButton;
    GSActivity activity;
    Timer countdownTimer;
    TimerTask countdownTask;
    /**
     * Seconds counted by CountdownTask since the last code was sent; UiHandler shows 60 minus this
     * value and sets it back to zero at 60.
     */
    int elapsedSeconds;

    /**
     * Mode 2 uses the email field, and modes 1 and 4 use the phone field; mode 4 also sends
     * isParent. exists is sent as isExist.
     */
    public BindOrModifyController(GSActivity activity, int mode, boolean exists)
    {
        this.activity = activity;
        this.mode = mode;
        this.exists = exists;
        View view = activity.findViewById(R.id.bom_layout);
        nameLabel = (TextView)view.findViewById(R.id.bom_name);
        numberInput = (GSEditText)view.findViewById(R.id.bom_number);
        codeInput = (GSEditText)view.findViewById(R.id.bom_authcode);
        sendCodeButton = (Button)view.findViewById(R.id.bom_btn);
        sendCodeButton.setOnClickListener(this);
        setupFields();
        helper = new WorkerThread(activity.getIxridex(), "BindOrModifyHelper");
        requestHandler = new RequestHandler(helper.getLooper());
        // Handler() binds to the looper of the calling thread, so replies are handled on the
        // thread that constructs the controller.
        uiHandler = new UiHandler(this);
    }

    /**
     * Each listener is built once per controller and then reused, so switching modes only swaps
     * which listener the number field holds; the code field's listener is attached only the first
     * time.
     */
    private void setupFields()
    {
        switch (mode)
        {
        // Other modes leave the number field's label, input type and listener untouched.
        default:
            break;

        case 2:
            nameLabel.setText("*\u90AE\u7BB1\uFF1A");
            if(emailFocusListener == null)
                emailFocusListener = new EmailFocusListener(this, numberInput);
            numberInput.setInputType(InputType.TYPE_CLASS_TEXT);
            // The field holds one focus listener, so this replaces whichever one an earlier mode
            // left.
            numberInput.setOnFocusChangeListener(null);
            numberInput.setOnFocusChangeListener(emailFocusListener);
            break;

        case 1:
        case 4:
            nameLabel.setText("*\u624B\u673A\u53F7\uFF1A");
            if(phoneFocusListener == null)
            {
                phoneFocusListener = new PhoneFocusListener(this, numberInput, "", 4);
            }
            numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
            numberInput.setOnFocusChangeListener(null);
            numberInput.setOnFocusChangeListener(phoneFocusListener);
            break;
        }
        if(codeFocusListener == null)
        {
            codeFocusListener = new CodeFocusListener(this, codeInput, "", 4);
            codeInput.setOnFocusChangeListener(codeFocusListener);
        }
    }

    /**
     * Only flags failure: an empty code gets an error and a false tag, while a non-empty code
     * leaves the tag as it was.
     */
    final void validateCode()
    {
        String code = codeInput.getText().toString().trim();
        if(TextUtils.isEmpty(code))
        {
            codeInput.setError("\u683C\u5F0F\u4E0D\u6B63\u786E");
            codeInput.setTag(Boolean.valueOf(false));
        }
    }

    final void validateEmail()
    {
        String email = numberInput.getText().toString().trim();
        if(TextUtils.isEmpty(email) || !Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(email).matches())
        {
            numberInput.setError("\u683C\u5F0F\u4E0D\u6B63\u786E");
            numberInput.setTag(Boolean.valueOf(false));
        }
    }

    final void validatePhone()
    {
        String phone = numberInput.getText().toString().trim();
        // Accepts exactly 11 digits that start with 1 followed by a digit from 3 to 9: 13812345678
        // passes, while 12812345678 and 1381234567 fail.
        if(TextUtils.isEmpty(phone) || !Pattern.compile("1[3-9][0-9]{9}").matcher(phone).matches())
        {
            numberInput.setError("\u683C\u5F0F\u4E0D\u6B63\u786E");
            numberInput.setTag(Boolean.valueOf(false));
        }
    }

    public final String getCode()
    {
        return codeInput.getText().toString().trim();
    }

    public final String getNumber()
    {
        return numberInput.getText().toString().trim();
    }

    public final String getSentCode()
    {
        if(TextUtils.isEmpty(sentCode))
            return "";
        else
            return sentCode;
    }

    /**
     * Only the send button is handled. Only the number is checked here, then the trimmed number,
     * the exists flag and whether the mode is 4 go to the worker as request 0.
     */
    @Override
    public final void onClick(View view)
    {
        switch(view.getId())
        {
        default:
            break;

        case R.id.bom_btn:
            if(submit(false))
            {
                // Loading stays visible until UiHandler gets the reply and calls hideLoading.
                activity.showLoading();
                Message message = requestHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("number", getNumber());
                bundle.putBoolean("isExist", exists);
                bundle.putBoolean("isParent", mode == 4);
                message.setData(bundle);
                message.what = 0;
                requestHandler.sendMessage(message);
            }
            break;
        }
    }

    /**
     * Cancels the pending countdown task and its timer, and zeroes the counter so a later
     * countdown starts again from 60. It also quits the shared worker thread.
     */
    public final void reset()
    {
        if(countdownTask != null)
        {
            countdownTask.cancel();
            countdownTask = null;
        }
        if(countdownTimer != null)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        elapsedSeconds = 0;
        if(helper != null)
            helper.quit();
    }

    /**
     * Clears both fields and their errors and focuses the number field, then setupFields
     * reconfigures that field for the new mode.
     */
    public final void setMode(int mode)
    {
        this.mode = mode;
        numberInput.setText("");
        numberInput.setError(null);
        numberInput.requestFocus();
        codeInput.setText("");
        codeInput.setError(null);
        setupFields();
    }

    public final void setSentCode(String code)
    {
        sentCode = code;
    }

    /**
     * Reads the Boolean tags on the fields; the controller's own checks only ever set them to
     * false. A mode other than 1, 2 or 4 runs no number check. checkCode true also requires a
     * valid code.
     */
    public final boolean submit(boolean checkCode)
    {
        // For each mode, the listener's validate runs first and the controller's format check
        // second; the tag read afterwards decides the outcome.
        switch (mode)
        {
        default:
            break;

        case 2:
            emailFocusListener.validate();
            validateEmail();
            break;

        case 1:
        case 4:
            phoneFocusListener.validate();
            validatePhone();
            break;
        }
        if(!((Boolean)numberInput.getTag()).booleanValue())
        {
            // On failure, focus moves to the bad field so its error text shows.
            numberInput.requestFocus();
            return false;
        }
        if(checkCode)
        {
            codeFocusListener.validate();
            validateCode();
            if(!((Boolean)codeInput.getTag()).booleanValue())
            {
                codeInput.requestFocus();
                return false;
            }
        }
        return true;
    }

}
