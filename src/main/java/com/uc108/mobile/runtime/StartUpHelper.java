/*
 * Coordinates startup for an AppActivity through a lazily created singleton. init binds the
 * activity and loads AppConfig.json from assets, and it must run before the instance methods,
 * which all read mActivity. showBranding plays the branding video dialog or a fullscreen default
 * layout. libCheck makes sure the native library is available: it reuses an extracted copy whose
 * MD5 matches the manifest meta-data, or extracts a .7z pack on a worker thread and checks the
 * result back on the UI thread. Log events are buffered in a static list until logUpload sends
 * them or logFail saves them.
 */
package com.uc108.mobile.runtime;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;
import android.widget.VideoView;

import com.hu.andun7z.AndUn7z;
import com.uc108.mobile.libmcruntimebase.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.plugin.TcyLogSDKWrapper;
import org.json.JSONException;
import org.json.JSONObject;

import tcy.log.sdk.EventHandle;
import tcy.log.sdk.model.beans.InitInfo;
import tcy.log.sdk.model.enums.LogTypes;
import tcy.log.sdk.model.events.CustomEvent;

public class StartUpHelper {
	public static final String DEFAULT_MP4 = "branding.mp4";
	public static final String PORTRAIT_MP4 = "branding_portrait.mp4";
	public static final String KEY_BRANDING = "BrandingMP4";
	private static final String KEY_LIBFILE = "libFile";
	private static final String KEY_LIBDIR = "libDir";
	private static final String TAG = "StartUpHelper";
	private static final String UPDATE_DIR = "/Update/res/";
	private static final String LIB_DIR = "/Update/lib/";
	
	/**
	 * Created by getInstance on first use and set back to null by removeInstance, so the next
	 * getInstance builds a fresh helper.
	 */
	private static StartUpHelper startUpHelper = null;
	/**
	 * Buffer filled by log. logUpload sets it to null, after which log silently drops events until
	 * launchCheck creates a new list.
	 */
	private static ArrayList<LogEvent> logs = new ArrayList<LogEvent>();
	
	/**
	 * Holds the parsed AppConfig.json from init; assetsConfig leaves it null when the asset cannot
	 * be read or parsed.
	 */
	public static JSONObject AppConfig;
	
	public static StartUpHelper getInstance() {
		if (startUpHelper == null) {
            startUpHelper = new StartUpHelper();
        }
        return startUpHelper;
	}
	
	/**
	 * Returns the "abbr" entry, or an empty string when the key is absent and getString throws
	 * JSONException.
	 */
	public static String getAppCode(){
	    String code = "";
	    try {
	        code = StartUpHelper.AppConfig.getString("abbr");
        } catch (JSONException e) {
            e.printStackTrace();
        }
	    return code;
	}
	
	public static String launchCheck(int launch){
	    String launchType = "@Alone";
	    if(launch == 2){
	        launchType = "@Platform";
	    }
	    
	    if(logs == null){
	        logs = new ArrayList<StartUpHelper.LogEvent>();
	    }
	    return launchType;
	}
	
	public static void log(String strLogid, String strContent) {
		log(strLogid, strContent, LogTypes.Info);
	}
	
    public static void log(String strLogid, String strContent, LogTypes logType) {
    	if(logs != null){
            LogEvent logEvent = new LogEvent(strLogid, strContent, logType);
            logs.add(logEvent);
        }
    }
    
    /**
     * Each event's duration argument is its creation time in epoch milliseconds, not an elapsed
     * time. Clearing the buffer afterwards turns later log calls into no-ops.
     */
    public static void logUpload(){
    	for(final LogEvent log:logs){
            final Date date = log.date;
    	    Hashtable<String, String> params = new Hashtable<String, String>(){{
                put("object", log.id);
                put("event", log.content);
                put("date", date.toString());
            }};
            long duration = date.getTime();
            TcyLogSDKWrapper.customEvent(log.content, duration, params);
         }
         logs = null;
    }
	
