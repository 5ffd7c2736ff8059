// Stand-in for the rich text editor library (com.onegravity.rteditor), which no registry serves.
// RTApi bundles what an RTManager works with: the context, the proxy and the media factory.
package com.onegravity.rteditor.api;

import android.content.Context;

/** The context, proxy and media factory given to an RTManager. */
public class RTApi {

    private final Context context;
    private final RTProxyImpl proxy;
    private final RTMediaFactoryImpl mediaFactory;

    public RTApi(Context context, RTProxyImpl proxy, RTMediaFactoryImpl mediaFactory) {
        this.context = context;
        this.proxy = proxy;
        this.mediaFactory = mediaFactory;
    }
}
