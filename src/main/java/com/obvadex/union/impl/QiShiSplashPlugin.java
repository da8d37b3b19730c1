/*
 * Splash plugin that only passes its Context to the AbsSplashPlugin constructor.
 */
package com.obvadex.union.impl;

import android.content.Context;

import com.obvadex.union.link.AbsSplashPlugin;

public class QiShiSplashPlugin extends AbsSplashPlugin {
	public QiShiSplashPlugin(Context context) {
		super(context);
	}
}