	/**
	 * Records the error first so it is included, initialises the event SDK with the app code, then
	 * saves every buffered event as a custom log. Unlike logUpload, this leaves the buffer in
	 * place.
	 */
	public static void logFail(Activity context,String strContent){
		log(TAG, strContent, LogTypes.Error);
		final String code = getAppCode();
		EventHandle.init(context, new InitInfo(){{setAppcode(code);}});
		for(final LogEvent log:logs){
			final Date date = log.date;
			final HashMap<String,String> params = new HashMap<String,String>(){{put("object",log.id);put("event",log.content);put("date",date.toString());}};
			long duration = date.getTime();
			CustomEvent customEvent = new CustomEvent();
			customEvent.setAppcode(code);
			customEvent.setEvent(log.content);
			customEvent.setDuration(duration);
			customEvent.setMap(params);
			EventHandle.saveCustomLog(customEvent);
		}
	}
	
	/**
	 * Dismisses any dialog and drops the activity reference before the singleton is released.
	 */
	public static void removeInstance() {
		Log.d(TAG,"startUpHelper.clean() ==>time."+(new Date().getTime()));
        startUpHelper.clean();
        startUpHelper = null;
	}
	
	/**
	 * mkdir creates only the last directory level and its result is unchecked; the path, which
	 * ends with a slash, is returned either way.
	 */
	public static String getUpdateDirectory(Activity activity){
		String update = activity.getFilesDir().getAbsolutePath()+UPDATE_DIR;
		File directory = new File(update);
		if(!directory.exists()){
			directory.mkdir();
		}
		return update;
	}
	
	private void ready(boolean set){
		mReady = set;
	}
	
	private boolean ready(){
		return mReady;
	}
	
	private void clean(){
		dismissBranding();
		mActivity = null;
	}
	
	private void dismissBranding(){
		if(mDialog!=null){
			mDialog.dismiss();
			mDialog = null;
			Log.d(TAG,"mDialog.dismiss()");
		}
	}
	
	/**
	 * The empty onBackPressed keeps the back key from closing this placeholder dialog.
	 */
	private void showDefault() {
		Log.d(TAG,"showDefault()");
        Dialog dialog = new Dialog(mActivity,R.style.Fullscreen) {
            @Override
            public void onBackPressed() { 
            }
        };
        dialog.setContentView(R.layout.activity_main);
        mDialog = dialog;
        mDialog.show();
    }


	/**
	 * Both the manifest flag android.app.branding_supported and an available video are required.
	 */
	public boolean isBrandingSupported(){
		boolean supported = mActivity.getMetaData().getBoolean("android.app.branding_supported");
		return supported && isBrandingVideoExist();
	}
	
	// update/res/ first, then the bundled raw resource
	private boolean isBrandingVideoExist() {
		// The raw lookup strips the extension, so "branding_portrait.mp4" is looked up as raw
		// "branding_portrait"; getIdentifier returns 0 when absent. On success the filename is
		// stored in the KEY_BRANDING extra, which showBranding removes once the dialog is shown.
		Activity activity = mActivity;
		String filename = getFilename(isBrandingLandscape());
		boolean exist = new File(getUpdateDirectory(activity),filename).exists();
		if(!exist){
			String pureName = filename.split("\\.")[0];
			exist = activity.getResources().getIdentifier(pureName, "raw", activity.getPackageName())>0;
		}
		exist = exist && BrandingDialog.exist();
		if(exist){
			activity.getIntent().putExtra(KEY_BRANDING,filename);
		}
		return exist;
	}
	
