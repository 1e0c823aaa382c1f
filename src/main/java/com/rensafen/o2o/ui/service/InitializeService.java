/*
 * Runs one-time library setup off the main thread. start() sends an intent with the INIT action,
 * and IntentService delivers it to onHandleIntent on a worker thread, which initializes LitePal
 * and then Bugly.
 */
package com.rensafen.o2o.ui.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.tencent.bugly.Bugly;

import org.litepal.LitePalApplication;

/** 
 * 初始化服务
 */
public class InitializeService extends IntentService
{
    public InitializeService() 
    {  
        super("InitializeService");  
    } 

    public static void start(Context context) 
    {  
        Intent intent = new Intent(context, InitializeService.class);  
        intent.setAction("com.rensafen.xmvp.service.action.INIT");  
        context.startService(intent);  
    }

	@Override  
    protected void onHandleIntent(Intent intent) 
    {  
    	if (intent != null) 
    	{
			final String action = intent.getAction();
			// Intents with any other action, or a null intent, are ignored.
			if ("com.rensafen.xmvp.service.action.INIT".equals(action)) 
			{
				initComponents();
			}
		}
	}

	private void initComponents()
	{
		LitePalApplication.initialize(this);
		Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }
}
