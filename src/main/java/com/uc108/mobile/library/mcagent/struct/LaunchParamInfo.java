/*
 * Holds the parameters that describe a launch request: four int codes (type, subtype, source,
 * destination), each matching one of the constant groups declared here, plus two free-form
 * strings. The fields are public and mutable, so callers read and write them directly.
 */
package com.uc108.mobile.library.mcagent.struct;

public class LaunchParamInfo {
    // 启动类型，默认值
    public static final int LAUNCH_TYPE_DEFAULT = 0;
    // 启动类型：进入
    public static final int LAUNCH_TYPE_ENTER = 1;
    // 启动子类型，默认值
    public static final int LAUNCH_SUBTYPE_DEFAULT = 0;
    // 启动子类型：通过好友邀请
    public static final int LAUNCH_SUBTYPE_INVITED = 1;
    // 启动子类型：通过好友关注
    public static final int LAUNCH_SUBTYPE_FOLLOW = 2;
    // 启动来源，默认值
    public static final int LAUNCH_SOURCE_DEFAULT = 0;
    // 启动来源：TcyApp
    public static final int LAUNCH_SOURCE_TCYAPP = 1;
    // 启动层，默认值
    public static final int LAUNCH_DESTINATION_DEFAULT = 0;
    // 启动层：启动游戏
    public static final int LAUNCH_DESTINATION_GAME = 1;
    /**
     * Each code field is expected to hold a value from its matching constant group, but neither
     * constructor checks the range, so any int is stored as given.
     */
    public int type;
    public int subtype;
    public int source;
    public int destination;
    public String content;
    public String extra;

    /**
     * Every code starts at its 0 default and both strings start empty rather than null, so a
     * default instance needs no null checks.
     */
    public LaunchParamInfo() {
        type = LAUNCH_TYPE_DEFAULT;
        subtype = LAUNCH_SUBTYPE_DEFAULT;
        source = LAUNCH_SOURCE_DEFAULT;
        destination = LAUNCH_DESTINATION_DEFAULT;
        content = "";
        extra = "";
    }

    /**
     * Stores the arguments as given with no validation; passing null for lcontent or lextra leaves
     * those fields null, unlike the no-argument constructor.
     */
    public LaunchParamInfo(int ltype, int lsubtype, int lsource, int ldestination, String lcontent, String lextra) {
        type = ltype;
        subtype = lsubtype;
        source = lsource;
        destination = ldestination;
        content = lcontent;
        extra = lextra;
    }
}
