/*
 * Keeps a static registry of listener classes and calls their public methods that carry a given
 * runtime annotation. A class joins by calling registerCustomAnnotation, which finds the caller
 * through the stack trace. It must register before callMethodsWithAnnotation runs, or its methods
 * are not found. Each dispatch rescans all registered classes, passes the same arguments to every
 * match, and logs any invocation failure before going on.
 */
package com.dalrivik.shared.util;

import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class AnnotationUtil {
	
	public static class Logout {
		@Documented
		@Target(ElementType.METHOD)
		@Retention(RetentionPolicy.RUNTIME)
		public @interface OnLogoutAction {};
	}
	
	public static class Profile {
		@Documented
		@Target(ElementType.METHOD)
		@Retention(RetentionPolicy.RUNTIME)
		public @interface OnProfileUpdated {};
	}
	
	/**
	 * Filled only by registerCustomAnnotation; a class registered twice is listed twice, and its
	 * methods then run twice per dispatch.
	 */
	private static List<Class<?>> listeners = new ArrayList<Class<?>>();
	
	public static void registerCustomAnnotation() {
		try {
			// frame 1 is the class that called registerCustomAnnotation()
			Class<?> newClass = Class.forName(new Throwable().getStackTrace()[1].getClassName());
			listeners.add(newClass);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	public static void callMethodsWithAnnotation(Class<? extends Annotation> annotation, Object... params) {
		if (params == null) {
			params = new Object[] {};
		}
		
		log("Invoking annotation: " + annotation.getSimpleName() + " with " + params.length + " parameters.");

		String paramsDisplayName = ", ";
		for (Object param : params) {
			// A null param is shown as "null".
			paramsDisplayName += (param == null ? "null" : param.getClass().getSimpleName()) + ", ";
		}
		// For params (String, null) the string grows to ", String, null, " and trimming two
		// characters gives ", String, null"; with no params it becomes empty.
		paramsDisplayName = paramsDisplayName.substring(0, paramsDisplayName.length() - 2);
		
		log("Parameters: " + paramsDisplayName);
		
		List<Method> listenerMethods = getMethodsWithAnnotation(annotation);
		log("Number of listeners registered: " + listenerMethods.size());
		log("Listener not invoked? Remember to call AnnotationUtil.registerCustomAnnotation() in the listener's class");
		for (Method m : listenerMethods) {
			String displayName = m.getDeclaringClass().getSimpleName() + "." + m.getName() + "(" + paramsDisplayName + ")";
			try {
				log("Invoking: " + displayName);
				// The null receiver means only static methods can run; an instance method throws,
				// the exception is caught below, and the loop goes on to the next method.
				m.invoke(null, params);
			} catch (Exception e) {
				e.printStackTrace();
				log("Invocation error: " + displayName);
			}
		}
	}
	
	private static List<Method> getMethodsWithAnnotation(Class<? extends Annotation> annotation) {
		List<Method> result = new ArrayList<Method>();
		for (Class<?> c : listeners) {
			// getMethods lists public methods, inherited ones included.
			for (Method m : c.getMethods()) {
				if (m.isAnnotationPresent(annotation)) {
					result.add(m);
				}
			}
		}
		return result;
	}
	
	@SuppressWarnings("unused")
	private static List<Class<?>> getClassesWithAnnotation(Class<? extends Annotation> annotation) {
		List<Class<?>> result = new ArrayList<Class<?>>();
		for (Class<?> c : listeners) {
			if (c.isAnnotationPresent(annotation)) {
				result.add(c);
			}
		}
		return result;
	}
	
	private static void log(String message) {
		Log.i("Logout", message);
	}
	
}
