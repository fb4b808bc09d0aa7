// Stand-in for the MSA device-identifier SDK, which no registry serves (a device service, not rebuilt here).
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}
