package com.mobile.uc108.ct108sdk.paydk.logic;

public final class R {
    public static final class string {
        public static final int tcyrecommender_default = 2131165335;
        public final static int CT108_HttpPackage=0x7f070000;
        public final static int HLS_PAY_CARD_FAILED=0x7f070001;//点卡充值失败
        public final static int app_name=0x7f070003;
    }
}