	/**
	 * Reads init_cfg.isLandscape from assets config.json. Any exception, including the
	 * NullPointerException raised when assetsConfig returns null, falls back to portrait.
	 */
	private boolean isBrandingLandscape(){
		boolean landscape = false;
		try {
			landscape = assetsConfig(mActivity, "config.json").getJSONObject("init_cfg").getBoolean("isLandscape");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return landscape;
	}
	
	private String getFilename(boolean landscape){
		return landscape ? DEFAULT_MP4 : PORTRAIT_MP4;
	}

	/**
	 * Must run before showBranding or libCheck.
	 */
	public void init(AppActivity activity) {
		mActivity = activity;
		AppConfig = assetsConfig(activity, "AppConfig.json");
	}
	
	/**
	 * With no usable video, the default layout is shown and the ready flag is set, so the first
	 * onBradingCompletion call proceeds straight to next.
	 */
	public void showBranding(IBranding next) {
		mBranding = next;
		if(isBrandingSupported()){
			showBranding();
		}else{
			showDefault();
			ready(true);
		}
	}
	
	private void showBranding(){
		// Start time for the elapsed figure; for example, completion 2500 ms later logs
		// "Branding.consume 2.5 s".
		final long time = new Date().getTime();
		mDialog = BrandingDialog.newBrandingDialog(mActivity, new IBrandingShow(){
			@Override
			public void onMediaPrepared(VideoView videoView) {
				Log.d(TAG,"showBranding()#onMediaPrepared ==>time."+(new Date().getTime()));
			}

			@Override
			public void onBradingError(VideoView videoView) {
				// On a playback error the video dialog is replaced by the default layout, unless
				// the flag is already set, and then the normal completion path runs.
				StartUpHelper.log(TAG,"onBrandingError",LogTypes.Warn);
				dismissBranding();
				if(!ready()){
					showDefault();
				}
				onBradingCompletion(videoView);
			}

			@Override
			public void onBradingCompletion(VideoView videoView) {
				long now = new Date().getTime();
				Log.d(TAG,"showBranding()#onBradingCompletion ==>time."+(now));
				double diff = ((now-time)/1000.0);
				StartUpHelper.log(TAG,"Branding.consume "+diff+" s");
				StartUpHelper.this.onBradingCompletion();
			}
		});
		mDialog.show();
		mActivity.getIntent().removeExtra(KEY_BRANDING);
	}
	
	/**
	 * mBranding.onCompletion is called only from here, and only when mReady was already true on
	 * entry. When the video plays, its completion merely sets the flag, so a second call is needed
	 * before next runs.
	 */
	public void onBradingCompletion(){
		if(ready()){
			mBranding.onCompletion();
		}
		ready(true);
	}
	
	/**
	 * The library name comes from meta-data lib_name: "game" gives "libgame.so" and the pack
	 * "libgame.7z". The check passes at once when the .so is in the app's lib directory or when
	 * launch is 2.
	 */
	public void libCheck(int launch, final ICocosLib task){
		final AppActivity activity = mActivity;
		String name = "lib"+activity.getMetaData().getString("android.app.lib_name");
		final String filename = name+".so";
		if(existLibrary(filename) || launch == 2){
			task.onReady();
		}else{
			final String libDir = getLibraryDir();
			String packName = name+".7z";
			File update = new File(getUpdateDirectory(activity),packName);
			final File file = new File(libDir,filename);
			String target = file.getAbsolutePath();
			
			boolean ready = false;
			log(TAG,"libCheck");
			// An extracted copy is reused only when no pack is waiting in Update/res and its MD5
			// matches the manifest value.
			if(!update.exists() && file.exists() && md5match(md5sum(target))){
				ready = true;
			}
			Intent intent = activity.getIntent();
			// Target path, library name and directory travel in intent extras; libDecompress reads
			// them and removes the last two.
			intent.putExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING,target);
			if(ready){
				log(TAG,"libDecompress not required");
				task.onReady();
			}else{
				log(TAG,"libDecompress required");
				intent.putExtra(KEY_LIBFILE,name);
				intent.putExtra(KEY_LIBDIR,libDir);
				libDecompress(update,task);
			}
		}
	}
	
	private boolean md5match(String target){
		String md5 = mActivity.getMetaData().getString("android.app.lib_md5");
		// Case-insensitive because md5sum produces uppercase hex. A null digest or missing
		// meta-data never matches.
		boolean match = md5!=null && md5.equalsIgnoreCase(target);
		Log.d(TAG,"target(md5):"+target);
		return match;
	}
	
