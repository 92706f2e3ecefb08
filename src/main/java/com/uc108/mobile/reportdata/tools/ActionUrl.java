/*
 * Holds the report service's base URL, chosen once at class load from the debug flag, and the
 * report path that UpdateData appends to it.
 */
package com.uc108.mobile.reportdata.tools;

import com.uc108.mobile.ctdatacenter.data.AppDataCenter;

public class ActionUrl {
	static public final String UpdateDataBaseUrlAddress = 
			AppDataCenter.getInstance().isDebug() ?
			"http://messageservice.service-test.example:1505/" :"https://messageservice.service.example/";
	static public final String UPDATE_DATA = "api/Login/TcyAppLoginMsg/";
}
