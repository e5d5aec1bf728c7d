/*
 * When the process starts, records the application in a static field for getInstance. It then
 * passes a GalleryImageLoader with the default RGB_565 config, together with two objects built
 * here by chained calls, to g.a.
 */
package com.talbeto.android;

import android.app.Application;

import cn.finalteam.galleryfinal.ab;
import cn.finalteam.galleryfinal.c_2;
import cn.finalteam.galleryfinal.d_2;
import cn.finalteam.galleryfinal.f;
import cn.finalteam.galleryfinal.g;
import cn.finalteam.galleryfinal.z;

public class SportsApp extends Application {

	private static SportsApp instance;

    public static SportsApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;

        z theme = new ab()
				.a();
        d_2 functionConfig = new f()
				.d(true)
				.a(true)
				.b(true)
				.c(true)
				.e(true)
				.f(true)
		.a();
        GalleryImageLoader imageLoader = new GalleryImageLoader(this);
        g.a(new c_2(getApplicationContext(), imageLoader, theme)
				.a(functionConfig)
		.a());
    }
}