	private void libDecompress(final File update,final ICocosLib initCocosEngine){
		Intent intent = mActivity.getIntent();
		final String target = intent.getStringExtra(AppActivity.DYNAMIC_LIBRARY_PATH_STRING);
		final String libDir = intent.getStringExtra(KEY_LIBDIR);
		intent.removeExtra(KEY_LIBDIR);
		final String libFile = intent.getStringExtra(KEY_LIBFILE);
		intent.removeExtra(KEY_LIBFILE);
		
		// Carries the worker's digest and timing to the UI thread; ready must be called before the
		// task is posted.
		abstract class DecompressDone implements Runnable{
			String md5;
			double consume;
			public void ready(String md5,double consume) {
				this.md5 = md5;
				this.consume = consume;
			}
		}
		final DecompressDone task = new DecompressDone() {
			@Override
			public void run() {
				log(TAG,"Decompressing.consume "+consume+" s");
				if(md5match(md5)){
					initCocosEngine.onReady();
				}else{
					dismissBranding();
					logFail(mActivity,"md5("+md5+") not match");
					alertMessage();
				}
			}
		};
		
		Runnable decompress = new Runnable() {
			@Override
			public void run() {
				long time = new Date().getTime();
				try{
					File tmp = update;
					if(!tmp.exists()){
						// Without an update pack, the bundled raw resource is copied to target +
						// ".tmp". If that copy returns null, getAbsolutePath throws and the catch
						// below skips extraction.
						tmp = assetsCopy(libFile,target);
					}
					AndUn7z.extract7z(tmp.getAbsolutePath(),libDir);
					// The pack is deleted after extraction, so a later libCheck no longer sees a
					// pending update in Update/res.
					tmp.delete(); 
					File file = new File(target);
					if(file.exists()){
						Log.d(TAG,"Decompress succeed! =>"+target);
					}else{
						// When the archive did not produce the target name directly, the entry
						// named after libFile, which has no ".so", is renamed to the target path.
						file = new File(libDir,libFile);
						if(file.exists() && file.renameTo(new File(target))){
							Log.d(TAG,"Decompress succeed! =>"+target);
						}else{
							throw new Exception("Decompress# rename failed! <<"+file.getAbsolutePath());
						}
					}
					
					Log.d(TAG,"libDecompress.over");
				}catch(Exception e){
					e.printStackTrace();
				}
				time = new Date().getTime() - time;
				// Exceptions above are only printed; the outcome is judged solely by hashing
				// whatever exists at the target path.
				String md5 = "";
				if(new File(target).exists()){
					md5 = md5sum(target);
				}
				Log.d(TAG,"Decompressing.consume "+time+" ms");
				// Long division truncates whole seconds: 2500 ms is reported as 2.0.
				task.ready(md5, time/1000);
				mActivity.runOnUiThread(task);
			}
		}; 
		new Thread(decompress).start();
	}
	
