package com.drabevia.eurocollector;

import android.content.res.Resources;
import android.graphics.drawable.DrawableInflater;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Host set-up, not the app: appcompat's TintResources hands DrawableInflater the JVM's system
 * class loader, which under Robolectric cannot load the sandbox's Drawable classes. This gives it
 * the sandbox's loader.
 */
@Implements(DrawableInflater.class)
public class ShadowDrawableInflater {

	@RealObject
	private DrawableInflater realInflater;

	@Implementation
	protected void __constructor__(Resources res, ClassLoader classLoader) {
		Shadow.invokeConstructor(DrawableInflater.class, realInflater,
				ClassParameter.from(Resources.class, res),
				ClassParameter.from(ClassLoader.class, DrawableInflater.class.getClassLoader()));
	}
}
