package com.evdevo.isproxy;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131558439;

        private string() {
        }
    }
}
