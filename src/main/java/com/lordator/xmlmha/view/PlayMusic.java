/*
 * A started service that plays one raw audio resource. The player is built in onCreate, started on
 * each start request and stopped when the service is destroyed.
 */
package com.lordator.xmlmha.view;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.util.Log;

import com.lordator.xmlmha.R;

public class PlayMusic extends Service {  
    private MediaPlayer mediaPlayer;  
  
     @Override  
    public IBinder onBind(Intent intent) {  
        // Returning null means clients cannot bind, so the service runs only through startService.
        return null;  
     }  
  
    @Override  
    public void onCreate() {  
                  mediaPlayer = MediaPlayer.create(this, R.raw.tx);  
        super.onCreate();  
     }  
  
    @Override  
    public int onStartCommand(Intent intent, int i, int j) {  
        mediaPlayer.start();// 播放音频  
        Log.i("onStartCommand", "onStartCommand");  
         // 1 is Service.START_STICKY, so the system may recreate the service after killing it.
         return 1;  
     }  
 
    @Override  
    public void onDestroy() {   
        mediaPlayer.stop();// 停止音频  
               super.onDestroy();  
     }  
}
