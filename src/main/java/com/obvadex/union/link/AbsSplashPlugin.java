/*
 * Abstract base for splash plugins; it keeps nothing from its Context.
 */
package com.obvadex.union.link;

import android.content.Context;

public abstract class AbsSplashPlugin {
	public AbsSplashPlugin(Context context) {}
}
