/*
 * Chooses a storage directory, builds a fixed folder layout under it and hands out file paths in
 * that layout, while account encryption and the account list live in a native library loaded when
 * the class loads. init must run first: it stores the Context, records whether external storage is
 * mounted and creates the folders. getSavePath reads that flag and Context on every later path
 * request. The device-identifier getters forward to an Identification object also built in init.
 * Native code hands back one account through returnUserInfo, which fills the fields of the shared
 * instance.
 */
package com.uc108.mobile.tcy.userlibrary;

import android.content.Context;
import android.os.Environment;

import com.uc108.mobile.mdevicebase.Identification;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class UserUtils {
	static {
		// UserUtils 的native 函数在libtcyuserlibrary.so 中
		System.loadLibrary("tcyuserlibrary");
	}

	private static final String COMMON_FILE = "szgq_an.usl";
	private static Identification sIdentification;
	private static final String DIR_TCY = "tcy";
	private static final String DIR_TEMP = "temp";
	private static final String DIR_USL = ".usldir";
	/**
	 * Set only by checkExternalStorage, so it reflects the storage state at init time.
	 */
	private static boolean mExternalStorageWriteable = false;

	private static UserUtils s_Instance = null;
	private static Context sActivity;
	private static boolean initd = false;

	/**
	 * These instance fields are written only by returnUserInfo and read by getUserName and
	 * getUserPassword.
	 */
	private String sUserName = null;
	private String sPassword = null;
	private int sUserid = 0;

	private boolean sRem = false;


	private UserUtils() {

	}

	private static void checkExternalStorage() {
		String state = Environment.getExternalStorageState();

		// Only a fully mounted card counts as writable; read-only and every other state leave the
		// flag false.
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// sdcard
			mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// sdcard
			mExternalStorageWriteable = false;
		} else {
			mExternalStorageWriteable = false;
		}
	}
	
	private static String readFile(String path){
		String result = null;
		FileInputStream fin = null;
		try {
			fin = new FileInputStream(path);
			// One read of available() bytes fills the array, decoded with the platform default
			// charset; a missing or unreadable file yields null.
			byte[] b = new byte[fin.available()];
			fin.read(b);
			result = new String(b);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
	        if(fin != null){
	            try {
	            	fin.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }
			}
		}
		return result;
	}
	
	private static ArrayList<String> getDevMountList() {
		ArrayList<String> out = null;
		// An unreadable table gives an empty list rather than null, so callers can loop without a
		// check.
		String ret = readFile("/etc/vold.fstab");
		if(ret == null){
			out = new ArrayList<String>();
		}else{
			// Splits on single spaces only, so a line break can glue two words into one token;
			// contains() still matches a token like "auto\ndev_mount".
			String []toSearch = ret.split(" ");
			out = new ArrayList<String>();

			for(int i=0; i<toSearch.length; i++)
			{
				// the mount point is the second token after "dev_mount"
				if(toSearch[i].contains("dev_mount") && i + 2 < toSearch.length){
					// For "dev_mount sdcard /mnt/sdcard auto" the token two places after
					// "dev_mount" is "/mnt/sdcard", kept only if that path exists.
					if(new File(toSearch[i+2]).exists()){
						out.add(toSearch[i+2]);
					}
				}
			}

		}
		return out;
	}

	private static String getSavePath(){
		String saveDir = null;
		if(!mExternalStorageWriteable){
			String sdcard = null;
	        ArrayList<String> externalList = getDevMountList();
	        // The loop does not stop at a match, so the last writable directory in the list wins.
	        for (String tmp : externalList) {
	            File f = new File(tmp);
	            if (!f.isDirectory())
	            {
	                continue;
	            }
	            if(f.canWrite()){
	            	sdcard = f.getAbsolutePath();
	            }
	        }
			if(sdcard != null){
				File sdcardFile = new File(sdcard);
				saveDir = sdcardFile.getAbsolutePath();
			}else{
				// With no writable mount point, falls back to the app's internal files directory,
				// which needs the Context stored by init.
				File file = sActivity.getFilesDir();
				saveDir = file.getAbsolutePath();
			}
		}else{
			File sdcardFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
			saveDir = sdcardFile.getAbsolutePath();
		}

		return saveDir;
	}

	private static void makeTempDir() {
		String savePath = getSavePath();
		// Everything lives under <save>/tcy: the temp folder and the backup folder below are both
		// built from this reassigned path.
		savePath = savePath + "/" + DIR_TCY;
		File sdcardFile = new File(savePath);

		// tcy
		if(!sdcardFile.exists()){
			// mkdir creates only one level, so the tcy folder must exist before temp is made; a
			// failed mkdir is ignored.
			sdcardFile.mkdir();
		}

		// temp
		String TempPath = savePath+"/"+DIR_TEMP;
		File tempFile = new File(TempPath);
		if(!tempFile.exists()){
			tempFile.mkdir();
		}

		// szgq_an.usl
		String commonFilePath = TempPath+"/"+COMMON_FILE;
		File cFile = new File(commonFilePath);
		if(!cFile.exists()){
			try {
				// Creates an empty file only when absent, so existing contents survive repeated
				// calls.
				cFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// usl backup 目录
		String uslPath = savePath+"/" + DIR_USL ;
		File uslFile = new File(uslPath);
		if(!uslFile.exists()){
			uslFile.mkdir();
		}

	}

	/**
	 * SDK 必须初始化, 进行必要的检查操作, 初测必须在其它方法前调用
	 * 
	 * @param avtivity
	 *            初始化使用的Context
	 */
	public static void init(Context avtivity) {
		// Only the first call has effect; later calls keep the first Context and skip the checks.
		if (!initd) {
			initd = true;
			sActivity = avtivity;

			// Must precede makeTempDir, because getSavePath reads the writable flag this sets.
			checkExternalStorage();
			makeTempDir();

			sIdentification = new Identification(sActivity);
		}
	}

	public static String getImei() {
		// These getters require init, since sIdentification is assigned only there.
		return sIdentification.getDeviceId();
	}

	public static String getImsi() {
		return sIdentification.getImsi();
	}

	public static String getSimSerialNumber() {
		return sIdentification.getSimSerialNumber();
	}

	public static String getSystemId() {
		return sIdentification.getAndroidId();
	}

	public static String getWifi() {
		return sIdentification.getMacAddess();
	}

	public static String getLine1Number() {
		return sIdentification.getLine1Number();
	}

	public static String getHallUniqueID() {
		return sIdentification.getHallUniqueID();
	}

	public static String getCommonUslPath(){
		// Rebuilds the folders on every call, so a deleted folder is recreated before the path is
		// returned.
		makeTempDir();
		String savePath =  getSavePath();
		return savePath+"/"+DIR_TCY+"/"+DIR_TEMP+"/"+COMMON_FILE;
	}

	static public String getBackupCommonUslPath() {
		makeTempDir();
		String savePath =  getSavePath();
		// Points into the backup folder; makeTempDir creates that folder but not this file.
		return savePath+"/"+DIR_TCY+"/"+DIR_USL+"/"+COMMON_FILE;
	}

	public static String getWritablePath()
	{
		File file = sActivity.getFilesDir();
		// Always the internal files directory with a trailing slash, whatever the external storage
		// state.
		return file.getAbsolutePath() + "/";
	}

	
	/* What the returnUserInfo ?
	 *  get the last return value from cpp 
	 *  set the user values to static data s_Instance
	 *  
	 *  Parameters:
	 * 		@param name:	from cpp 
	 * 		@param pwd:	from cpp 
	 * 		@param userid:	from cpp 
	 * 		@param rem:	from cpp 
	 *  
	 *  Exception:
	 * 		No Exception
	 */
	public static void returnUserInfo(String name,String pwd,int userid,boolean rem){
		s_Instance.sUserName = name;
		s_Instance.sPassword = pwd;
		s_Instance.sUserid = userid;
		s_Instance.sRem = rem;
	}
	
	public String getUserName() {
		return sUserName;
	}

	public String getUserPassword() {
		return sPassword;
	}

	/* What is the getEncryptedUserName(str) ?
	 * getEncryptedUserName can convert 用户的获取的登录名UserName 转换为 存储加密的用户名并能保证唯一性的EncryptedUserName（字符串）
	 *
	 * Parameters:
	 * 		@param strToEncrypt: 用户从用户界面获取的登录名UserName
	 * Returns:
	 * 		@return :加密的EncryptedUserName
	 * Exception:
	 * 		No Exception
	 */
	public static String getEncryptedUserName(String strToEncrypt) {
		return UserUtils.encryptString(strToEncrypt);
	}

	/* What is the getEncryptedPassword(str) ?
	 * getEncryptPassword can convert 用户的获取的登录密码password 转换为 存储加密的用户的getEncryptPassword（字符串）
	 *
	 * Parameters:
	 * 		@param strToEncrypt: 用户从用户界面获取的登录密码Password
	 * Returns:
	 * 		@return :加密的getEncryptedPassword
	 * Exception:
	 * 		No Exception
	 */
	public static String getEncryptedPassword(String strToEncrypt){
		// Same native routine as getEncryptedUserName, so equal inputs give equal output from
		// both.
		return UserUtils.encryptString(strToEncrypt);
	}

	// BASE64 字符表
	private final static char[] legalChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray(); 

	/**
	 * Implemented in the library loaded by the static block; calling any of these before that load
	 * would fail.
	 */
	public static native String encryptString(String strToEncrypt);
	public static native void setUserNameAndPassword(String name, String pwd, int userid, boolean rem, String phonenum);
	public static native ArrayList<UserInfo> getUserInfoList();
	public static native void deleteUser(String name);
	public static native UserInfo getLastUserInfo();
	
}
