package com.dralevo.hssn.ec.language;

import com.dralevo.hssn.ec.language.activity.EcApplication;
import com.dralevo.hssn.ec.language.utils.SharedUtil;

/**
 * The app as the tests run it: its "host" setting points at the stand-in server before the app
 * reads it.
 */
public class TestApp extends EcApplication {

    @Override
    public void onCreate() {
        // Only an empty host is replaced, so a server picked in the app survives a later onCreate.
        if (SharedUtil.getInstance(this).getString("host").isEmpty()) {
            SharedUtil.getInstance(this).putString("host", StandIn.url());
        }
        super.onCreate();
    }
}
