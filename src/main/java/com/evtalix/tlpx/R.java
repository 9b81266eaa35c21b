package com.evtalix.tlpx;

public final class R {
    public static final class string{
        public static final int app_name = 0x7f080000;
    }

    public static final class mipmap {
        // App Icon
        public static final int ic_launcher = 0x7f030000;
    }

    public final static class drawable {
        public final static int splash2 = 0x7f020008;
    }
}
