/*
 * Keeps in-memory lists of the accounts saved through Ct108UserUtils: one of all accounts, and one
 * of only those with a valid phone number. Each entry is named by its phone number when valid,
 * otherwise by its user name. Both lists are static, so every constructor call allocates and
 * refills them, replacing what earlier instances held. The static lookups by name, user id or
 * phone number skip the lists and read Ct108UserUtils on every call.
 */
package com.ct108.usersdk.commom;

import android.content.Context;
import android.util.Log;

import com.ct108.sdk.Ct108UserUtils;
import com.ct108.usersdk.tools.Utility;
import com.uc108.mobile.tcy.userlibrary.UserApi;
import com.uc108.mobile.tcy.userlibrary.UserInfo;

import java.util.ArrayList;

public class UserContext
{	
	/**
	 * Static, so UserApi.init runs at most once per process, however many UserContext objects are
	 * created.
	 */
	private static boolean isInited = false;
	/**
	 * Shared by all instances; null until the first constructor runs.
	 */
	private static ArrayList<MemberInfo> members;
	private static ArrayList<MemberInfo> phoneMembers;
	private Context context;
	
	public UserContext(Context context)
	{
		this.context=context;
		Init();
	}
	
	/**
	 * The lists must be allocated before the two loaders run, because the loaders add into the
	 * existing lists instead of creating new ones.
	 */
	private synchronized void Init()
	{
		if (!isInited) {
			UserApi.init(context);
			isInited = true;
		}
		
		members=new ArrayList<MemberInfo>();
		phoneMembers=new ArrayList<MemberInfo>();
		getMemberList();
		getPhoneMemberList();
    }
	
	//删除一个已保存用户
	public void removeMember(String userName)
	{
		ArrayList<MemberInfo> ms= getMembers();
		MemberInfo m=null;
		for (MemberInfo item:ms)
		{
			// Compares against the display name, which may be a phone number, ignoring case.
			if(item.getName().equalsIgnoreCase(userName)){
				m=item;
				break;
			}
		}
		// phoneMembers holds its own objects, so its entry is found by the same name.
		if(m!=null){
			members.remove(m);
			for (MemberInfo item:phoneMembers)
			{
				if(item.getName().equalsIgnoreCase(m.getName())){
					phoneMembers.remove(item);
					break;
				}
			}
		}
		
		// The stored account is deleted even when no cached entry matched the name.
		Ct108UserUtils.deleteUser(userName);
	}
	
	//获取已保存用户数量
	public int getMemberSize()
	{
		if(members==null||members.isEmpty()){
			return 0;
		}
		return members.size();
	}
	
	//获取全部已保存用户列表
	public ArrayList<MemberInfo> getMembers()
	{
		// An empty list triggers a reload from storage. If storage is also empty, the same empty
		// list comes back.
		if(members==null||members.isEmpty()){
			return getMemberList();
		}
		return members;
	}
	
	//获取已保存手机用户数量
	public int getPhoneMemberSize()
	{
		if(phoneMembers==null||phoneMembers.isEmpty()){
			return 0;
		}
		return phoneMembers.size();
	}
	
	//获取全部已保存手机用户列表
	public ArrayList<MemberInfo> getPhoneMembers()
	{
		if(phoneMembers==null||phoneMembers.isEmpty()){
			return getPhoneMemberList();
		}
		return phoneMembers;
	}
	
	//把已保存用户加入用户列表
	private ArrayList<MemberInfo> getMemberList()
	{
		// Appends without clearing, so it relies on callers reaching it only when members is
		// freshly allocated or empty; otherwise entries would repeat.
		ArrayList<UserInfo> list=Ct108UserUtils.getUserInfoList();
		if(list==null||list.isEmpty()){
			return members;
		}
		
		for (UserInfo u:list) {
			MemberInfo member=new MemberInfo();
			// For example, a saved user whose phone number passes Utility.isVaildPhonenumber is
			// listed as that number, and one without a valid number is listed under getName().
			if(Utility.isVaildPhonenumber(u.getPhoneNum())) {
				member.setName(u.getPhoneNum());
			} else {
				member.setName(u.getName());
			}
			
			member.setPassword(u.getPassword());
			members.add(member);
		}
		return members;
	}
	
	//把有有效手机号的已保存用户加入手机用户列表
	private ArrayList<MemberInfo> getPhoneMemberList()
	{
		ArrayList<UserInfo> list=Ct108UserUtils.getUserInfoList();
		if(list==null||list.isEmpty()){
			return phoneMembers;
		}
		
		for (UserInfo u:list) {
			MemberInfo member=new MemberInfo();
			// Accounts without a valid phone number are skipped entirely, so the phone list can be
			// shorter than the full list.
			if (Utility.isVaildPhonenumber(u.getPhoneNum())) {
			    member.setName(u.getPhoneNum());
			    member.setPassword(u.getPassword());
			    phoneMembers.add(member);
			}
		}
		return phoneMembers;
	}
	
	// 获取当前用户，若手机号有效就用电话号码，否则用用户名
	public MemberInfo getCurrentuser() {
		MemberInfo member = null;
		UserInfo user = Ct108UserUtils.getLastUserInfo();
		if (user != null) {
			member = new MemberInfo();
			if (Utility.isVaildPhonenumber(user.getPhoneNum())) {
			    member.setName(user.getPhoneNum());
			} else {
				member.setName(user.getName());
			}
			
			member.setPassword(user.getPassword());
		}
		
		return member;
	}
	
	// 获取当前用户，若手机号有效就用电话号码，否则用用户名
	public MemberInfo getUserUtilsCurrentuser() {
		MemberInfo member = null;
		UserInfo user = Ct108UserUtils.getUserUtilsLastUserInfo();
		if (user != null) {
			member = new MemberInfo();
			if (Utility.isVaildPhonenumber(user.getPhoneNum())) {
			    member.setName(user.getPhoneNum());
			} else {
				member.setName(user.getName());
			}
			
			member.setPassword(user.getPassword());
		}
		
		return member;
	}
	
	//获取指定用户
	public static UserInfo getUserByName(String userName)
	{
		ArrayList<UserInfo> list=Ct108UserUtils.getUserInfoList();
		if(list==null||list.isEmpty()){
			Log.d("ct108","getUserByName == null");
			return null;
		}
		
		UserInfo member=null;
		for (UserInfo u:list) {
			if(u.getName().equalsIgnoreCase(userName)){
				member=u;
				break;
			}
		}
		return member;
	}
	
	//获取指定用户
	public static UserInfo getUserByUserID(int userID)
	{
		ArrayList<UserInfo> list=Ct108UserUtils.getUserInfoList();
		if(list==null||list.isEmpty()){
			Log.d("ct108","getUserByUserID == null");
			return null;
		}
		
		UserInfo member=null;
		for (UserInfo u:list) {
			if(u.getUserId() == userID){
				member=u;
				break;
			}
		}
		return member;
	}
	
    //获取指定用户
	public static UserInfo getUserByPhoneNum(String phoneNum) {
	    ArrayList<UserInfo> list = Ct108UserUtils.getUserInfoList();
	    if (list == null || list.isEmpty()) {
	        Log.d("ct108", "getUserByUserID == null");
	        return null;
	    }

	    UserInfo member = null;
	    for (UserInfo u : list) {
	    	// Unlike the name lookup, this comparison is case-sensitive and exact, so a number in
	    	// a different format does not match.
	    	if (u.getPhoneNum().equals(phoneNum)) {
	            member = u;
	            break;
	        }
	    }
	    
	    return member;
	}
}