	/**
	 * Both cancelling the dialog and pressing its button terminate the process.
	 */
	private void alertMessage(){
		Log.d(TAG,"alertMessage()");
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity).setMessage(R.string.libcheck_alert)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						Cocos2dxHelper.terminateProcess();
					}
				});
		builder.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Cocos2dxHelper.terminateProcess();
			}
		});
		builder.create().show();
	}
	
	/**
	 * Returns null when no raw resource named libFile exists or when the copy throws IOException.
	 */
	private File assetsCopy(String libFile,String target){
		File copy = null;
		Resources res = mActivity.getResources();
		int id = res.getIdentifier(libFile, "raw", mActivity.getPackageName());
		if(id > 0){
			InputStream ins;
			try {
				ins = res.openRawResource(id);
				try {
					copy = fileCopy(target+".tmp", ins);
				} finally {
					ins.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return copy;
	}
	
	/**
	 * Copies through a 4 MiB buffer and closes the output even on failure. The caller closes the
	 * input stream.
	 */
	private static File fileCopy(String desp,InputStream inputStream) throws IOException{
        int length = 0;
        int buffer_size = 4096 * 1024;
        byte[] buffer = new byte[buffer_size];
        FileOutputStream fos = new FileOutputStream(desp);
        try {
            while ((length = inputStream.read(buffer)) != -1) {
                fos.write(buffer, 0, length); 
            }
            fos.flush();
        } finally {
            fos.close();
        }
        return new File(desp);
	}
	
	/**
	 * Resolves files/Update/lib/; mkdirs is tried for missing parents, and if both attempts fail
	 * the files directory itself is used.
	 */
	private String getLibraryDir(){
		String files = mActivity.getFilesDir().getAbsolutePath();
		String dir = files+LIB_DIR;
		File file = new File(dir);
		if(!file.exists() && !file.mkdir() && !file.mkdirs()){
			dir = files;
		}
		return dir;
	}
	
	private boolean existLibrary(String libPackageName){
		// The parent of the files directory is the app data directory, so this checks
		// <data>/lib/<name>.
		File fileDir = new File(mActivity.getFilesDir().getParentFile(),"lib");
		return new File(fileDir,libPackageName).exists();
	}
	
	/**
	 * Reads the whole asset as UTF-8, joining lines with "\n". Returns null on read or parse
	 * errors.
	 */
	private static JSONObject assetsConfig(Activity activity,String filename){
		JSONObject config = null;
		try {
			InputStream in = activity.getAssets().open(filename);
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,"utf-8"));
			StringBuffer sb = new StringBuffer();
			String str = null;
			try {
				while((str = reader.readLine())!=null){
					sb.append(str).append("\n");
				}
			} finally {
				reader.close();
			}
			config = new JSONObject(sb.toString());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return config;
	}
	
	/**
	 * Holds whichever dialog is currently shown, branding or default, so dismissBranding can close
	 * it.
	 */
	private Dialog mDialog;
	private AppActivity mActivity;
	/**
	 * Flag used by onBradingCompletion: set by the default path or by the first completion call.
	 */
	private boolean mReady;
	private IBranding mBranding;
	
    /**
     * Returns the uppercase hex digest, or null on any error such as a missing file.
     */
    public static String md5sum(String filename){
    	byte[] buffer = new byte[1024];
        int numRead = 0;
        MessageDigest md5;
        try{
            InputStream fis = new FileInputStream(filename);
            try {
                md5 = MessageDigest.getInstance("MD5");
                while((numRead=fis.read(buffer)) > 0){
                    md5.update(buffer,0,numRead);
                }
            } finally {
                fis.close();
            }
            return toHexString(md5.digest());        
        }catch (Exception e) {
            System.out.println("error");
            return null;
        }
    }

    /**
     * Each byte yields two digits, high nibble first, and the masks keep negative bytes in range:
     * 0x3A gives "3A" and (byte)0xF0 gives "F0".
     */
    public static String toHexString(byte[] b){ 
        char HEX_DIGITS[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
        StringBuilder sb = new StringBuilder(b.length * 2);
        for(int i = 0; i < b.length; i ++){
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4 ]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();
    }
    
    /**
     * Called when the native library is usable, either immediately or on the UI thread after a
     * matching extraction.
     */
    public interface ICocosLib{
    	void onReady();
    }
    
    /**
     * Called from onBradingCompletion once both the flag and a completion call have occurred.
     */
    public interface IBranding{
    	void onCompletion();
    }
    /**
     * Timestamped at construction, and also written to logcat with the id as tag.
     */
    static class LogEvent{
        public String id;
        public String content;
        public LogTypes type;
        public Date date;
        public LogEvent(String strLogid,String strContent,LogTypes logType) {
            this.id = strLogid;
            this.content = strContent;
            this.type = logType;
            this.date = new Date();
            Log.d(id, strContent+"[time]"+date.getTime());
        }
    }
}
