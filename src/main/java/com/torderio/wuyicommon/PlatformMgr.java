/*
 * Base class for platform SDK bridges. A single static instance is installed with setInstance and
 * fetched with getInstance. The static native callLua is how Java code here sends events to Lua,
 * passing a function name and one string argument. Subclasses override the login, pay, account and
 * lifecycle hooks, which do nothing by default. The default exit path asks for confirmation and
 * then finishes the game activity.
 */
package com.torderio.wuyicommon;

import android.app.AlertDialog;
import android.content.DialogInterface;

public abstract class PlatformMgr {
    protected static PlatformMgr instance;

    public static void setInstance(PlatformMgr inst) 
    {
        // A second registration only prints a warning; the new instance still replaces the old
        // one.
        if (instance != null)
        {
            System.out.println("ERROR:PlatformMgr is Not NULL!!!!");
        }

        instance = inst;
    }

    public static PlatformMgr getInstance() 
    {
        return instance;
    }

    /**
     * The native library supplies the implementations of both methods, and they can be called
     * without an instance.
     */
    public static native String callLua(String funcName, String arg);
    public static native String getSPID();

    public void showCloseDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(CXGameActivity.getInstance());
        builder.setMessage(CXGameActivity.getContext().getResources().getString(R.string.confirmwin_word));
        builder.setTitle(CXGameActivity.getContext().getResources().getString(R.string.confirmwin_title));
        builder.setPositiveButton(CXGameActivity.getContext().getResources().getString(R.string.confirmwin_sure), 
            new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) 
                {
                    dialog.dismiss();
                    // Confirming closes the game activity itself, not just the dialog.
                    CXGameActivity.getInstance().finish();
                }
            });

        builder.setNegativeButton(CXGameActivity.getContext().getResources().getString(R.string.confirmwin_cancel), 
            new DialogInterface.OnClickListener() 
            {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        builder.create().show();
    }

    /**
     * The default exit request goes straight to the confirm dialog above.
     */
    public void onConfirmExit()
    {
        showCloseDialog();
    }

    /**
     * Without an SDK, login succeeds at once, and the given info is passed to Lua's onSDKLoginOk
     * unchanged.
     */
    public void showSDKLogin(String info){
        callLua("onSDKLoginOk",info);
    }

    public void switchAccount(){}

    public void showPayScene(String goodsInfo){}

    public void afterLoginGame(String gsInfo){}

    public void doOtherSDK(String args){}

    public void onResume(){}

    public void onPause(){}

    public void onDestroy(){}
}
