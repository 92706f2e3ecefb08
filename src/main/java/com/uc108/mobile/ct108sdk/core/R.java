package com.uc108.mobile.ct108sdk.core;

public final class R {
	
    public static final class string {
        
        public static final int CT108_HttpPackage=2131165184;

        public static final int HLS_PAY_CARD_FAILED=2131165185;
        public static final int app_name=2131165187;
        
        public static final int tcyrecommender_default=2131165335;
        
    }
}
