// Stand-in for the maker's router library MethodHolder (com.youzan.router, not served): a call
// route's target, a method of the owner class found by name and parameter types and run by
// reflection (static methods directly, instance methods on a new owner made by its no-arg
// constructor).
package com.youzan.router;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class MethodHolder {

    private final String methodName;
    private final Class[] paramTypes;
    private final Class owner;

    public MethodHolder(String methodName, Class[] paramTypes, Class owner) {
        this.methodName = methodName;
        this.paramTypes = paramTypes == null ? new Class[0] : paramTypes;
        this.owner = owner;
    }

    public Object invoke(Object... args) {
        try {
            Method method = owner.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            Object target = null;
            if (!Modifier.isStatic(method.getModifiers())) {
                java.lang.reflect.Constructor<?> constructor = owner.getDeclaredConstructor();
                constructor.setAccessible(true);
                target = constructor.newInstance();
            }
            return method.invoke(target, args == null ? new Object[0] : args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call " + owner.getName() + "." + methodName, e);
        }
    }
}
