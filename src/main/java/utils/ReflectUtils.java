/*
 * Calls methods by name through reflection. callMethod uses getMethod on an instance's class;
 * callStaticMethod uses getDeclaredMethod, opens access and casts the result. Lookup and
 * invocation failures surface as checked exceptions.
 */
package utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/** Calls a (possibly hidden) method by reflection. */
public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object callMethod(Object target, String name, Class<?>[] paramTypes, Object... args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getMethod finds only public methods, including inherited ones, on the target's runtime
        // class.
        Method method = target.getClass().getMethod(name, paramTypes);
        return method.invoke(target, args);
    }

    public static <T> T callStaticMethod(Class<?> clazz, Class<T> returnType, String name,
            Class<?>[] paramTypes, Object[] args)
            throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        // getDeclaredMethod finds methods of any visibility, but only those declared on clazz
        // itself. setAccessible then lets private ones be called.
        Method method = clazz.getDeclaredMethod(name, paramTypes);
        method.setAccessible(true);
        // cast throws ClassCastException if the result isn't a returnType; a null result passes
        // through.
        return returnType.cast(method.invoke(null, args));
    }
}
