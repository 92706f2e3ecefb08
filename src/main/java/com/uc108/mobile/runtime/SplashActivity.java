/*
 * Acts as a short launch step in front of AloneActivity. When the intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity just finishes. Otherwise it posts a delayed message
 * to a static handler. That handler starts AloneActivity with the same extras and then finishes
 * this activity. The handler holds the activity through a WeakReference, so a pending message does
 * not keep the activity reachable.
 */
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SplashActivity extends Activity{
	private Handler mHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // A launch that only brings the existing task forward closes this activity without
	    // scheduling a second start.
	    if((this.getIntent().getFlags()&Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)!=0){
            finish();
        }else{
            mHandler = new MyHandler(this);
            // The start is deferred by 30 ms instead of being done inside onCreate.
            mHandler.sendEmptyMessageDelayed(START_ALONEACTIIVTY, 30);
        }
	}
	
	static class MyHandler extends Handler{
	    WeakReference<SplashActivity> mActivity;  
	    public MyHandler(SplashActivity activity) {  
	        mActivity = new WeakReference<SplashActivity>(activity);  
	    }  
	  
	    @Override  
	    public void handleMessage(Message msg) {  
	        SplashActivity theActivity = mActivity.get();  
	        // The reference is cleared once the activity has been collected, and a late message is
	        // then ignored.
	        if(theActivity==null){  
	            return;  
	        }  
	        switch (msg.what) {  
	        case START_ALONEACTIIVTY:  
	            Intent intent = new Intent(theActivity,AloneActivity.class);
	            // getExtras returns null when the launching intent had none, so extras are copied
	            // only when present.
	            Bundle bundle = theActivity.getIntent().getExtras();
	            if(bundle != null){
	                intent.putExtras(bundle);
	            }
	            theActivity.startActivity(intent);
	            theActivity.finish();
	            break;
	        }
	    }
	}
	private static final int START_ALONEACTIIVTY = 1;
}
