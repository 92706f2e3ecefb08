package com.ct108.usersdk.tools;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a handler that ReflectionHelper finds at run time: name is a dialog mode string for
 * UserCenter, or comma-separated view id names for a dialog's click handlers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectHandlerEvent {
	/**
	 * Kept at run time so reflection can read it; "a,b" binds one handler to both views.
	 */
	String name();
}
