/*
 * Downloads an APK when started and, once the system download manager reports a finished download,
 * opens the saved file in the package installer. onStartCommand registers the completion receiver
 * before it hands the link and version code to ApkDownloader, so the broadcast cannot arrive
 * before anyone listens for it. The receiver then unregisters itself and stops the service, so
 * each receiver serves one download.
 */
package com.rensafen.o2o.ui.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.rensafen.o2o.common.util.ApkDownloader;
import com.rensafen.o2o.common.util.ResourceUtils;

/** 
 * 更新服务
 */
public class CheckUpdateService extends Service
{
	private String TAG = "xxx";
	
    @Override  
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
    }
  
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
  
		IntentFilter intentFilter = new IntentFilter(  
				DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		registerReceiver(downloadReceiver, intentFilter);  
		String strPkgUrlLink = "http://119.84.68.143/dd.myapp.com/16891/D2ABD23D2E3FAAC62E9490F105459DFA.apk?mkey=5771f999323f6642&f=e487&c=0&fsname=com.baidu.robot_1.10.0.0_17.apk&p=.apk";  
		String strPkgVersionCode = "ffffdd";
		ApkDownloader.downloadApk(ResourceUtils.getContext(), strPkgUrlLink, strPkgVersionCode);
		return super.onStartCommand(intent, flags, startId); 
    }  
  
    @Override  
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        return null;
    }
      
    @Override  
    public boolean onUnbind(Intent intent) {
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }
  
    @Override  
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");    
    }

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
			// A broadcast without the id extra yields -1. The query then matches no row, fileUri
			// stays empty and nothing is installed.
			long downId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();  
            query.setFilterById(downId);  
            DownloadManager dm = (DownloadManager) context  
                    .getSystemService(Context.DOWNLOAD_SERVICE);  
            Cursor c = dm.query(query);
			String fileUri = "";
			// Only the first row is read, since filtering by a single id gives at most one.
			// COLUMN_LOCAL_URI can be null; the check below turns that into an empty string so the
			// length test works.
			if (c.moveToFirst()) {
				String name = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			}
			c.close();
			if (fileUri == null) {
				fileUri = "";
			}
			Intent install = new Intent(Intent.ACTION_VIEW);  	
			// The receiver's context is not an activity, so starting an activity from it needs a
			// new task.
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  	
			install.setDataAndType(Uri.parse(fileUri), 
				"application/vnd.android.package-archive");  
			if (fileUri.length() > 0) {
				context.startActivity(install);
			}
			// This runs whether or not an install was started, so an empty or failed download also
			// ends the service.
			unregisterReceiver(this);
			stopSelf();
        }  
    };
}
